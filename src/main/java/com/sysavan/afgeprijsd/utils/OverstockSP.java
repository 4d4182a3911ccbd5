package com.sysavan.afgeprijsd.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class OverstockSP {

	public static final String KEY_USER_LAT = "user_latitude";
	public static final String KEY_USER_LNG = "user_longitude";
	public static final String FACEBOOK_NAME = "facebook_user_name";
	public static final String KEY_JARRAY_LOGS = "key_set_logs_beacons";
	public static final String KEY_JARRAY_LOC_LOGS = "key_set_logs_locations";
	public static final String KEY_BEACON_USERLOC_NAME = "beacon_user_loc_name";
	public static final String KEY_BEACON_USERLOC_DESC = "beacon_user_loc_description";
	public static final String KEY_BEACON_USERLOC_IMAGE = "beacon_user_loc_image";
	public static final String PREF_KEY_BEACONS_LIST = "main_beacons_resp";
	public static final String KEY_BEACONS_LAST_UPDATE = "beacons_last_update";
	public static final String DEFAULT_SUPERMARKET_LAT = "user_super_lat";
	public static final String DEFAULT_SUPERMARKET_LON = "user_super_lon";
	public static final String LAST_SEEN_ANNOUNCEMENT_ID = "last_ssen_announcement";
	public static final String APP_DISCLAIMER_KEY = "application_disclaimer";
	public static final String HAS_VENUES_WITH_WALLET = "has_venues_with_wallet";
	public static final String CHECKED_PUSH_FOR_MARKET = "checked_push_for";
	public static final String PLACING_ORDER_AT = "placing_order_at";
	public static final String NEW_ANNOUNCEMENTS_NO = "new_announcements_no";

	public static final String PREF_NAME = "afgeprijsd_sp";

	/**
	 * Used to retrieve the shared preferences of the application
	 * 
	 * @return an instance of {@link SharedPreferences} referring to the
	 *         preferences of this application
	 */
	public static SharedPreferences retrieveSharedPreferences(Context mContext) {
		if (mContext != null) {
			return mContext.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
		} else {
			return null;
		}
	}

	/**
	 * Used to retrieve the {@link SharedPreferences.Editor} instance to make
	 * changes to the shared preferences
	 * 
	 * @param mContext
	 *            the context from which the editor is needed
	 * @return an instance of the shared preferences editor
	 */
	public static SharedPreferences.Editor retrieveSharedEditor(Context mContext) {
		try {
			return mContext.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

}
