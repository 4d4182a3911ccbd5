/*
 * Holds one store as received, with every value, coordinates and counts included, kept as text.
 */
package com.sysavan.afgeprijsd.entities.backendmodels;

/**
 * Filled by Gson from one store of the supermarket list; field names are the JSON keys.
 */
public class SupermarketObject {
    /**
     * Gson fills these package-private fields by reflection, and no field has a SerializedName, so
     * each field name is its JSON key; renaming one, adress for example, stops it being filled.
     */
    String nid;
    String node_title;
    String adress;
    String city;
    String schedule;
    /**
     * Coordinates come as strings and must be parsed before use; a missing key leaves them null.
     */
    String lat;
    String lon;
    String storeimage;
    String phoneNo;
    String email;
    String website;
    String zipcode;
    String storeMessage;
    String hasbeacons;
    String type;
    String discounts_on_location_only;
    String followers;
    String has_vouchers;
    String store_detail_image;
    String discount_visibility_radius;
    String allows_wallet;
    String current_discounts;
    String chainID;

    public String getNid() {
        return nid;
    }

    public String getNode_title() {
        return node_title;
    }

    public String getAdress() {
        return adress;
    }

    public String getCity() {
        return city;
    }

    public String getSchedule() {
        return schedule;
    }

    public String getLat() {
        return lat;
    }

    public String getLon() {
        return lon;
    }

    public String getStoreimage() {
        return storeimage;
    }

    public String getPhoneNo() {
        return phoneNo;
    }

    public String getEmail() {
        return email;
    }

    public String getWebsite() {
        return website;
    }

    public String getZipcode() {
        return zipcode;
    }

    public String getStoreMessage() {
        return storeMessage;
    }

    public String getHasbeacons() {
        return hasbeacons;
    }

    public String getType() {
        return type;
    }

    public String getDiscounts_on_location_only() {
        return discounts_on_location_only;
    }

    public String getFollowers() {
        return followers;
    }

    public String getHas_vouchers() {
        return has_vouchers;
    }

    public String getStore_detail_image() {
        return store_detail_image;
    }

    public String getDiscount_visibility_radius() {
        return discount_visibility_radius;
    }

    public String getAllows_wallet() {
        return allows_wallet;
    }

    public String getCurrent_discounts() {
        return current_discounts;
    }

    public String getChainID() {
        return chainID;
    }
}
