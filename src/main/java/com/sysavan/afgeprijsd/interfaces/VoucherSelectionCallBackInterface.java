/*
 * Declares a single no-argument, no-result callback that an implementer runs when asked to
 * generate vouchers.
 */
package com.sysavan.afgeprijsd.interfaces;

public interface VoucherSelectionCallBackInterface {
    void generateVouchers();
}
