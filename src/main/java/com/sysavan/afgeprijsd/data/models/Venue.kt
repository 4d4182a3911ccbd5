/*
 * Realm-persisted venue record with contact details, coordinates and links to its chain, type,
 * config and discounts. Until calculateDistanceFromUser runs with a user position,
 * distanceFromUser keeps its 0.0 default. The typeIcon getter and the two image helpers turn type,
 * logo and locationDetail into display values.
 */
package com.sysavan.afgeprijsd.data.models

import com.sysavan.afgeprijsd.R
import com.sysavan.afgeprijsd.rework.extensions.toNoFoodWastedString
import com.sysavan.afgeprijsd.utils.OverstockUtils
import io.realm.RealmList
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey
import java.util.Date

open class Venue : RealmObject() {

    @PrimaryKey
    var id: Int = 0
    var chain: Chain? = null
    var type: VenueType? = null
    var config: VenueConfig? = null
    var title: String = ""
    var logo: String? = ""
    var locationDetail: String? = ""
    var message: String? = ""
    var website: String? = ""
    var address: String? = ""
    var zipcode: String? = ""
    var city: String? = ""
    var phone: String? = ""
    var email: String? = ""
    var lat: Double = 0.0
    var lon: Double = 0.0
    var order: Float = 0.0f
    var numberOfDiscounts: Int = 0
    var createdAt: Date = Date()
    var updatedAt: Date = Date()
    var distanceFromUser: Double = 0.0
    var isFavorite: Boolean = false
    var discounts: RealmList<Discount> = RealmList<Discount>()
    var followers: Int = 0

    // Distance is stored in kilometres
    fun calculateDistanceFromUser(userLat: Double, userLon: Double) {
        distanceFromUser = (OverstockUtils.distanceBetween(userLat, userLon, lat, lon) / 1000).toDouble()
    }

    val typeIcon: Int get() {
        // A missing type, like any unlisted type string, gets the supermarket icon.
        return when (type?.type) {
            "restaurant" -> R.drawable.icon_restaurants
            "supermarket" -> R.drawable.icon_supermarkets
            "farmer" -> R.drawable.icon_type_farmer
            else -> R.drawable.icon_supermarkets // default
        }
    }

    fun getFormattedLogo(): String {
        // The !! throws if logo is null, while an empty logo passes through to
        // toNoFoodWastedString.
        return logo!!.toNoFoodWastedString()
    }

    fun getFormattedDetailImage(): String {
        return when {
            // A locationDetail under 5 characters, such as an empty one, falls back to the logo; a
            // null locationDetail, or a null logo on that fallback path, throws at its !!.
            locationDetail!!.length < 5 -> logo!!.toNoFoodWastedString()
            else -> locationDetail!!.toNoFoodWastedString()
        }
    }
}
