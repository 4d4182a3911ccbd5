/*
 * Realm-stored chain record with the same shape as Box, except that its description field is named
 * desc.
 */
package com.sysavan.afgeprijsd.data.models

import io.realm.RealmList
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey
import java.util.Date

open class Chain() : RealmObject() {

    /**
     * Realm rejects a second stored Chain with the same id.
     */
    @PrimaryKey
    var id: Int = 0
    var venueId: Int = 0
    var photo: String? = ""
    var title: String = ""
    var desc: String? = ""
    var menus: RealmList<Menu> = RealmList()
    var ingredients: RealmList<Ingredient> = RealmList()
    var products: RealmList<Product> = RealmList()
    var tags: RealmList<Tag> = RealmList()
    var createdAt : Date = Date()
    var updatedAt: Date = Date()
}
