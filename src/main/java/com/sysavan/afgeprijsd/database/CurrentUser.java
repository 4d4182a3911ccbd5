/*
 * Keeps the signed-in user's profile, login type and last known location in shared preferences
 * reached through OverstockSP, so they outlive the process. The singleton object itself holds no
 * user fields. setUser writes each profile key and getUser rebuilds a User from the same keys, so
 * a key added to one must be added to the other. saveUserLatLon and getUserLatLon form a separate
 * pair that stores the coordinates as decimal strings.
 */
package com.sysavan.afgeprijsd.database;

import android.content.Context;
import android.content.SharedPreferences;

import com.sysavan.afgeprijsd.entities.User;
import com.sysavan.afgeprijsd.utils.CustomList;
import com.sysavan.afgeprijsd.utils.OverstockSP;
import com.google.android.gms.maps.model.LatLng;

public class CurrentUser {

    /**
     * Created lazily by getInstance. The object keeps no per-user state, so every caller reads and
     * writes the same preferences.
     */
    private static CurrentUser instance = null;

    /**
     * Public keys, unlike the private ones, can be referenced by other classes; these three are
     * neither read nor written in this class.
     */
    public final static String FREE_USER                = "android_free_user";
    public final static String USER_UID                 = "user_uid";
    public final static String SOCIAL_PHONE             = "android_social_media_phone";

    private final static String CURRENT_LOGIN_TYPE      = "current_login_type";
    private final static String CURRENT_SUPERMARKETS    = "current_supermarkets";
    private final static String CURRENT_OBJECT_ID       = "current_object_id";
    private final static String CURRENT_UNIQUE_ID       = "current_unique_id";

    public  final static String CURRENT_NAME            = "current_name";
    private final static String CURRENT_EMAIL           = "current_email";
    private final static String CURRENT_PHONE           = "current_phone";

    private final static String CURRENT_FACEBOOK        = "current_facebook";
    private final static String CURRENT_GENDER          = "current_gender";
    private final static String CURRENT_TWITTER         = "current_twitter";

    public  final static String CURRENT_LATITUDE        = "current_latitude";
    public  final static String CURRENT_LONGITUDE       = "current_longitude";

    //------------------------------------------------------------------------------------------------------------------------------------------

    public static CurrentUser getInstance() {
        if (instance == null) {
            instance = new CurrentUser();
        }
        return instance;
    }
    //------------------------------------------------------------------------------------------------------------------------------------------
    public void setUser(Context context, String login_type, User user) {
        // With no context or user it returns before calling User.addLoginType or touching the
        // stored profile, so the previous user's values stay in place.
        if (context == null || user == null) return;
        User.addLoginType(login_type);

        SharedPreferences.Editor sp = OverstockSP.retrieveSharedEditor(context);
        // Every profile key is removed and committed one by one before any new value is put, and
        // the new values are then written in the same key order.
        sp.remove(CURRENT_LOGIN_TYPE).commit();
        sp.remove(CURRENT_OBJECT_ID).commit();
        sp.remove(CURRENT_UNIQUE_ID).commit();
        sp.remove(CURRENT_NAME).commit();
        sp.remove(CURRENT_EMAIL).commit();
        sp.remove(CURRENT_FACEBOOK).commit();
        sp.remove(CURRENT_GENDER).commit();
        sp.remove(CURRENT_TWITTER).commit();
        sp.remove(CURRENT_PHONE).commit();
        sp.remove(CURRENT_SUPERMARKETS).commit();

        sp.putString(CURRENT_LOGIN_TYPE, login_type).commit();
        sp.putString(CURRENT_OBJECT_ID, user.getObject_id()).commit();
        sp.putString(CURRENT_UNIQUE_ID, user.getUnique_id()).commit();
        sp.putString(CURRENT_NAME, user.getName()).commit();
        sp.putString(CURRENT_EMAIL, user.getEmail()).commit();
        sp.putString(CURRENT_FACEBOOK, user.getFacebook()).commit();
        sp.putString(CURRENT_GENDER, user.getGender()).commit();
        sp.putString(CURRENT_TWITTER, user.getTwitter()).commit();
        sp.putString(CURRENT_PHONE, user.getPhone()).commit();
        // The supermarkets list is flattened to a single string by User.convertToString, and
        // getUser reverses this with User.convertToList.
        sp.putString(CURRENT_SUPERMARKETS, User.convertToString(user.getSupermarkets())).commit();
    }
    //------------------------------------------------------------------------------------------------------------------------------------------
    public User getUser(Context context) {
        // Returns null only when context is null. If nothing was ever stored, a User is still
        // built, with every string field null and the supermarkets list made from a null string.
        User user = null;
        if (context != null) {
            SharedPreferences sp = OverstockSP.retrieveSharedPreferences(context);
            String object_id = sp.getString(CURRENT_OBJECT_ID, null);
            String unique_id = sp.getString(CURRENT_UNIQUE_ID, null);
            String name = sp.getString(CURRENT_NAME, null);
            String email = sp.getString(CURRENT_EMAIL, null);
            String facebook = sp.getString(CURRENT_FACEBOOK, null);
            String gender = sp.getString(CURRENT_GENDER, null);
            String twitter = sp.getString(CURRENT_TWITTER, null);
            String phone = sp.getString(CURRENT_PHONE, null);
            String supermarkets_string = sp.getString(CURRENT_SUPERMARKETS, null);

            CustomList supermarkets = new CustomList(User.convertToList(supermarkets_string));

            // The argument order must match the User constructor: object id, unique id, name,
            // email, facebook, gender, twitter, phone, supermarkets.
            user = new User(object_id, unique_id, name, email, facebook, gender, twitter, phone, supermarkets);
        }
        return user;
    }
    //------------------------------------------------------------------------------------------------------------------------------------------
    public String getLoginType(Context context) {
        String loginType = null;
        if (context != null) {
            SharedPreferences sp = OverstockSP.retrieveSharedPreferences(context);
            // Stays null when setUser has never stored a login type or when context is null.
            loginType = sp.getString(CURRENT_LOGIN_TYPE, null);
        }
        return loginType;
    }
    //------------------------------------------------------------------------------------------------------------------------------------------
    /**
     * Stores the user's location as strings; read it back with getUserLatLon().
     */
    public void saveUserLatLon(Context context, double latitude, double longitude) {
        if (context != null) {
            SharedPreferences.Editor sp = OverstockSP.retrieveSharedEditor(context);
            sp.remove(CURRENT_LATITUDE).commit();
            sp.remove(CURRENT_LONGITUDE).commit();

            // String.valueOf keeps the full double text, so 52.5 is stored as "52.5" and
            // Double.parseDouble reads back the same value.
            String lat = String.valueOf(latitude);
            String lon = String.valueOf(longitude);

            sp.putString(CURRENT_LATITUDE, lat).commit();
            sp.putString(CURRENT_LONGITUDE, lon).commit();
        }
    }
    //------------------------------------------------------------------------------------------------------------------------------------------
    public LatLng getUserLatLon(Context context) {
        if (context != null) {
            try {
                SharedPreferences sp = OverstockSP.retrieveSharedPreferences(context);
                String lat = sp.getString(CURRENT_LATITUDE, null);
                String lon = sp.getString(CURRENT_LONGITUDE, null);
                // If either key is missing, parseDouble receives null and throws. The catch turns
                // that, or any unparsable text, into a null result.
                double latitude = Double.parseDouble(lat);
                double longitude = Double.parseDouble(lon);
                return new LatLng(latitude, longitude);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }
}
