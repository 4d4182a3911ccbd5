/*
 * Shared static settings: time spans in milliseconds, a feature switch and string keys or key
 * prefixes for preferences and analytics.
 */
package com.sysavan.afgeprijsd.utils;

public class Constants {
    /**
     * The int product 86,400,000 fits in an int before being widened to long.
     */
    public static long DAY_IN_MILLISECONDS = 1000 * 60 * 60 * 24;
    public static long MINUTE_IN_MILLISECONDS = 1000 * 60;
    /**
     * 30 * 1000 = 30,000 ms, that is 30 seconds.
     */
    public static long GEOFENCE_NEXT_GEOFENCE_DELAY = 30 * 1000; // the delay after which the device uses geofencing again if triggered.
    public static boolean RESTAURANTS_ON = true;
    public static String FIREBASE_ANALYTICS_VENUES = "venues";
    public static String GEOFENCE_SP_IDENTIFIER = "next_geofence_on";
    public static String VOUCHER_SELECTION_STRING = "voucher_selection_";
    public static String VOUCHER_LAST_TIME = "voucher_time_";
}
