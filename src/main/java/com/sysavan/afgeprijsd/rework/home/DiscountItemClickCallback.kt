/*
 * Handles taps inside a discount row. Tapping the row body expands the enclosing DiscountView.
 * Tapping a basket or order control records the venue on the current user and adds the discount to
 * the buy list view model. It then opens a RestaurantDiscountDetailsDialog and logs a Firebase
 * add-to-cart event. The basket path first ignores discounts from any venue other than the one
 * already selected on the buy list.
 */
package com.sysavan.afgeprijsd.rework.home

import android.os.Bundle
import android.util.Log
import android.view.View
import com.sysavan.afgeprijsd.R
import com.sysavan.afgeprijsd.data.models.Discount
import com.sysavan.afgeprijsd.rework.dialogs.RestaurantDiscountDetailsDialog
import com.sysavan.afgeprijsd.rework.views.DiscountView
import com.google.firebase.analytics.FirebaseAnalytics

class DiscountItemClickCallback(private val fragment: NewHomeFragment) : DiscountClickListener.OnItemClickCallback {
    override fun onDiscountClicked(view: View, discount: Discount) {
        when (view.id) {
            R.id.discount_click_catcher, R.id.main_group -> {
                // The listener is set on a nested sublayer, so go up four parents to the actual discount
                (view.parent.parent.parent.parent as? DiscountView)?.expandItem()
            }
            R.id.basket_plus, R.id.basket_imageview, R.id.discount_button_group, R.id.discount_order_button -> {
                // A selection of 0 lets every venue through. A null selection blocks every
                // discount, since null differs from both the venue id and 0.
                if (discount.venueId != fragment.buyListViewModel.latestVenueSelected.value && (fragment.buyListViewModel.latestVenueSelected.value != 0)) {
                    return
                }

                fragment.currentUserUser.addSupermarketToListAndReturn(discount.venueId.toString())

                fragment.buyListViewModel.putDiscount(discount)

                Log.d("Discount", "onDiscountClicked: Clicked discount ${discount.title}")

                val fm = fragment.activity?.supportFragmentManager
                val newFragment = RestaurantDiscountDetailsDialog(discount)
                // This requires the fragment to be attached, because without an activity fm is
                // null and the !! throws.
                newFragment.show(fm!!, "menu_item_dialog")

                val bundle = Bundle()
                bundle.putString(FirebaseAnalytics.Param.ITEM_ID, discount.id.toString())
                bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, discount.title)
                // Price and value both carry the discounted price, for a quantity of one.
                bundle.putDouble(FirebaseAnalytics.Param.PRICE, discount.discountedPrice.toDouble())
                bundle.putDouble(FirebaseAnalytics.Param.VALUE, discount.discountedPrice.toDouble())
                bundle.putString(FirebaseAnalytics.Param.CURRENCY, "EUR")
                bundle.putLong(FirebaseAnalytics.Param.QUANTITY, 1)

                FirebaseAnalytics.getInstance(fragment.context!!).logEvent(FirebaseAnalytics.Event.ADD_TO_CART, bundle)
            }
        }
    }
}
