/*
 * Opens the GDPRHelper settings screen with the fabric, analytics, location and push options
 * switched on, then closes itself at once.
 */
package com.sysavan.afgeprijsd.activities.login

import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import nl.sysavan.gdprcompliance.GDPRHelper

class TriggerGDPRActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Settings Bundle used by GDPRHelper
        val bundleSettings = Bundle()

        bundleSettings.putBoolean("gdpr.settings.hasfabric", true)

        bundleSettings.putBoolean("gdpr.settings.analytics", true)
        bundleSettings.putBoolean("gdpr.settings.location", true)
        bundleSettings.putBoolean("gdpr.settings.push", true)


        // Start the GDPR activity with our settings
        GDPRHelper.startGDPRSettingActivityWithBundle(this, bundleSettings)

        // Finishing right after the launch keeps this pass-through screen out of the back stack.
        finish()
    }
}
