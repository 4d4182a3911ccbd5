/*
 * Runs on the UI thread to store fresh Home data in Realm and rebuild the venue list from it. It
 * saves the data and starts an async query for all Home objects on the fragment's realm. On each
 * result change it fills the existing adapter with the venues of the first result, or creates a
 * HomeVenueAdapterLD from them. It then stops the refresh spinner and reapplies an active search.
 */
package com.sysavan.afgeprijsd.rework.home

import com.sysavan.afgeprijsd.data.models.Home
import com.sysavan.afgeprijsd.rework.extensions.saveOrUpdateRealmItem
import android.util.Log

class HomeDataRunnable(
    private val homeData: Home,
    private val observer: HomeDataObserver,
) : Runnable {
    override fun run() {
        // When the realm is missing or closed, nothing is saved and the list is not refreshed.
        if (observer.fragment.realm != null && !observer.fragment.realm!!.isClosed) {
            homeData.saveOrUpdateRealmItem()
            observer.fragment.realmHomeData = observer.fragment.realm!!.where(Home::class.java).findAllAsync()
            observer.fragment.realmHomeData.addChangeListener { t ->
                Log.e("Realm", "Realm change from homedata: {$t.size}")

                if (t.size > 0) {
                    if (observer.fragment.mAdapter != null) {
                        observer.fragment.mAdapter?.addAll(ArrayList(t[0]!!.venues.toList()))
                    } else {
                        observer.fragment.mAdapter = HomeVenueAdapterLD(
                            ArrayList(t[0]!!.venues.toList()),
                            observer.fragment.onItemClickCallback,
                            observer.fragment.onDiscountItemClickCallback,
                            observer.fragment.buyListViewModel
                        )
                    }
                }
                // The adapter is assigned even on an empty result, so the spinner still stops and
                // any earlier adapter stays shown.
                observer.fragment.binding.venueList.adapter = observer.fragment.mAdapter
                observer.fragment.binding.swipeview.isRefreshing = false
                if (observer.fragment.searching) {
                    observer.fragment.searchVenue(observer.fragment.binding.searchVenues.query.toString())
                }
            }
        }

    }

}
