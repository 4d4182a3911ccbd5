// Stand-in for Adyen checkout 2.x com.adyen.checkout.core.PaymentResult: the payload a finished payment returns.
package com.adyen.checkout.core;

import java.io.Serializable;

public class PaymentResult implements Serializable {

    private final String payload;

    public PaymentResult(String payload) {
        this.payload = payload;
    }

    public String getPayload() {
        return payload;
    }
}
