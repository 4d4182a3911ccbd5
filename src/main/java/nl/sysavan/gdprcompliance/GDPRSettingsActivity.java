/*
 * Settings screen where the user toggles consent for crash reporting, analytics, location and
 * push. Intent extras choose which cards are visible. Stored values are loaded into fields, switch
 * listeners update only those fields, and nothing is written until the save button is pressed.
 * Back shows a reminder instead of leaving. If crash reporting was on and is now off, saving asks
 * to restart the app.
 */
package nl.sysavan.gdprcompliance;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;

import java.util.Set;

import static nl.sysavan.gdprcompliance.GDPRConstants.PREF_KEY_CAN_SAVE_LOCATION;
import static nl.sysavan.gdprcompliance.GDPRConstants.PREF_KEY_CAN_USE_ANALYTICS;
import static nl.sysavan.gdprcompliance.GDPRConstants.PREF_KEY_CAN_USE_FABRIC;
import static nl.sysavan.gdprcompliance.GDPRConstants.PREF_KEY_CAN_USE_PERSONALDATA;
import static nl.sysavan.gdprcompliance.GDPRConstants.PREF_KEY_CAN_USE_PUSH;
import static nl.sysavan.gdprcompliance.GDPRHelper.getConsentBoolean;
import static nl.sysavan.gdprcompliance.GDPRHelper.storeConsentBoolean;

