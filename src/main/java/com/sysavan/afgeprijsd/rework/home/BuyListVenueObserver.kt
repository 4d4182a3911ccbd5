package com.sysavan.afgeprijsd.rework.home

import android.util.Log
import androidx.lifecycle.Observer

class BuyListVenueObserver : Observer<Any?> {
    override fun onChanged(any: Any?) {
        // Throws if the value is neither an Int nor null. The value is only logged.
        any as Int?
        Log.e("BuyListVenue", "onViewCreated: Last venue selected on buylist was {$any}")
    }
}
