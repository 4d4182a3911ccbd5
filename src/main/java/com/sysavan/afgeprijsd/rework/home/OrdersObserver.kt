package com.sysavan.afgeprijsd.rework.home

import androidx.lifecycle.Observer

class OrdersObserver (val fragment: NewHomeFragment) : Observer<Any?> {
    override fun onChanged(any: Any?) {
        // Throws for a null or non-Int value.
        any as Int
        if (any > 0) {
            fragment.binding.apply {
                bottomOrdersButton.isEnabled = true
                bottomOrdersButton.setBubbleAmount(any)
                bottomOrdersButton.setOnClickListener(
                    OrdersClickListener(this@OrdersObserver)
                )
            }
        } else {
            fragment.binding.apply {
                bottomOrdersButton.isEnabled = false
                bottomOrdersButton.setBubbleAmount(0)
            }
        }
    }
}
