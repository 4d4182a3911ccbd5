/*
 * Holds one line of an order's Details list, read from the JSON keys named in the annotations. It
 * is Serializable so a serialized OrderModel can carry it.
 */
package com.sysavan.afgeprijsd.entities.restaurants

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class DetailsItem : Serializable {
    @SerializedName("newp")
    var newp: String? = null
    @SerializedName("buyammount")
    var buyammount: String? = null
    @SerializedName("title")
    var title: String? = null
    @SerializedName("description")
    var description: String? = null
    override fun toString(): String {
        return "DetailsItem(newp=" + newp + ", buyammount=" + buyammount + ", title=" + title + ", description=" + description + ")"
    }
}
