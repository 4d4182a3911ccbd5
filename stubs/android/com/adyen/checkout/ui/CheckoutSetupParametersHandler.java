// Stand-in for Adyen checkout 2.x com.adyen.checkout.ui.CheckoutSetupParametersHandler.
package com.adyen.checkout.ui;

import com.adyen.checkout.core.CheckoutException;

public interface CheckoutSetupParametersHandler {
    void onRequestPaymentSession(CheckoutSetupParameters checkoutSetupParameters);

    void onError(CheckoutException checkoutException);
}
