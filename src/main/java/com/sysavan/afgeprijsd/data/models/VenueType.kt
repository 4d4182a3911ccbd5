/*
 * Realm-stored venue type record keyed by an integer id, with creation and update times.
 */
package com.sysavan.afgeprijsd.data.models

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey
import java.util.Date

open class VenueType : RealmObject() {
    @PrimaryKey
    var id: Int = 0
    var type: String = ""

    var createdAt: Date = Date()
    var updatedAt: Date = Date()
}
