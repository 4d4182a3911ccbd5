package com.sysavan.afgeprijsd.rework.home

import androidx.lifecycle.Observer

class VouchersObserver(val fragment: NewHomeFragment) : Observer<Any?> {

    override fun onChanged(t: Any?) {
        t as List<*>?

        if (t != null) {
            fragment.binding.apply {
                bottomVouchersButton.isEnabled = true
                bottomVouchersButton.setVouchers(t)
                bottomVouchersButton.setOnClickListener(
                    VouchersClickListener(this@VouchersObserver)
                )
            }
        }
    }

}
