// Stand-in for Adyen checkout 2.x com.adyen.checkout.core.PaymentMethodHandler: result codes and result keys of
// the payment flow, and the Util that reads them from the result intent.
package com.adyen.checkout.core;

import android.app.Activity;
import android.content.Intent;

public interface PaymentMethodHandler {

    int RESULT_CODE_OK = Activity.RESULT_OK;
    int RESULT_CODE_CANCELED = Activity.RESULT_CANCELED;
    String RESULT_PAYMENT_RESULT = "RESULT_PAYMENT_RESULT";
    String RESULT_CHECKOUT_EXCEPTION = "RESULT_CHECKOUT_EXCEPTION";

    /** Runs the payment flow; its result reaches activity.onActivityResult under requestCode. */
    void handlePaymentMethodDetails(Activity activity, int requestCode);

    final class Util {
        private Util() {
        }

        public static PaymentResult getPaymentResult(Intent intent) {
            return intent == null ? null : (PaymentResult) intent.getSerializableExtra(RESULT_PAYMENT_RESULT);
        }

        public static CheckoutException getCheckoutException(Intent intent) {
            return intent == null ? null : (CheckoutException) intent.getSerializableExtra(RESULT_CHECKOUT_EXCEPTION);
        }
    }
}
