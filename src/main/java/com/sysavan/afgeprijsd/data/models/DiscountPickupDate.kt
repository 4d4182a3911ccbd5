/*
 * Realm record of a start-to-end window; start and end are nullable but default to construction
 * time.
 */
package com.sysavan.afgeprijsd.data.models

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey
import java.util.Date

open class DiscountPickupDate : RealmObject() {
    @PrimaryKey
    var id: Int = 0
    var start: Date? = Date()
    var end: Date? = Date()
    var createdAt: Date = Date()
    var updatedAt: Date = Date()
}
