/*
 * Realm-stored price offer at a venue, linked to a menu, product or box and to pickup windows.
 * Title, image and description come from whichever linked item is set. The current stock count is
 * mirrored into an unsaved LiveData for observers, and toLegacyDiscount copies the offer into the
 * older entities model.
 */
package com.sysavan.afgeprijsd.data.models

import androidx.lifecycle.MutableLiveData
import io.realm.RealmList
import io.realm.RealmObject
import io.realm.annotations.Ignore
import io.realm.annotations.PrimaryKey
import java.text.SimpleDateFormat
import java.util.Date

open class Discount() : RealmObject() {

    @PrimaryKey
    var id: Int = 0
    var venueId: Int = 0

    var buyAmount: Int = 0

    var quantityTotal: Int = 0
    /**
     * The setter posts each new count to liveQuantity; postValue delivers on the main thread
     * later, so rapid changes may surface only the last one.
     */
    var quantityCurrent: Int = 0
        set(value) {
            field = value
            liveQuantity.postValue(value)

        }

    var price: Float = 0F
    var discountedPrice: Float = 0F
    var discountPercentage: Float = 0F

    var startDate: Date? = Date()
    var endDate: Date? = Date()

    var menu: Menu? = null
    var product: Product? = null
    var box: Box? = null

    var pickupDates: RealmList<DiscountPickupDate> = RealmList()

    var createdAt : Date = Date()
    var updatedAt: Date = Date()

    /**
     * Realm does not persist this field; it exists only on this object instance.
     */
    @Ignore
    var liveQuantity: MutableLiveData<Int>

    /**
     * Runs at construction, so the first value posted is the initial count of 0.
     */
    init {
        liveQuantity = MutableLiveData()
        liveQuantity.postValue(quantityCurrent)
    }

    val title: String get() {
        // Menu wins over product and product over box; with none set, the title is empty.
        return when {
            menu != null -> { menu!!.title}
            product != null -> { product!!.title}
            box != null -> { box!!.title}
            else -> { "" }
        }
    }

    val image: String? get() {
        return when {
            menu != null -> { menu!!.photo}
            product != null -> { product!!.photo}
            box != null -> { box!!.photo}
            else -> { "" }
        }
    }

    fun getDescription(): String? {
        return when {
            menu != null -> { menu!!.description }
            product != null -> { product!!.description }
            box != null -> { box!!.description }
            else -> { "" }
        }
    }

    fun toLegacyDiscount() : com.sysavan.afgeprijsd.entities.Discount {
        // "HH" is hour 0–23, so midnight formats as "00:00:00".
        val formatter = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        var legacyDiscount = com.sysavan.afgeprijsd.entities.Discount()

        legacyDiscount.setName(this.title)
        legacyDiscount.setDescription(this.getDescription())
        // Floats widen to Double, so 2.99F becomes 2.990000009536743.
        legacyDiscount.setPriceOld(this.price.toDouble())
        legacyDiscount.setPriceNew(this.discountedPrice.toDouble())
        // Only the first pickup date is exported; without one, or without a bound, that field stays null.
        legacyDiscount.setPickup_start(this.pickupDates.firstOrNull()?.start?.let { formatter.format(it) })
        legacyDiscount.setPickup_end(this.pickupDates.firstOrNull()?.end?.let { formatter.format(it) })
        legacyDiscount.setImage_url(this.image)

        return legacyDiscount
    }
}
