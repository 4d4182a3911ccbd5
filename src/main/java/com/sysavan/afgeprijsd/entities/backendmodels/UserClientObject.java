package com.sysavan.afgeprijsd.entities.backendmodels;

/**
 * Filled by Gson from the first user client of a lookup by name; field names are the JSON keys.
 * supermarkets holds the followed store ids separated by commas.
 */
public class UserClientObject {
    String email;
    String name;
    String phone;
    String facebookID;
    String twitterID;
    String nid;
    String supermarkets;
    int can_use_wallet;

    public String getEmail() {
        return email;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public String getFacebookID() {
        return facebookID;
    }

    public String getTwitterID() {
        return twitterID;
    }

    public String getNid() {
        return nid;
    }

    public String getSupermarkets() {
        return supermarkets;
    }

    public int getCan_use_wallet() {
        return can_use_wallet;
    }
}
