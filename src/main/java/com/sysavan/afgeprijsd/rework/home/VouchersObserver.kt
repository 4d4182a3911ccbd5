/*
 * Whenever a non-null list arrives, even an empty one, enables the bottom vouchers button, passes
 * it the list and attaches VouchersClickListener. A null list leaves the button unchanged.
 */
package com.sysavan.afgeprijsd.rework.home

import androidx.lifecycle.Observer
import com.sysavan.afgeprijsd.entities.VouchersItem

class VouchersObserver(val fragment: NewHomeFragment) : Observer<List<VouchersItem>?> {

    override fun onChanged(vouchers: List<VouchersItem>?) {
        if (vouchers != null) {
            fragment.binding.apply {
                bottomVouchersButton.isEnabled = true
                bottomVouchersButton.setVouchers(vouchers)
                bottomVouchersButton.setOnClickListener(
                    VouchersClickListener(this@VouchersObserver)
                )
            }
        }
    }

}
