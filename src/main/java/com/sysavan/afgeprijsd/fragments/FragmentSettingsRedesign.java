/*
 * Shows the settings screen as a preference list. When the preferences are created, it first sends
 * an analytics screen view, but only if GDPRHelper allows analytics. It then inflates the settings
 * layout, hides the search button in the host activity, and titles the account category with a
 * readable label for how the user logged in. The static label lookup can be called from elsewhere
 * with any Context.
 */
package com.sysavan.afgeprijsd.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.preference.PreferenceCategory;
import androidx.preference.PreferenceFragmentCompat;

import com.sysavan.afgeprijsd.R;
import com.sysavan.afgeprijsd.application.NoFoodWastedApp;
import com.sysavan.afgeprijsd.entities.User;
import com.sysavan.afgeprijsd.fragments.base.BaseFragment;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import nl.sysavan.gdprcompliance.GDPRHelper;

public class FragmentSettingsRedesign extends PreferenceFragmentCompat {

    private String TAG = FragmentSettingsRedesign.class.getSimpleName();

    public static final BaseFragment.Tag tag = new BaseFragment.Tag("fragment_settings_new", 107321);

    private static final String LOGTAG = "FragmentSettingsRedesig";

    public static FragmentSettingsRedesign getInstance() {
        return new FragmentSettingsRedesign();
    }


    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {


        // The cast assumes the hosting application class is NoFoodWastedApp, which supplies the
        // analytics tracker.
        NoFoodWastedApp application = (NoFoodWastedApp) getActivity().getApplication();
        if (GDPRHelper.canUseAnalytics(getActivity())) {
            Tracker mTracker = application.getDefaultTracker();
            mTracker.setScreenName(LOGTAG);


            // Send a screen view.
            mTracker.send(new HitBuilders.ScreenViewBuilder().build());
        }


        // Preferences must be inflated before findPreference runs, or "account_details" is not
        // found and the result is null.
        addPreferencesFromResource(R.xml.settings_screen);

        // This reaches into the host activity's view tree, so the activity must contain a view
        // with this id.
        getActivity().findViewById(R.id.activity_home_search_btn).setVisibility(View.INVISIBLE);

        PreferenceCategory accountPreferenceCat = findPreference("account_details");
        // If the login type matches none of the known values, the label is null and the category
        // gets a null title.
        accountPreferenceCat.setTitle(getLoginTypeNiceVersion(getActivity(), User.loginTypeResolver()));

    }

    /**
     * Matches the login type without regard to case and returns the matching string resource. A
     * null context, a null type or any other value returns null.
     */
    public static String getLoginTypeNiceVersion(Context context, String loginType) {
        if (context != null) {
            // The literal is on the left side of each comparison, so a null loginType fails every
            // check and does not throw.
            if ("android_free_user".equalsIgnoreCase(loginType)) {
                return context.getString(R.string.settings_login_with_free);
            } else if ("email".equalsIgnoreCase(loginType)) {
                return context.getString(R.string.settings_login_with_email);
            } else if ("facebookId".equalsIgnoreCase(loginType)) {
                return context.getString(R.string.settings_login_with_facebook);
            } else if ("twitterId".equalsIgnoreCase(loginType)) {
                return context.getString(R.string.settings_login_with_twitter);
            }
        }
        return null;
    }
}
