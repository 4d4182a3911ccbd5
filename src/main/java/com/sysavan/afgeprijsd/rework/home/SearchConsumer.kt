/*
 * Receives each search query from the reactive stream. It runs SearchRunnable on the UI thread
 * only while the activity exists and is not finishing.
 */
package com.sysavan.afgeprijsd.rework.home

import io.reactivex.functions.Consumer

class SearchConsumer(val fragment: NewHomeFragment) : Consumer<String> {
    override fun accept(query: String) {
        if (fragment.activity != null && !fragment.activity!!.isFinishing) {
            fragment.requireActivity().runOnUiThread(
                SearchRunnable(this, query)
            )
        }
    }
}
