// Stand-in for Adyen checkout 2.x com.adyen.checkout.ui.CheckoutController, the payment provider's checkout
// flow. No payment UI or provider server exists here: the flow answers UNPAID. handlePaymentMethodDetails
// delivers, on the main looper, RESULT_CODE_CANCELED with a CheckoutException to the activity's onActivityResult
// under the given request code, as the real flow does when the shopper cancels. Only test code may set
// answerPaid, which makes the flow deliver RESULT_CODE_OK with a PaymentResult instead.
package com.adyen.checkout.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.adyen.checkout.core.CheckoutException;
import com.adyen.checkout.core.PaymentMethodHandler;
import com.adyen.checkout.core.PaymentResult;
import com.adyen.checkout.core.StartPaymentParameters;
import com.adyen.checkout.core.handler.StartPaymentParametersHandler;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.UUID;

public final class CheckoutController {

    /** For tests only: when true the payment flow answers paid. */
    public static boolean answerPaid = false;

    private CheckoutController() {
    }

    public static void startPayment(Activity activity, CheckoutSetupParametersHandler handler) {
        handler.onRequestPaymentSession(new CheckoutSetupParameters("adyencheckout://" + activity.getPackageName(),
                UUID.randomUUID().toString()));
    }

    public static void handlePaymentSessionResponse(Activity activity, String encodedPaymentSession,
                                                    StartPaymentParametersHandler handler) {
        if (encodedPaymentSession == null || encodedPaymentSession.isEmpty()) {
            handler.onError(new CheckoutException("Invalid payment session"));
        } else {
            handler.onPaymentInitialized(new StartPaymentParameters(encodedPaymentSession));
        }
    }

    public static PaymentMethodHandler getCheckoutHandler(StartPaymentParameters startPaymentParameters) {
        return new PaymentMethodHandler() {
            @Override
            public void handlePaymentMethodDetails(final Activity activity, final int requestCode) {
                final Intent data = new Intent();
                final int resultCode;
                if (answerPaid) {
                    resultCode = RESULT_CODE_OK;
                    data.putExtra(RESULT_PAYMENT_RESULT, new PaymentResult("Authorised"));
                } else {
                    resultCode = RESULT_CODE_CANCELED;
                    data.putExtra(RESULT_CHECKOUT_EXCEPTION, new CheckoutException("Payment cancelled"));
                }
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Method onActivityResult = Activity.class.getDeclaredMethod("onActivityResult",
                                    int.class, int.class, Intent.class);
                            onActivityResult.setAccessible(true);
                            onActivityResult.invoke(activity, requestCode, resultCode, data);
                        } catch (InvocationTargetException e) {
                            if (e.getCause() instanceof RuntimeException) {
                                throw (RuntimeException) e.getCause();
                            }
                            throw new IllegalStateException(e.getCause());
                        } catch (ReflectiveOperationException e) {
                            throw new IllegalStateException(e);
                        }
                    }
                });
            }
        };
    }
}
