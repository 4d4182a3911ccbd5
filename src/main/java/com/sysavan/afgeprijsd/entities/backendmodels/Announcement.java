package com.sysavan.afgeprijsd.entities.backendmodels;

import com.google.gson.annotations.SerializedName;

/**
 * Filled by Gson from the announcement list; the same JSON keys as KTAnnouncement. date is
 * "yyyy-MM-dd HH:mm".
 */
public class Announcement {
    @SerializedName("nid")
    String NID;
    @SerializedName("announ_title")
    String title;
    String message;
    @SerializedName("datecreated")
    String date;

    public String getNID() {
        return NID;
    }

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }

    public String getDate() {
        return date;
    }
}
