/*
 * Describes one beacon both as a Gson-mapped object and as a row in a SQLite table. The static
 * constants name the Beacons table's columns and build its CREATE statement, while the annotated
 * fields receive the server's JSON keys. Getters expose the parsed values, filling major and minor
 * with "0" when absent. The class also serves as a Comparator that orders beacons by their id
 * string.
 */
package com.sysavan.afgeprijsd.entities;

import com.google.gson.annotations.SerializedName;

import java.util.Comparator;

public class Beacon implements Comparator<Beacon>{


    public static final String TABLE_NAME = "Beacons";
    public static final String ID = "_id";
    public static final String UNIQUE_ID = "beacon_id";
    public static final String UUID = "beacon_UUID";
    public static final String MINOR = "beacon_minor";
    public static final String MAJOR = "beacon_major";
    public static final String SCENARIO_ID = "scenario_id";
    public static final String SCENARIO_NAME = "scenario_name";
    public static final String SCEN_MSG_NEAR = "scenario_message_near";
    public static final String SCEN_MSG_FAR = "scenario_message_far";
    public static final String MAC = "mac_address";
    public static final String START_TIME = "start_time";
    public static final String END_TIME = "end_time";
    public static final String Last_Seen_Near = "last_seen_near";
    public static final String Last_Seen_Far = "last_seen_far";
    public static final String FREQ_NUMBER = "freq_number";
    public static final String FREQ_TYPE = "freq_type";

    /**
     * IF NOT EXISTS lets this statement run on every database open without failing once the table
     * exists. The column names here are the constants above, not the JSON keys used on the fields.
     */
    public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME
            +" (" + ID + " integer primary key, "
            + UNIQUE_ID + " INTEGER, "
            + UUID + " TEXT, "
            + MINOR + " TEXT, "
            + MAJOR + " TEXT, "
            + SCENARIO_ID + " INTEGER, "
            + SCENARIO_NAME + " TEXT, "
            + SCEN_MSG_NEAR + " TEXT, "
            + SCEN_MSG_FAR + " TEXT, "
            + MAC + " TEXT, "
            + START_TIME +  " TEXT, "
            + END_TIME + " TEXT, "
            + Last_Seen_Near + " REAL, "
            + Last_Seen_Far + " REAL, "
            + FREQ_NUMBER + " TEXT, "
            + FREQ_TYPE + " TEXT);";


    @SerializedName("beaconid")
    private String beacon_id;

    @SerializedName("mac")
    private String mac_address;

    @SerializedName("uuid")
    private String uuid;

    @SerializedName("major")
    private String major;

    @SerializedName("minor")
    private String minor;

    @SerializedName("scenarioid")
    private int scenario_id;

    @SerializedName("scenname")
    private String scenario_name;

    @SerializedName("scenmsg_near")
    private String message_near;

    @SerializedName("scenmsg_far")
    private String message_far;

    @SerializedName("starttime")
    private String starttime;

    @SerializedName("endtime")
    private String endtime;

    @SerializedName("freq_type")
    private String freq_type;

    @SerializedName("freq_number")
    private int freq_number;

    public String getBeaconID(){
        return beacon_id;
    }

    public String getMACAddress(){
        return mac_address;
    }

    public String getUUID(){
        return uuid;
    }

    public String getMajor(){
        // A missing major is replaced by "0" and stored back, so every later call sees "0" rather
        // than null.
        if(major == null)
            major = "0";
        return major;
    }

    public String getMinor(){
        if(minor == null)
            minor = "0";
        return minor;
    }

    public int getScenarioID(){
        return scenario_id;
    }

    public String getScenarioName(){
        return scenario_name;
    }

    public String getFreqType(){
        return freq_type;
    }

    public int getFreqNumber(){
        // always 1, the parsed freq_number is ignored
        return 1;
    }

    public String getMessageNear(){
        return message_near;
    }

    public String getStartTime(){
        return starttime;
    }

    public String getEndTime(){
        return endtime;
    }

    public String getMessageFar(){
        return message_far;
    }
    /**
     * Compares by beacon_id as text, so ids sort lexicographically: "10" comes before "9". A null
     * beacon_id on either side throws NullPointerException. The instance this is called on plays
     * no part in the result.
     */
    @Override
    public int compare(Beacon bi1, Beacon bi2){
        return bi1.beacon_id.compareTo(bi2.beacon_id);
    }

}
