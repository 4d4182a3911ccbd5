/*
 * Holds the backend's app version check: a title, an update message and the latest Android version
 * string, with a method that compares that version against the installed one.
 */
package com.sysavan.afgeprijsd.entities.backendmodels;

import android.util.Log;

import com.google.gson.annotations.SerializedName;

public class AppVersionResponse {

    @SerializedName("check_title")
    private String title;
    @SerializedName("android_updmsg")
    private String message;
    @SerializedName("android_version")
    private String version;

    public String getTitle(){
        return title;
    }

    public String getMessage(){
        return message;
    }

    public String getVersion(){
        return version;
    }

    /**
     * Splits both versions on dots and compares the parts as integers in order; the first unequal
     * part decides, and true means the server's part is larger. Server 1.10.0 against local 1.9.5
     * gives true at the second part, equal versions give false, and extra local parts are ignored.
     * If all shared parts match but the local version has fewer parts, it throws
     * ArrayIndexOutOfBoundsException. A non-numeric part throws NumberFormatException.
     */
    public boolean isLocalVersionToOld(String parLocalVersion) {
        boolean stat = false;
        String serverVers[] = version.split("\\.");
        String localVers[] = parLocalVersion.split("\\.");

        for (int i = 0; i < serverVers.length; i++) {
            Log.i("CHECK APP VERS RESP", "compare " + serverVers[0] +  " with " + localVers[0] );
            if(Integer.parseInt(serverVers[i]) < Integer.parseInt(localVers[i])){
                stat = false;
                break;
            } else if(Integer.parseInt(serverVers[i]) > Integer.parseInt(localVers[i])){
                stat = true;
                break;
            }
        }
        return stat;
    }
}
