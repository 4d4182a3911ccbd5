/*
 * Realm record of a product with at most one linked category, any number of tag links, a chain id,
 * and an EAN barcode stored as a Long.
 */
package com.sysavan.afgeprijsd.data.models

import io.realm.RealmList
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey
import java.util.Date

open class Product : RealmObject() {
    @PrimaryKey
    var id: Int = 0
    var photo: String? = ""
    var title: String = ""
    var description: String? = ""
    var category: ProductCategory? = null
    var eanCode: Long = 0
    var chainId: Int = 0
    var tags: RealmList<Tag> = RealmList()
    var createdAt: Date = Date()
    var updatedAt: Date = Date()
}