public class GDPRSettingsActivity extends AppCompatActivity {
    /**
     * Working copy of the switches, written to preferences only by saveSettings. oldUseFabric
     * keeps the value loaded at start so that an on-to-off change can be detected.
     */
    boolean canUseFabric, canUseLocation, canUseAnalytics, canUsePersonalData, oldUseFabric, canUsePush;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.consent_settings);

        // Obtain from bundle which switches need to be shown
        if(getIntent().getExtras() != null) {
            Bundle extras = getIntent().getExtras();
            Set<String> keySet = extras.keySet();
            for (String key : keySet) {

                switch (key) {
                    case GDPRConstants.SETTINGS_HAS_FABRIC:
                    case GDPRConstants.SETTINGS_HAS_ANALYTICS:
                    case GDPRConstants.SETTINGS_HAS_DATA_REQUEST:
                    case GDPRConstants.SETTINGS_HAS_PUSH:
                    case GDPRConstants.SETTINGS_HAS_LOCATION:
                        // Bundle.getBoolean returns false for a value that is missing or not a
                        // boolean, which hides that card.
                        showSettingsCard(key, extras.getBoolean(key));
                        break;
                }

            }
        }
        // Stored values are applied with setChecked before any listeners are attached, so the
        // initial state does not fire them.
        setUpSwitch();
        findViewById(R.id.settings_save_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveSettings();
            }
        });
    }

    @Override
    public void onBackPressed() {
        Toast.makeText(this, R.string.press_to_save, Toast.LENGTH_SHORT).show();
    }

    /**
     * true sets the card to VISIBLE and false sets it to GONE, which also removes it from the
     * layout.
     */
    private void showSettingsCard(String key, boolean bool) {
        switch (key) {
            case GDPRConstants.SETTINGS_HAS_FABRIC:
                if (bool) {
                    findViewById(R.id.fabric_card).setVisibility(View.VISIBLE);
                } else {
                    findViewById(R.id.fabric_card).setVisibility(View.GONE);
                }
                break;
            case GDPRConstants.SETTINGS_HAS_ANALYTICS:
                if (bool) {
                    findViewById(R.id.analytics_card).setVisibility(View.VISIBLE);
                } else {
                    findViewById(R.id.analytics_card).setVisibility(View.GONE);
                }
                break;
            case GDPRConstants.SETTINGS_HAS_LOCATION:
                if (bool) {
                    findViewById(R.id.location_card).setVisibility(View.VISIBLE);
                } else {
                    findViewById(R.id.location_card).setVisibility(View.GONE);
                }
                break;
            case GDPRConstants.SETTINGS_HAS_PUSH:
                if (bool) {
                    findViewById(R.id.push_card).setVisibility(View.VISIBLE);
                } else {
                    findViewById(R.id.push_card).setVisibility(View.GONE);
                }
        }
    }

    private void setUpSwitch() {
        canUseFabric = getConsentBoolean(this, PREF_KEY_CAN_USE_FABRIC);
        canUseAnalytics = getConsentBoolean(this, PREF_KEY_CAN_USE_ANALYTICS);
        canUseLocation = getConsentBoolean(this, PREF_KEY_CAN_SAVE_LOCATION);
        canUsePersonalData = getConsentBoolean(this, PREF_KEY_CAN_USE_PERSONALDATA);
        canUsePush = getConsentBoolean(this, PREF_KEY_CAN_USE_PUSH);
        // Snapshot taken before any toggling, so saveSettings can compare the loaded value with
        // the final one.
        oldUseFabric = canUseFabric;

        ((SwitchCompat) findViewById(R.id.fabricConsentSwitch)).setChecked(canUseFabric);
        ((SwitchCompat) findViewById(R.id.analyticsConsentSwitch)).setChecked(canUseAnalytics);
        ((SwitchCompat) findViewById(R.id.locationConsentSwitch)).setChecked(canUseLocation);
        ((SwitchCompat) findViewById(R.id.pushConsentSwitch)).setChecked(canUsePush);


        ((SwitchCompat) findViewById(R.id.fabricConsentSwitch)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Only the field changes here; the preference is written later in saveSettings.
                if (isChecked) {
                    canUseFabric = true;
                } else {
                    canUseFabric = false;
                }
            }
        });
        ((SwitchCompat) findViewById(R.id.analyticsConsentSwitch)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    canUseAnalytics = true;
                } else {
                    canUseAnalytics = false;
                }
            }
        });
        ((SwitchCompat) findViewById(R.id.locationConsentSwitch)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    canUseLocation = true;
                } else {
                    canUseLocation = false;
                }
            }
        });
        ((SwitchCompat) findViewById(R.id.pushConsentSwitch)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    canUsePush = true;
                } else {
                    canUsePush = false;
                }
            }
        });

    }

    /**
     * All five values are written before the restart check, so cancelling the popup still leaves
     * them saved. canUsePersonalData has no switch here, so it is stored with the value read in
     * setUpSwitch. Example: loaded true and switched off gives the popup; every other combination
     * shows a toast and closes.
     */
    private void saveSettings() {
        storeConsentBoolean(this, PREF_KEY_CAN_USE_FABRIC, canUseFabric);
        storeConsentBoolean(this, PREF_KEY_CAN_USE_ANALYTICS, canUseAnalytics);
        storeConsentBoolean(this, PREF_KEY_CAN_SAVE_LOCATION, canUseLocation);
        storeConsentBoolean(this, PREF_KEY_CAN_USE_PERSONALDATA, canUsePersonalData);
        storeConsentBoolean(this, PREF_KEY_CAN_USE_PUSH, canUsePush);

        if (oldUseFabric && !canUseFabric) {
            showWarningPopup();
        } else {
            Toast.makeText(this, R.string.settings_saved, Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    /**
     * Restart prompt shown after crash reporting is switched off. OK finishes this screen and
     * starts the app's launch activity.
     */
    private void showWarningPopup() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.warning)
                .setMessage(R.string.crash_report_restart)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Toast.makeText(GDPRSettingsActivity.this, R.string.settings_saved, Toast.LENGTH_SHORT).show();
                        finish();
                        // Uses the package's own launch intent. FLAG_ACTIVITY_CLEAR_TOP removes
                        // any activities above it if it is already in the task.
                        Intent mStartActivity = getBaseContext().getPackageManager().getLaunchIntentForPackage(getBaseContext().getPackageName());
                        mStartActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(mStartActivity);

                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Dismissing leaves the settings stored and this screen open.
                        dialog.dismiss();
                    }
                }).create();

        builder.create().show();

    }



}
