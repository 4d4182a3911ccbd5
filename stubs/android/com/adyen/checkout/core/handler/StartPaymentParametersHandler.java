// Stand-in for Adyen checkout 2.x com.adyen.checkout.core.handler.StartPaymentParametersHandler.
package com.adyen.checkout.core.handler;

import com.adyen.checkout.core.CheckoutException;
import com.adyen.checkout.core.StartPaymentParameters;

public interface StartPaymentParametersHandler {
    void onPaymentInitialized(StartPaymentParameters startPaymentParameters);

    void onError(CheckoutException checkoutException);
}
