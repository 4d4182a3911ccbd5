/*
 * Sets up Realm and Google Analytics when the process starts and exposes the application object
 * through instance. Any code reaching instance can read and set push_supermarket, push_resto and
 * productImage. The analytics tracker is built lazily and kept in a static field shared by every
 * caller.
 */
package com.sysavan.afgeprijsd.application

import android.graphics.Bitmap

import androidx.multidex.MultiDexApplication

import com.sysavan.afgeprijsd.R
import com.sysavan.afgeprijsd.entities.Supermarket
import com.google.android.gms.analytics.GoogleAnalytics
import com.google.android.gms.analytics.Tracker

import io.realm.Realm
import io.realm.RealmConfiguration

class NoFoodWastedApp : MultiDexApplication() {

    var starttime = 0L
        private set
    var push_supermarket: Supermarket? = null
    var push_resto: Supermarket? = null
    var productImage: Bitmap? = null

    override fun onCreate() {
        super.onCreate()
        // Set before anything else, so instance is usable once onCreate has run; reading it
        // earlier throws because it is lateinit.
        instance = this
        this.starttime = System.currentTimeMillis()
        Realm.init(this)

        // When the schema needs a migration, the local Realm file is deleted, so stored data is
        // lost instead of migrated.
        val realmConfiguration = RealmConfiguration.Builder().deleteRealmIfMigrationNeeded().build()
        Realm.setDefaultConfiguration(realmConfiguration)

        sAnalytics = GoogleAnalytics.getInstance(this)
    }

    val defaultTracker: Tracker
        /**
         * Synchronized so concurrent first calls build only one tracker from global_tracker; it
         * depends on onCreate having set sAnalytics, and it turns on advertising id collection
         * again on every call.
         */
        @Synchronized get() {
        if (sTracker == null) {
            sTracker = sAnalytics!!.newTracker(R.xml.global_tracker)
        }
        val tracker = sTracker as Tracker
        tracker.enableAdvertisingIdCollection(true)
        return tracker
    }

    companion object {
        val AFGEPRIJSD = 70
        val YELLOW = 71
        val what = AFGEPRIJSD
        private var sAnalytics: GoogleAnalytics? = null
        private var sTracker: Tracker? = null
        lateinit var instance: NoFoodWastedApp
            private set
    }

}
