// Stand-in for Adyen checkout 2.x com.adyen.checkout.core.CheckoutException.
package com.adyen.checkout.core;

public class CheckoutException extends Exception {

    private final String payload;

    public CheckoutException(String payload) {
        super(payload);
        this.payload = payload;
    }

    public String getPayload() {
        return payload;
    }
}
