// Stand-in for Google Analytics' com.google.android.gms.analytics.Tracker: records and sends nothing. Like the
// real class it has a setter for the screen name and no getter.
package com.google.android.gms.analytics;

import java.util.Map;

public class Tracker {

    Tracker() {
    }

    public void setScreenName(String screenName) {
    }

    public void send(Map<String, String> params) {
    }

    public void enableAdvertisingIdCollection(boolean enabled) {
    }
}
