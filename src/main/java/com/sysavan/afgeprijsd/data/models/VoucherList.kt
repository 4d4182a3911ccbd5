package com.sysavan.afgeprijsd.data.models

import com.sysavan.afgeprijsd.entities.VouchersItem

/** Holds a list of vouchers */
class VoucherList {
    /**
     * Null until set, which is distinct from an empty list.
     */
    var vouchers: List<VouchersItem>? = null
}
