/*
 * Realm-persisted tag record keyed by an integer id, with optional description and image plus
 * creation and update timestamps.
 */
package com.sysavan.afgeprijsd.data.models

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey
import java.util.Date

open class Tag : RealmObject() {

    @PrimaryKey
    var id: Int = 0
    var title: String = ""
    var desc: String? = ""
    var image: String? = ""
    var createdAt: Date = Date()
    var updatedAt: Date = Date()
}
