package com.sysavan.afgeprijsd.rework.venue_details

import android.util.Log
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.sysavan.afgeprijsd.data.models.Discount
import com.sysavan.afgeprijsd.data.models.Venue
import com.sysavan.afgeprijsd.retrofit.api.NoFoodWastedApiManager
import com.sysavan.afgeprijsd.retrofit.enqueue
import io.realm.Realm

class VenueDetailsViewModel : ViewModel()
{
    val retrofit = NoFoodWastedApiManager()

    val venue = MutableLiveData<Venue>()
    val discounts = MutableLiveData<List<Discount>>()
    /**
     * Opened on first access, on whichever thread first runs a query; a Realm instance is confined
     * to the thread that opened it.
     */
    val realm by lazy { Realm.getDefaultInstance() }

    /**
     * Gets the data for a venue object based on its id
     * @param id the id of the venue object
     */
    fun getVenueDataForId(id: Int) {
        // findFirst returns null when no venue has this id, so observers can receive null.
        venue.value = realm.where(Venue::class.java).equalTo("id", id).findFirst()
    }

    /**
     * Gets a @Venue object based on its venue id
     * @param id int the id
     */
    fun getVenueObjectForId(id: Int): Venue
    {
        // Never returns null: a missing venue becomes an unsaved placeholder whose title shows the
        // not-found text and whose other fields are empty.
        return realm.where(Venue::class.java).equalTo("id", id).findFirst()?:
            Venue().apply {
                this.title = "Gegevens niet gevonden"
                this.address = ""
                this.city = ""
                this.zipcode = ""
                this.logo = ""


            }
    }

    /**
     * Loads the discounts associated to a venue object from the API and posts in to the LiveData object.
     * @param id the id of the venue
     */
    fun getVenueDiscountsForId(id: Int) {
        retrofit.noFoodWastedApi.getDiscountsForVenue(id).enqueue {
            onResponse {
                // postValue works from any thread. body() is null for a non-2xx response (such as
                // an unknown venue), which is posted as no discounts.
                discounts.postValue(it.body() ?: emptyList())
            }
            onFailure {
                Log.e("VenueDetails", "getVenueDiscountsForId: Ran into error: ${it!!.cause}")
            }
        }
    }
}
