/*
 * Pushes every query change and submit from the SearchView into an RxJava emitter. Returning false
 * leaves the SearchView's default handling in place.
 */
package com.sysavan.afgeprijsd.rework.home

import androidx.appcompat.widget.SearchView
import io.reactivex.ObservableEmitter

class SearchQueryListener(private val subscriber: ObservableEmitter<String>) : SearchView.OnQueryTextListener {

    override fun onQueryTextChange(newText: String?): Boolean {
        subscriber.onNext(newText!!)
        return false
    }

    override fun onQueryTextSubmit(query: String?): Boolean {
        subscriber.onNext(query!!)
        return false
    }
}
