/*
 * Relays a chosen search range from the seek bar stream: on the UI thread, while the activity is
 * alive, it fetches venues for at least 1000 and logs a search_range analytics event.
 */
package com.sysavan.afgeprijsd.rework.home

import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics
import io.reactivex.functions.Consumer

internal class RangeSearchConsumer(private val fragment: NewHomeFragment) : Consumer<Int?> {
    override fun accept(progress: Int?) {
        fragment.requireActivity().runOnUiThread {
            if (fragment.activity != null && !fragment.activity!!.isFinishing) {
                val range = progress!!
                // Searches at least 1 km, the floor recalculateRange shows and stores.
                fragment.retrieveVenues(if (range < 1000) 1000 else range)
                // Log search range event
                val firebaseAnalytics = FirebaseAnalytics.getInstance(fragment.context!!)
                val params = Bundle()
                // Integer division of the raw progress, not the clamped value, so 2500 logs "2KM"
                // and 600 logs "0KM" although the search used 1000.
                val stringValue = String.format("%dKM", range / 1000)
                params.putString("value", stringValue)
                firebaseAnalytics.logEvent("search_range", params)
            }
        }
    }
}
