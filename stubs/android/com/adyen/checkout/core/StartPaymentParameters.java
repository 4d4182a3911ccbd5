// Stand-in for Adyen checkout 2.x com.adyen.checkout.core.StartPaymentParameters: the payment session the
// merchant server handed back.
package com.adyen.checkout.core;

public class StartPaymentParameters {

    private final String paymentSession;

    public StartPaymentParameters(String paymentSession) {
        this.paymentSession = paymentSession;
    }

    public String getPaymentSession() {
        return paymentSession;
    }
}
