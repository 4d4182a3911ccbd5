/*
 * Keeps a basket of discounts mapped to counts, limited to one venue at a time, and derives totals
 * and request strings from it. buyList is the shared state: latestVenueSelected is mapped from it
 * and gates both putDiscount and removeDiscount. Adding to the basket lowers the discount's
 * liveQuantity, and removing raises or restores it. Each change reassigns buyList.value so that
 * observers hear of the change. getFormattedBuyListString and totalPriceInCents feed requests, and
 * cancelLastReservation sends the stored transaction.
 */
package com.sysavan.afgeprijsd.rework.buylist

import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import com.sysavan.afgeprijsd.data.models.Discount
import com.sysavan.afgeprijsd.retrofit.api.NoFoodWastedApiManager
import com.sysavan.afgeprijsd.rework.extensions.enqueue
import org.json.JSONObject

class BuyListViewModel : ViewModel() {
    val retrofit = NoFoodWastedApiManager()

    var buyList: MutableLiveData<HashMap<Discount, Int>> = MutableLiveData()
    var latestVenueSelected: LiveData<Int>
    var lastRemovedDiscount: MutableLiveData<Discount> = MutableLiveData()
    var lastTransactionValue: MutableLiveData<String> = MutableLiveData()
    init {
        //Put buyList as hashmap on init
        latestVenueSelected = Transformations.map(buyList) {
            // The loop returns on the first entry the HashMap yields, so the result is that
            // entry's venueId, or 0 for an empty map.
            for(discount in it) {
                //Gets first entry on the hashmap and returns the venueID
                return@map discount.key.venueId
            }
            //Returns 0 if there are no entries in the hashmap
            return@map 0
        }
        // Set synchronously so buyList.value is non-null right after construction, which the later
        // !! reads rely on.
        buyList.value = HashMap()
    }

    fun clearList() {
        // postValue delivers later on the main thread, so buyList.value read right after this
        // still returns the old map.
        buyList.postValue(HashMap())
    }

    fun putDiscount(discount: Discount) {
        // Allowed only when no venue is selected yet (0) or the venue matches, and only while
        // stock remains above zero.
        if((latestVenueSelected.value == 0 || latestVenueSelected.value == discount.venueId) && discount.liveQuantity.value != null && discount.liveQuantity.value!! > 0) {
            // Entries are matched by id rather than by key equality, so a different Discount
            // instance with the same id bumps the existing count.
            var matchingDiscount: Discount? = null
            buyList.value?.forEach {
                if(it.key.id == discount.id) {
                    matchingDiscount = it.key
                }
            }

            //Get the discount and increase value correctly
            if(matchingDiscount != null) {
                buyList.value?.put(matchingDiscount!!,
                    buyList.value!![matchingDiscount!!]!!.plus(1)
                )
            } else {
                //If not found add value to the hashmap
                buyList.value?.put(discount, 1)
            }

            // Mutating the HashMap in place notifies nobody; reassigning the same map sets the
            // value again and dispatches it to observers and the venue mapping.
            buyList.value = buyList.value

            if(discount.liveQuantity.value != null && discount.liveQuantity.value!! > 0)
                discount.liveQuantity.postValue(discount.liveQuantity.value!! - 1)

            //Debugging
            Log.d("BuylistViewModel", "putDiscount: Changed discounts on list")
        }
    }

    fun removeDiscount(discount: Discount, addToRemoved: Boolean = false) {
        //Find discount
        if(latestVenueSelected.value == discount.venueId) {
            var matchingDiscount: Discount? = null
            buyList.value?.forEach {
                if(it.key.id == discount.id) {
                    matchingDiscount = it.key
                }
            }

            //Get the discount and decrease value correctly
            if(matchingDiscount != null) {
                //Value is greater than 1, decrease by one
                if(buyList.value!![matchingDiscount!!]!! > 1) {
                    buyList.value?.put(
                        matchingDiscount!!,
                        buyList.value!![matchingDiscount!!]!!.minus(1)
                    )
                } else {
                    //Value is one, remove it from the item list
                    if(addToRemoved) {
                        lastRemovedDiscount.postValue(matchingDiscount)
                    }
                    buyList.value?.remove(matchingDiscount!!)
                    // Emptying the list posts a fresh map, so the mapped venue returns to 0 and
                    // any venue can be chosen next.
                    if (buyList.value?.size == 0) {
                        clearList()
                    }
                    // Resets the live stock to the stored entry's quantityCurrent rather than
                    // adding one.
                    discount.liveQuantity.postValue(matchingDiscount!!.quantityCurrent)
                }
            } else {
                //If not found there is nothing to remove
                return
            }

            buyList.value = buyList.value

            // Adds one unit back, capped so the stock never exceeds quantityCurrent.
            if(discount.liveQuantity.value != null && discount.liveQuantity.value!! < discount.quantityCurrent) {
                discount.liveQuantity.postValue(discount.liveQuantity.value!! + 1)
            }

        }
    }

    //Total discounted price
    val buyListTotalDiscountedPrice: Float get() {
        // Sums price times count, e.g. 2 × 1.50 + 1 × 0.99 = 3.99.
        var totalPrice = 0.0f
        buyList.value?.forEach {
            totalPrice += it.key.discountedPrice * it.value.toFloat()
        }
        return totalPrice
    }

    //Total old price
    val buyListTotalOldPrice: Float get() {
        var totalPrice = 0.0f
        buyList.value?.forEach {
            totalPrice += it.key.price * it.value.toFloat()
        }
        return totalPrice
    }

    fun getFormattedBuyListString(): String {
        val stringBuilder = StringBuilder()
        // Builds "id/count" pairs separated by commas, e.g. "12/2,7/1", with no trailing comma;
        // order follows HashMap iteration and an empty map gives "".
        buyList.value!!.onEachIndexed { idx, it ->
            stringBuilder.append("${it.key.id}/${it.value}")
            if(idx < buyList.value!!.size - 1) {
                stringBuilder.append(',')
            }
        }
        return stringBuilder.toString()
    }

    val totalPriceInCents: Int get() {
        // toInt truncates, so a float product just below a whole number drops a cent.
        return (buyListTotalDiscountedPrice * 100).toInt()
    }

    fun cancelLastReservation() {
        val jsonObject = JSONObject()
        jsonObject.apply {
            // org.json removes a key put with null, so a missing transaction leaves it out of the
            // body.
            put("transaction", lastTransactionValue.value)
        }
        val call = retrofit.api.cancelReservation(jsonObject.toString())
        // Both outcomes are only logged; the list and transaction value are left unchanged.
        call.enqueue {
            onResponse = {
                Log.d("BuyListVM", "cancelLastReservation: Reservation cancelled, response ${it.body()}")
            }
            onFailure = {
                Log.e("BuyListVM", "cancelLastReservation: Error on cancellation")
                it!!.printStackTrace()
            }
        }
    }

    fun getAmountForDiscount(discount: Discount): Int {
        // Returns 0 when the discount is not in the list.
        return buyList.value?.entries?.find { it.key.id == discount.id }?.value ?: 0
    }
}
