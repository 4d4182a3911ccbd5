/*
 * Supplies a sliding-menu fragment activity base that, on creation, obtains the Firebase Analytics
 * instance for the activity and keeps it in a private field.
 */
package com.sysavan.afgeprijsd.activities;

import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;

public class SlidingBaseActivity extends SlidingFragmentActivity{
    private FirebaseAnalytics mFirebaseAnalytics;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

    }
}
