/*
 * Shared string keys for the consent module: Intent extra names that choose which settings cards
 * appear, the preferences file name, and the keys stored inside that file.
 */
package nl.sysavan.gdprcompliance;

public class GDPRConstants {
    /**
     * Extra names read by GDPRSettingsActivity. Each is paired with a boolean that shows or hides
     * a card.
     */
    public static final String SETTINGS_HAS_FABRIC = "gdpr.settings.hasfabric";
    public static final String SETTINGS_HAS_ANALYTICS = "gdpr.settings.analytics";
    public static final String SETTINGS_HAS_DATA_REQUEST = "gdpr.settings.datarequest";
    public static final String SETTINGS_HAS_LOCATION = "gdpr.settings.location";
    public static final String SETTINGS_HAS_PUSH = "gdpr.settings.push";


    /**
     * Name of the private SharedPreferences file that holds every PREF_KEY value below.
     */
    public static final String PREF_GDPR = "GDPR";
    public static final String PREF_KEY_HAS_SEEN = "gdpr.has_seen";
    public static final String PREF_KEY_CAN_USE_FABRIC = "gdpr.use_fabric";
    public static final String PREF_KEY_CAN_USE_ANALYTICS = "gdpr.use_analytics";
    public static final String PREF_KEY_CAN_USE_PERSONALDATA = "gdpr.use_personal_data";
    public static final String PREF_KEY_CAN_USE_PUSH = "gdpr.use_push";
    public static final String PREF_KEY_CAN_SAVE_LOCATION = "gdpr.save_location";



}
