/*
 * On tap, opens the order overview in the home fragment container and adds it to the back stack,
 * so Back restores the previous content. It throws if the fragment has no activity.
 */
package com.sysavan.afgeprijsd.rework.home

import android.view.View
import com.sysavan.afgeprijsd.R
import com.sysavan.afgeprijsd.fragments.restaurants.RestaurantOrderOverviewFragment

class OrdersClickListener(private val observer: OrdersObserver) : View.OnClickListener {
    override fun onClick(view: View) {
        observer.fragment.activity!!.supportFragmentManager.beginTransaction()
            .replace(R.id.activity_home_fragment_container, RestaurantOrderOverviewFragment.instance)
            .addToBackStack(null)
            .commitAllowingStateLoss()
    }
}
