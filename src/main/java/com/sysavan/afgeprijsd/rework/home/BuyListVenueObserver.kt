/*
 * Receives the buy list's last selected venue id, which may be null, and writes it to the error
 * log.
 */
package com.sysavan.afgeprijsd.rework.home

import android.util.Log
import androidx.lifecycle.Observer

class BuyListVenueObserver : Observer<Int?> {
    override fun onChanged(venueId: Int?) {
        // The value is only logged.
        Log.e("BuyListVenue", "onViewCreated: Last venue selected on buylist was {$venueId}")
    }
}
