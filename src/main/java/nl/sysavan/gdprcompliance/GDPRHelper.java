/*
 * Static entry points for the consent module: starting the consent and settings screens, and
 * reading or writing typed values in the private GDPR preferences file. Each read and write
 * reopens that file by name. The boolean getters treat a missing key as true, and the has-seen
 * check looks only at whether a key is present.
 */
package nl.sysavan.gdprcompliance;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import static nl.sysavan.gdprcompliance.GDPRConstants.PREF_GDPR;
import static nl.sysavan.gdprcompliance.GDPRConstants.PREF_KEY_CAN_SAVE_LOCATION;
import static nl.sysavan.gdprcompliance.GDPRConstants.PREF_KEY_CAN_USE_ANALYTICS;
import static nl.sysavan.gdprcompliance.GDPRConstants.PREF_KEY_CAN_USE_FABRIC;
import static nl.sysavan.gdprcompliance.GDPRConstants.PREF_KEY_CAN_USE_PUSH;
import static nl.sysavan.gdprcompliance.GDPRConstants.PREF_KEY_HAS_SEEN;

public class GDPRHelper {
    public static void startGDPRActivity(Context context) {
        Intent intent = new Intent(context, ComplianceActivity.class);
        context.startActivity(intent);
    }

    public static void startGDPRSettingActivity(Context context) {
        Intent intent = new Intent(context, GDPRSettingsActivity.class);
        context.startActivity(intent);
    }

    /**
     * Extras keyed by the SETTINGS_* constants decide which cards the settings screen shows.
     */
    public static void startGDPRSettingActivityWithBundle(Context context, Bundle extras) {
        Intent intent = new Intent(context, GDPRSettingsActivity.class);
        intent.putExtras(extras);
        context.startActivity(intent);
    }

    /**
     * Starts the consent screen only while PREF_KEY_HAS_SEEN has never been written.
     */
    public static void shouldShowGDPRActivity(Context context) {
        if (!hasConsent(context, PREF_KEY_HAS_SEEN)) {
            startGDPRActivity(context);
        }
    }

    /**
     * Tests only whether the key exists, so a stored false still counts as present.
     */
    public static boolean hasConsent(Context context, String key) {
        return getConsentPreferences(context).contains(key);
    }

    /**
     * Android caches SharedPreferences by name, so repeated calls share one in-memory instance.
     */
    public static SharedPreferences getConsentPreferences(Context context) {
        return context.getSharedPreferences(PREF_GDPR, Context.MODE_PRIVATE);
    }

    public static void storeConsentString(Context context, String key, String value) {
        getConsentPreferences(context).edit().putString(key, value).apply();
    }

    public static void storeConsentInt(Context context, String key, int value) {
        getConsentPreferences(context).edit().putInt(key, value).apply();
    }

    /**
     * apply updates memory at once and writes to disk in the background, so a read right
     * afterwards already sees the new value.
     */
    public static void storeConsentBoolean(Context context, String key, boolean value) {
        getConsentPreferences(context).edit().putBoolean(key, value).apply();
    }

    public static String getConsentString(Context context, String key) {
        return getConsentPreferences(context).getString(key, null);
    }

    /**
     * Returns -1 when the key is absent.
     */
    public static int getConsentInt(Context context, String key) {
        return getConsentPreferences(context).getInt(key, -1);
    }

    /**
     * An absent key reads as true, so any permission the user has never answered counts as
     * allowed.
     */
    public static boolean getConsentBoolean(Context context, String key) {
        return getConsentPreferences(context).getBoolean(key, true);
    }

    /**
     * The four can* methods read fixed keys with the same true default as getConsentBoolean.
     */
    public static boolean canUseFabric(Context context) {
        return getConsentPreferences(context).getBoolean(PREF_KEY_CAN_USE_FABRIC, true);
    }

    public static boolean canUsePush(Context context) {
        return getConsentPreferences(context).getBoolean(PREF_KEY_CAN_USE_PUSH, true);
    }

    public static boolean canUseAnalytics(Context context) {
        return getConsentPreferences(context).getBoolean(PREF_KEY_CAN_USE_ANALYTICS, true);
    }

    public static boolean canUseLocation(Context context) {
        return getConsentPreferences(context).getBoolean(PREF_KEY_CAN_SAVE_LOCATION, true);
    }
}
