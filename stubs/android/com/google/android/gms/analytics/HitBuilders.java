// Stand-in for Google Analytics' com.google.android.gms.analytics.HitBuilders.
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

public class HitBuilders {

    public static class ScreenViewBuilder {
        /**
         * Empty map here, unlike the real builder, whose map carries the screenview hit type.
         */
        public Map<String, String> build() {
            return new HashMap<>();
        }
    }
}
