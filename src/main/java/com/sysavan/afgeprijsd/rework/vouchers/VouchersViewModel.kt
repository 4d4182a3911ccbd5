/*
 * Holds the user's vouchers as LiveData and fetches them from the API. retrieveVouchersForUser
 * enqueues an asynchronous call, and a non-null response body is posted to vouchers.
 * amountOfVouchers follows that list and emits its size each time the list changes.
 */
package com.sysavan.afgeprijsd.rework.vouchers

import android.util.Log

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel

import com.sysavan.afgeprijsd.entities.VouchersItem
import com.sysavan.afgeprijsd.retrofit.api.NoFoodWastedApiManager
import com.sysavan.afgeprijsd.retrofit.enqueue

class VouchersViewModel : ViewModel() {

    val retrofit: NoFoodWastedApiManager = NoFoodWastedApiManager()

    /**
     * postValue may be called from any thread; observers receive the value on the main thread.
     */
    val vouchers = MutableLiveData<List<VouchersItem>>()

    /**
     * The mapping runs only while amountOfVouchers is observed. A list of three vouchers emits 3.
     */
    var amountOfVouchers : LiveData<Int> = Transformations.map(vouchers) { it.size }

    fun retrieveVouchersForUser(user_id: String) {
        val call = retrofit.noFoodWastedApi.getVouchersForUser_new(user_id)

        call.enqueue{
            onResponse = {
                // A null body (an error status) leaves the vouchers as they were.
                if (it.body() != null) vouchers.postValue(it.body()!!.vouchers)
            }

            // Failures are only logged with the throwable's cause, and the current vouchers stay
            // unchanged.
            onFailure = { t ->
                Log.e("HomeViewModel", "retrieveHomeData: Ran into error: " + t!!.cause)
            }
        }
    }
}
