/*
 * Realm-stored group of a venue's menus, ingredients, products and tags; Discount takes its title,
 * photo and description when no menu or product is set.
 */
package com.sysavan.afgeprijsd.data.models

import io.realm.RealmList
import io.realm.RealmObject
import java.util.Date

open class Box() : RealmObject() {

    var id: Int = 0
    var venueId: Int = 0
    var photo: String? = ""
    var title: String = ""
    var description: String? = ""
    var menus: RealmList<Menu> = RealmList()
    var ingredients: RealmList<Ingredient> = RealmList()
    var products: RealmList<Product> = RealmList()
    var tags: RealmList<Tag> = RealmList()
    var createdAt : Date = Date()
    var updatedAt: Date = Date()
}
