// Stand-in for Crashlytics (com.crashlytics.android.Crashlytics), the crash-report service: records nothing.
package com.crashlytics.android;

import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit<Void> {

    public static void setString(String key, String value) {
    }

    public static void setLong(String key, long value) {
    }
}
