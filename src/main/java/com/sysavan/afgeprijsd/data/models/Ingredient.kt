/*
 * Realm record of a titled ingredient tied to a chain id and linked to any number of Tag objects.
 */
package com.sysavan.afgeprijsd.data.models

import io.realm.RealmList
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey
import java.util.Date

open class Ingredient : RealmObject() {
    @PrimaryKey var id: Int = 0
    var title: String = ""
    var chainId: Int = 0
    var tags: RealmList<Tag> = RealmList()
    var createdAt: Date = Date()
    var updatedAt: Date = Date()
}
