/*
 * Carries an information record from the backend. Gson fills the name, numeric id, disclaimer text
 * and a second message from the infoclient_ keys, and callers read them only through getters. A
 * missing id reads as 0.
 */
package com.sysavan.afgeprijsd.entities.backendmodels;

import com.google.gson.annotations.SerializedName;

public class AppDisclaimer {
    @SerializedName("infoclient_name")
    String name;
    @SerializedName("infoclient_id")
    int nid;
    @SerializedName("infoclient_disclaimer")
    String disclaimer_message;
    @SerializedName("infoclient_over")
    String over_message;

    public String getName() {
        return name;
    }

    public int getNid() {
        return nid;
    }

    public String getDisclaimer_message() {
        return disclaimer_message;
    }

    public String getOver_message() {
        return over_message;
    }
}
