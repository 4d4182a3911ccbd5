/*
 * Fetches home data asynchronously and publishes it to observers through LiveData. A call to
 * retrieveHomeData enqueues the request; a non-null body puts its first entry in homeData and that
 * entry's venue count, as text, in sizeOfVenues.
 */
package com.sysavan.afgeprijsd.rework.home

import android.util.Log
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.sysavan.afgeprijsd.data.models.Home
import com.sysavan.afgeprijsd.retrofit.api.NoFoodWastedApiManager
import com.sysavan.afgeprijsd.retrofit.enqueue

class HomeViewModel: ViewModel() {

    val retrofit: NoFoodWastedApiManager = NoFoodWastedApiManager()

    val homeData: MutableLiveData<Home> = MutableLiveData()

    val sizeOfVenues: MutableLiveData<String> = MutableLiveData()

    fun retrieveHomeData(range: String = "10000",
                         lat: String,
                         lon: String,
                         favorites: String)
    {
        // When callers omit range, "10000" is sent; the other arguments pass through unchanged.
        retrofit.noFoodWastedApi.getHome(range, lat, lon, favorites)
            .enqueue {

                onResponse = {
                    if(it.body() != null) {
                        // Only the first home entry is used
                        homeData.value = it.body()!![0]
                        // Reads the entry just stored, so three venues become "3".
                        sizeOfVenues.value = homeData.value!!.venues.size.toString()
                    }
                }

                // Neither LiveData changes here, so observers keep their previous values.
                onFailure = {
                    Log.e("HomeViewModel", "retrieveHomeData: Ran into error: ${it!!.cause}")
                }
            }
    }
}
