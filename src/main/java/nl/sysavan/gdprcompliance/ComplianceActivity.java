/*
 * Consent screen shown to the user, with formatted text explaining what data is used and why.
 * Accepting flips the stored has-seen flag and closes the screen. The privacy button opens the
 * policy URL in another app. Declining goes through a confirmation dialog, which stores false for
 * five permission keys, flips the same flag and closes. All storage goes through GDPRHelper into
 * the GDPR preferences file.
 */
package nl.sysavan.gdprcompliance;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import static nl.sysavan.gdprcompliance.GDPRConstants.PREF_KEY_CAN_SAVE_LOCATION;
import static nl.sysavan.gdprcompliance.GDPRConstants.PREF_KEY_CAN_USE_ANALYTICS;
import static nl.sysavan.gdprcompliance.GDPRConstants.PREF_KEY_CAN_USE_FABRIC;
import static nl.sysavan.gdprcompliance.GDPRConstants.PREF_KEY_CAN_USE_PERSONALDATA;
import static nl.sysavan.gdprcompliance.GDPRConstants.PREF_KEY_CAN_USE_PUSH;
import static nl.sysavan.gdprcompliance.GDPRConstants.PREF_KEY_HAS_SEEN;

public class ComplianceActivity extends AppCompatActivity {
    private final static String TAG = "ComplianceActivity";


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.consent_main);

        findViewById(R.id.consent_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d(TAG, "onClick: clicked GDPR consent button");
                // getConsentBoolean defaults to true, so on a first visit this reads true and
                // stores false. GDPRHelper.hasConsent only checks whether the key exists, so
                // either stored value stops shouldShowGDPRActivity from opening this screen again.
                boolean hasConsent = GDPRHelper.getConsentBoolean(ComplianceActivity.this, PREF_KEY_HAS_SEEN);
                GDPRHelper.storeConsentBoolean(ComplianceActivity.this, PREF_KEY_HAS_SEEN, !hasConsent);
                finish();
            }
        });

        findViewById(R.id.privacy_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d(TAG, "onClick: clicked policy  button");
                Intent browserIntent = new Intent(Intent.ACTION_VIEW);
                // ACTION_VIEW lets the system choose an app for the URL from resources. If no app
                // can handle it, startActivity throws ActivityNotFoundException.
                browserIntent.setData(Uri.parse(getString(R.string.gdpr_privacy_policy_url)));
                startActivity(browserIntent);

            }
        });

        findViewById(R.id.no_consent_label).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showWarningPopup();
            }
        });


        ((TextView) findViewById(R.id.whatContent)).setText(Html.fromHtml(getString(R.string.gdpr_what_content)));

        ((TextView) findViewById(R.id.whyContent)).setText(Html.fromHtml(getString(R.string.gdpr_why_content)));

    }

    /**
     * Confirmation dialog for refusing consent. Only the positive button changes any stored value.
     */
    private void showWarningPopup() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.warning)
                .setMessage(R.string.gdpr_disagree)
                .setPositiveButton(R.string.dont_allow, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Set everything to false
                        GDPRHelper.storeConsentBoolean(ComplianceActivity.this, PREF_KEY_CAN_USE_FABRIC, false);
                        GDPRHelper.storeConsentBoolean(ComplianceActivity.this, PREF_KEY_CAN_SAVE_LOCATION, false);
                        GDPRHelper.storeConsentBoolean(ComplianceActivity.this, PREF_KEY_CAN_USE_PERSONALDATA, false);
                        GDPRHelper.storeConsentBoolean(ComplianceActivity.this, PREF_KEY_CAN_USE_ANALYTICS, false);
                        GDPRHelper.storeConsentBoolean(ComplianceActivity.this, PREF_KEY_CAN_USE_PUSH, false);

                        // Flips has-seen the same way as the consent button, so declining also
                        // records the key and the screen is not shown again.
                        boolean hasConsent = GDPRHelper.getConsentBoolean(ComplianceActivity.this, PREF_KEY_HAS_SEEN);
                        GDPRHelper.storeConsentBoolean(ComplianceActivity.this, PREF_KEY_HAS_SEEN, !hasConsent);
                        dialog.dismiss();
                        finish();

                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Cancel only closes the dialog, so the consent screen stays open and
                        // nothing is stored.
                        dialog.dismiss();
                    }
                });

        AlertDialog dialog = builder.create();
        dialog.show();

    }
}
