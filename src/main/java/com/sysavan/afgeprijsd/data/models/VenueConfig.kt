/*
 * Realm-persisted per-venue settings keyed by an integer id: opening hours, boolean feature
 * switches, a discount visibility radius and a prices string, plus creation and update timestamps;
 * Venue links to it through its config field.
 */
package com.sysavan.afgeprijsd.data.models

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey
import java.util.Date

open class VenueConfig : RealmObject() {

    @PrimaryKey
    var id: Int = 0
    var openingHours: String? = ""
    var infiniteExpirationDate: Boolean = false
    var earlyExpirationDate: Boolean = false
    var boxEnabled: Boolean = false
    var discountsOnLocationOnly: Boolean = false
    var discountVisibilityRadius: Int = 0
    var hasVouchers: Boolean = false
    var allowsWallet: Boolean = false
    var percentageEnabled: Boolean = false
    var prices: String = ""
    var createdAt: Date = Date()
    var updatedAt: Date = Date()
}
