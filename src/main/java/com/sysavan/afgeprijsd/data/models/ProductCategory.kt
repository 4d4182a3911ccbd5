/*
 * Realm record of a product category; title, desc and image are nullable yet start as empty
 * strings.
 */
package com.sysavan.afgeprijsd.data.models

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey
import java.util.Date

open class ProductCategory : RealmObject() {
    @PrimaryKey
    var id: Int = 0
    var title: String? = ""
    var desc: String? = ""
    var image: String? = ""
    var createdAt: Date = Date()
    var updatedAt: Date = Date()
}
