/*
 * Helpers for a location-based app that format times and convert them to epoch seconds, measure
 * distances between coordinates, and pull single fields out of JSON strings. Every method is
 * static and stateless, so callers can use any of them in any order. The JSON readers catch
 * JSONException and return a fallback ("", 0 or null) instead of throwing. getCustomDiscID also
 * saves three fields to shared preferences through OverstockSP as a side effect.
 */
package com.sysavan.afgeprijsd.utils;

import android.content.Context;
import android.location.Location;
import android.util.Log;

import com.sysavan.afgeprijsd.entities.Supermarket;
import com.google.android.gms.maps.model.LatLng;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OverstockUtils {
    private static final String TAG = "OverstockUtils";
    /**
     * Read once, when the class is loaded: the device's Android release string and model name.
     */
    public static String sdk = android.os.Build.VERSION.RELEASE;
    public static String model = android.os.Build.MODEL;

    /**
     * Splits whole seconds into minutes and a two-digit remainder. For example, 125 gives min 2
     * and 5 left over, which is padded to "05", so the result is "2:05M".
     */
    public static String formatSecondsToMinutes(int seconds) {
        int min = seconds / 60;
        seconds = seconds - (min * 60);
        String s1 = String.valueOf(seconds);
        if (s1.length() == 1) {
            s1 = "0" + s1;
        }
        return String.valueOf(min) + ":" + s1 + "M";
    }

    /**
     * Location.distanceBetween writes the distance in metres into results[0] and bearings into
     * later slots, so only slot 0 is returned.
     */
    public static float distanceBetween(double latitude, double longitude, double destLatitude, double destLongitude){
        float[] results = new float[5];
        Location.distanceBetween(latitude, longitude, destLatitude, destLongitude, results);
        return results[0];
    }

    /**
     * Does the same metre calculation as the raw-coordinate overload, taking the coordinates from
     * two Supermarket objects.
     */
    public static float distanceBetween(Supermarket userPos, Supermarket supPos){
        float[] results = new float[5];
        Location.distanceBetween(userPos.getLatitude(), userPos.getLongitude(), supPos.getLatitude(), supPos.getLongitude(), results);
        return results[0];
    }

    public static float distanceBetween(LatLng userPos, LatLng supPos){
        float[] results = new float[5];
        Location.distanceBetween(userPos.latitude, userPos.longitude, supPos.latitude, supPos.longitude, results);
        return results[0];
    }

    /**
     * SimpleDateFormat uses the device's default time zone and locale, so the same millis can
     * print different dates on different devices. A malformed pattern throws
     * IllegalArgumentException.
     */
    public static String convertMillisToDateString(long milliSeconds, String dateFormat)
    {
        // Create a DateFormatter object for displaying date in specified format.
        SimpleDateFormat formatter = new SimpleDateFormat(dateFormat);

        // Create a date object from the time value in milliseconds.
        Date date = new Date(milliSeconds);
        return formatter.format(date);
    }

    /**
     * Plain Euclidean distance in degrees, not metres, so it only suits comparing nearby points.
     * For example, (0,0) to (3,4) gives 5.0.
     */
    public static double calculateCoordinatesDistance(double originLat, double originLon, double destLat, double destLon){
        return Math.sqrt(Math.pow(originLat-destLat,2) + Math.pow(originLon-destLon,2));
    }
    /**
     * The "\\A" delimiter matches only at the start of input, so the whole stream comes back as
     * one token. An empty stream has no token and yields "".
     */
    public static String convertStreamToString(java.io.InputStream is) {
        java.util.Scanner s = new java.util.Scanner(is).useDelimiter("\\A");
        return s.hasNext() ? s.next() : "";
    }

    /**
     * Expects "HH:mm:ss" and pairs it with today's date in local time. Returns epoch seconds as a
     * string, so "14:30:00" becomes today 14:30 local. A time in another form gives null.
     */
    public static String convertCurrentDateToUnixTimestamp(String time){
        SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss dd-MM-yyyy");
        Date timestamp = null;
        try {
            // Today's date is formatted with "dd-MM-yyyy", which matches the tail of the parse
            // pattern. A different format here would make every parse fail.
            timestamp = format.parse(time + " " + OverstockUtils.convertMillisToDateString(System.currentTimeMillis(), "dd-MM-yyyy"));
        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }
        // Integer division drops the milliseconds, for example 1700000000999 becomes 1700000000.
        return String.valueOf(timestamp.getTime()/1000);
    }
    /**
     * Time must be "HH:mm:ss" and date "dd-MM-yyyy". Both are parsed in local time. A time or date
     * in another form gives null.
     */
    public static String convertDateToUnixTimestamp(String time, String date){
        SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss dd-MM-yyyy");
        Date timestamp = null;
        try {
            timestamp = format.parse(time + " " + date);
        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }
        return String.valueOf(timestamp.getTime()/1000);
    }

    /**
     * Truncates toward zero, so 1999 gives 1 and -1500 gives -1.
     */
    public static long convertTimeInMilliesToUNIX(long millies){
        return millies/1000;
    }

    /**
     * The Calendar round trip returns the same instant as date.getTime(), converted to seconds.
     */
    public static long convertDateToUNIX(Date date){
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        return convertTimeInMilliesToUNIX(c.getTimeInMillis());
    }

    /**
     * Expects a JSON array and reads the long "node_changed" from its first object. Malformed
     * JSON, an empty array or a missing key all end in JSONException and return 0.
     */
    public static long getTimeStamp(String response){
        long timestamp = 0;
        try {
            JSONArray js = new JSONArray(response);
            JSONObject json = js.getJSONObject(0);
            timestamp = json.getLong("node_changed");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return timestamp;
    }

    /**
     * Matching ignores case, and anything other than male or female, including "", gives "3". A
     * null gender throws NullPointerException.
     */
    public static String getFckbGender(String gender){
        if(gender.equalsIgnoreCase("male"))
            return "1";
        else if(gender.equalsIgnoreCase("female")) return "2";
        else
            return "3";
    }

    /**
     * Returns milliseconds. The match is case-sensitive, and an unknown type leaves seconds at 0,
     * so the result is 0.
     */
    public static long getFrequency(int no, String type){
        Log.d(TAG, "getFrequency() called with: no = [" + no + "], type = [" + type + "]");
        int seconds = 0;
        if(type.equals("Minutes"))
            seconds = 60;
        else if(type.equals("Hours"))
            seconds = 60*60;
        else if (type.equals("Days"))
            seconds = 60 * 60 * 24;
        // Casting to long before multiplying avoids int overflow. For example, 30 Days is
        // 30*86400*1000 = 2,592,000,000, which is above Integer.MAX_VALUE.
        return (long) no * seconds * 1000;
    }

    public static String getSmID (String result){
        JSONObject json;
        String geofenceID = "";
        try {
            json = new JSONObject(result);
            JSONObject trigger = json.getJSONObject("Trigger");
            // All whitespace is removed, so "12 34" becomes "1234". A missing Trigger or number
            // leaves "".
            geofenceID = trigger.getString("number").replaceAll("\\s","");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return geofenceID;
    }

    public static String getActionMessage (String result){
        JSONObject json;
        String actionMessage = "";
        try {
            json = new JSONObject(result);
            actionMessage = json.getString("Action");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return actionMessage;
    }

    /**
     * Returns the whitespace-stripped "discounts" of CustomMSG and stores DepImage, DepName and
     * Desc in preferences.
     */
    public static String getCustomDiscID(String result, Context context)
    {
        JSONObject json;
        String customDiscid = "";
        try
        {
            json = new JSONObject(result);
            JSONObject customMsg = json.getJSONObject("CustomMSG");
            // customDiscid is assigned before the other reads. If DepImage, DepName or Desc is
            // missing, the exception skips all three writes but the discount ID is still returned.
            customDiscid = customMsg.getString("discounts").replaceAll("\\s","");
            String depImage = customMsg.getString("DepImage");
            String depName = customMsg.getString("DepName");
            String desc = customMsg.getString("Desc");
            OverstockSP.retrieveSharedEditor(context).putString("beacon_user_loc_image", depImage).apply();
            OverstockSP.retrieveSharedEditor(context).putString("beacon_user_loc_name", depName).apply();
            OverstockSP.retrieveSharedEditor(context).putString("beacon_user_loc_description", desc).apply();
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        return customDiscid;
    }

    /**
     * Scans keys linearly and returns the value of the first key the iterator yields that matches
     * ignoring case. It returns null when none match, while a key holding JSON null gives
     * JSONObject.NULL.
     */
    public static Object getIgnoreCase(JSONObject json, String key) throws JSONException {
        Iterator<String> iter = json.keys();
        while (iter.hasNext()) {
            String key1 = iter.next();
            if (key1.equalsIgnoreCase(key)) {
                return json.get(key1);
            }
        }
        return null;
    }
}
