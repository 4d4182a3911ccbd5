/*
 * Keeps the bottom orders button in step with the order count. A positive count enables the
 * button, shows the count in its bubble and attaches OrdersClickListener. A count of zero or less
 * disables the button and clears the bubble.
 */
package com.sysavan.afgeprijsd.rework.home

import androidx.lifecycle.Observer

class OrdersObserver (val fragment: NewHomeFragment) : Observer<Int> {
    override fun onChanged(amountOfOrders: Int) {
        if (amountOfOrders > 0) {
            fragment.binding.apply {
                bottomOrdersButton.isEnabled = true
                bottomOrdersButton.setBubbleAmount(amountOfOrders)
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
