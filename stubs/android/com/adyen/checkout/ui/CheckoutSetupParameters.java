// Stand-in for Adyen checkout 2.x com.adyen.checkout.ui.CheckoutSetupParameters: the return URL and the SDK token
// the merchant server needs to create a payment session.
package com.adyen.checkout.ui;

public class CheckoutSetupParameters {

    private final String returnUrl;
    private final String sdkToken;

    CheckoutSetupParameters(String returnUrl, String sdkToken) {
        this.returnUrl = returnUrl;
        this.sdkToken = sdkToken;
    }

    public String getReturnUrl() {
        return returnUrl;
    }

    public String getSdkToken() {
        return sdkToken;
    }

    @Override
    public String toString() {
        return "CheckoutSetupParameters{returnUrl=" + returnUrl + "}";
    }
}
