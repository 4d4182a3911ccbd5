/*
 * Realm record holding ordered links to Discount and Venue objects, both lists empty until filled.
 */
package com.sysavan.afgeprijsd.data.models

import io.realm.RealmList
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

open class Home : RealmObject() {
    @PrimaryKey var id: Int = 0
    var discounts: RealmList<Discount> = RealmList()
    var venues: RealmList<Venue> = RealmList()
}
