/*
 * Forwards each click on the views it is attached to, together with the fixed Discount given at
 * construction, to the supplied callback.
 */
package com.sysavan.afgeprijsd.rework.home

import android.view.View

import com.sysavan.afgeprijsd.data.models.Discount

class DiscountClickListener(
    private val discount: Discount,
    private val onItemClickCallback: OnItemClickCallback
) :View.OnClickListener{
    override fun onClick(view: View) {
        onItemClickCallback.onDiscountClicked(view, discount)
    }

    interface OnItemClickCallback {
        fun onDiscountClicked(view: View, discount: Discount)
    }
}
