/*
 * Loads the number of active orders for a user through the API client and publishes it in
 * LiveData. postValue is used so the callback can deliver the count from any thread.
 */
package com.sysavan.afgeprijsd.rework.orders

import android.util.Log
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.sysavan.afgeprijsd.retrofit.enqueue
import com.sysavan.afgeprijsd.retrofit.api.NoFoodWastedApiManager

class OrdersViewModel : ViewModel() {
    val retrofit: NoFoodWastedApiManager = NoFoodWastedApiManager()
    /**
     * Holds no value until the first response that has a body.
     */
    var amountOfOrders: MutableLiveData<Int> = MutableLiveData()

    fun retrieveOrdersForUser(user_id: String) {
        retrofit.api.countActiveOrdersForUser(user_id).enqueue {
            onResponse = {
                // A null body (an error status) leaves the count as it was.
                if (it.body() != null) amountOfOrders.postValue(it.body()!!.toInt())
            }
            // Failures are only logged, under the "HomeViewModel" tag, and the current count is
            // kept.
            onFailure = { Log.e("HomeViewModel", "retrieveHomeData: Ran into error: ${it!!.cause.toString()}") }
        }
    }
}
