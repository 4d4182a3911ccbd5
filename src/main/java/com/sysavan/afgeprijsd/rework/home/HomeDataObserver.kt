/*
 * Observes new Home data and marks each venue whose id appears in the fragment's supermarkets
 * string as a favourite. It also sets each venue's distance from the user's stored coordinates. It
 * then hands the data to HomeDataRunnable on the UI thread, which saves and displays it.
 */
package com.sysavan.afgeprijsd.rework.home

import android.util.Log
import androidx.lifecycle.Observer
import com.sysavan.afgeprijsd.data.models.Home

class HomeDataObserver(val fragment: NewHomeFragment) : Observer<Home> {
    override fun onChanged(homeData: Home) {
        Log.d("HomeData", "Homedata update! ")

        homeData.let {
            // Flag user favorites and add distances from user
            for (venue in homeData.venues) {

                if (fragment.supermarketsString.contains(venue.id.toString())) {
                    venue.isFavorite = true
                }

                venue.calculateDistanceFromUser(fragment.userLat.toDouble(), fragment.userLon.toDouble())
            }


            fragment.requireActivity().runOnUiThread(
                HomeDataRunnable(homeData, this)
            )

        }
    }
}
