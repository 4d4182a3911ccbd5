// Stand-in for Play services' com.google.android.gms.common.api.ResolvableApiException: a failure the user can
// resolve (the settings checks of the stand-ins never fail, so none is made).
package com.google.android.gms.common.api;

import android.app.Activity;
import android.content.IntentSender;

public class ResolvableApiException extends Exception {

    public void startResolutionForResult(Activity activity, int requestCode) throws IntentSender.SendIntentException {
        throw new IntentSender.SendIntentException("No resolution in the stand-in");
    }
}
