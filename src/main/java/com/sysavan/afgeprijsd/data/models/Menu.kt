/*
 * Realm record of a priced menu item under a venue id that links ingredients and tags; photo and
 * description are nullable but start empty.
 */
package com.sysavan.afgeprijsd.data.models

import io.realm.RealmList
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey
import java.util.Date

open class Menu : RealmObject() {
    @PrimaryKey
    var id: Int = 0
    var photo: String? = ""
    var title: String = ""
    var description: String? = ""
    var price: Float = 0f
    var venueId: Int = 0
    var ingredients: RealmList<Ingredient> = RealmList()
    var tags: RealmList<Tag> = RealmList()
    var createdAt: Date = Date()
    var updatedAt: Date = Date()
}
