/*
 * Runs the splash step before login: it spins a loading image, checks a remote configuration and
 * then routes the user onward. On resume with a network, the configuration response body is cached
 * in shared preferences and passed to handleConfig; on failure the cached copy is reused, or a
 * dialog offers exit or Wi-Fi settings. handleConfig shows a maintenance or update dialog, or
 * calls doInit, which creates the database, stores push extras on the application object and calls
 * tryConnect. tryConnect opens login when online; offline, tryGetUser opens home for a valid
 * stored user or warns. Without a network at resume, doInit runs directly and the configuration
 * check is skipped.
 */
package com.sysavan.afgeprijsd.activities.login;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.crashlytics.android.Crashlytics;
import com.sysavan.afgeprijsd.R;
import com.sysavan.afgeprijsd.activities.ActivityHome;
import com.sysavan.afgeprijsd.application.NoFoodWastedApp;
import com.sysavan.afgeprijsd.async.AsyncResponse;
import com.sysavan.afgeprijsd.database.CurrentUser;
import com.sysavan.afgeprijsd.database.DataBase;
import com.sysavan.afgeprijsd.database.OverstockCP;
import com.sysavan.afgeprijsd.entities.Supermarket;
import com.sysavan.afgeprijsd.entities.User;
import com.sysavan.afgeprijsd.retrofit.api.NoFoodWastedApiManager;
import com.sysavan.afgeprijsd.utils.NetworkManager;
import com.sysavan.afgeprijsd.utils.OverstockSP;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;

import io.fabric.sdk.android.Fabric;

import nl.sysavan.gdprcompliance.GDPRHelper;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ActivityLoading extends Activity implements AsyncResponse {

	/**
	 * Rotating spinner image; onDestroy clears its drawable callback and drops the reference.
	 */
	private ImageView mSpinnerLoader;

	private static final String LOGTAG = "ActivityLoading";
	private static final String TAG = "ACTIVITY_LOADING";
	private static final String GOOGLE_API_PROJECT_NUMBER = "YOUR_GCM_SENDER_ID";
	/**
	 * Request code passed to the Play Services error dialog in checkPlayServices.
	 */
	private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;
	/**
	 * Both alias this activity so the anonymous listeners and callbacks below can reach it without
	 * qualifying this.
	 */
	private Activity activity = this;
	private Context context = this;
	/**
	 * Guards doInit so its body runs once; onResume without network clears it first, so each
	 * offline resume runs init again.
	 */
	private boolean alreadyInit = false;
	/**
	 * Progress marker set by doInit: 1 while the database is being created, 2 once that and the
	 * popup counter reset are done.
	 */
	private int initstate = 0;

	/**
	 * Holds whichever update or maintenance dialog was last shown, so onPause can dismiss it.
	 */
	AlertDialog updateDialog;
	/**
	 * Start time taken in onStart; tryGetUser and isLoadingDone log the elapsed milliseconds
	 * against it.
	 */
	long timing;

	@Override
	protected void onStart() {
		super.onStart();

		NoFoodWastedApp application = (NoFoodWastedApp) getApplication();

		GDPRHelper.canUseAnalytics(this);

		timing = System.currentTimeMillis();

		// Crash reporting starts only when the GDPR helper allows it, and the start time is then
		// recorded as a Crashlytics key.
		if(GDPRHelper.canUseFabric(this)){
			//Enable/Initialize Fabric Tracker
			Fabric.with(this, new Crashlytics());
			Crashlytics.setLong("LastFullStart", System.currentTimeMillis());
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Offline, the configuration check is skipped: the init guard is cleared and doInit goes
		// on to tryConnect, which takes the offline path.
		if (NetworkManager.isNetworkAvailable(ActivityLoading.this)) {

			// This local shadows the field so the log below times just the configuration request.
			final long timing = System.currentTimeMillis();


			// The request is asynchronous; both callbacks run later, possibly after the activity
			// has begun finishing, which is why each checks isFinishing.
			NoFoodWastedApiManager.getInstance(this).getApi().getConfiguration().enqueue(new Callback<String>() {
				@Override
				public void onResponse(Call<String> call, Response<String> response) {
					Log.d(TAG, "onResponse Config: Response is " + response.body());
					Log.d(TAG, "onResponse: Ran in " + (System.currentTimeMillis() - timing) + " ms");
					// An error status has no body: it goes the way of a failed request, to the
					// cached config or the "not connected" dialog.
					if (!response.isSuccessful() || response.body() == null) {
						onFailure(call, new IOException("Config request failed with status " + response.code()));
						return;
					}
					// Caches the raw body so a later failed request can reuse it.
					OverstockSP.retrieveSharedEditor(ActivityLoading.this).putString("config", "" + response.body()).commit();

					// A dialog cannot be shown, nor login started, once the activity is finishing.
					if (!isFinishing()) {
						handleConfig(response.body());
					}

				}

				@Override
				public void onFailure(Call<String> call, Throwable e) {
					Log.e(TAG, "onFailure: Fail yo", e);
					e.printStackTrace();

					if (!isFinishing()) {

						// With no cached config there is nothing to fall back on, so the user can
						// only exit or open Wi-Fi settings; the settings button finishes this
						// activity only if that intent starts.
						if (!OverstockSP.retrieveSharedPreferences(activity).contains("config")) {
							new AlertDialog.Builder(activity).setMessage(getString(R.string.not_connected)).setCancelable(false).setTitle(R.string.warning1)
									.setPositiveButton(getString(R.string.exit), new DialogInterface.OnClickListener() {

										@Override
										public void onClick(final DialogInterface di, final int i) {
											ActivityLoading.this.finish();
										}
									}).setNegativeButton(getString(R.string.open_network_settings), new DialogInterface.OnClickListener() {

										@Override
										public void onClick(final DialogInterface di, final int i) {
											try {
												startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
												ActivityLoading.this.finish();
											} catch (Exception e) {
												e.printStackTrace();
											}
										}
									}).show();
						} else {

							// Reuses the body cached by an earlier successful response, so a stale
							// copy still decides between maintenance, update and init.
							String cachedConfig = OverstockSP.retrieveSharedPreferences(activity).getString("config", "");

							handleConfig(cachedConfig);

						}
					}
				}
			});


		} else {
			alreadyInit = false;
			doInit();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Dismissing here keeps a dialog from outliving the visible activity; the next resume
		// reruns the config check and shows it again if still needed.
		if (updateDialog != null && updateDialog.isShowing()) {
			updateDialog.dismiss();
			updateDialog = null;
		}
	}

	@Override
	protected void onSaveInstanceState(final Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// When the launcher brings an existing task to the front, this new instance finishes at
		// once instead of running the splash flow a second time.
		if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
			finish();
			return;
		}

		setContentView(R.layout.activity_loading_screen_new);

		/// Loading spinner
		mSpinnerLoader = findViewById(R.id.loading_spinner);
		Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.rotator);
		mSpinnerLoader.startAnimation(animation);

		// Fetches the Firebase instance ID token only to log it; a failed task logs a warning and
		// leaves the loading flow untouched.
		FirebaseInstanceId.getInstance().getInstanceId()
				.addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
					@Override
					public void onComplete(@NonNull Task<InstanceIdResult> task) {
						if (!task.isSuccessful()) {
							Log.w(TAG, "getInstanceId failed", task.getException());
							return;
						}

						// Get new Instance ID token
						String token = task.getResult().getToken();

						String msg = "TOKEN IS " + token;
							Log.d(TAG, msg);
					}
				});


	}

	private void handleConfig(String config) {

		try {

			// versionCode is the installed build number compared with min_version: installed 40
			// against min_version 42 shows the update dialog, while 42 or higher calls doInit.
			PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
			int version = pInfo.versionCode;

			// Expects general.app_maintenance_mode, general.app_maintenance_msg,
			// android.min_version and android.update_msg; any missing key or malformed text throws
			// JSONException.
			JSONObject localJSON = new JSONObject(config);
			int minVersion = localJSON.getJSONObject("android").getInt("min_version");

			// Maintenance is checked first, so the flag blocks the app even when the installed
			// version is current.
			boolean maint = localJSON.getJSONObject("general").getBoolean("app_maintenance_mode");
			if (maint) {
				// in maintenance!
				showMaintenanceDialog(localJSON.getJSONObject("general").getString("app_maintenance_msg"));
			} else {
				if (minVersion > version) {
					Log.i("CHECK APP VERS", "IS TOO OLD " + version + " vs " + minVersion);
					showUpdateDialog(localJSON.getJSONObject("android").getString("update_msg"));

				} else {
					Log.i("CHECK APP VERS", "IS GOOD "+version+ " vs " + minVersion);
					doInit();
				}
			}

		} catch (PackageManager.NameNotFoundException e) {
			// Both failure kinds fall back to the generic maintenance message, leaving the user
			// only an exit button.
			Log.e(TAG, "handleConfig: Couldn't find activity name", e);
			showMaintenanceDialog(getString(R.string.maintenance));
		} catch (JSONException e) {
			Log.e(TAG, "handleConfig: Error parsing json", e);
			showMaintenanceDialog(getString(R.string.maintenance));

		}
	}

	public void doInit(){
		// 0 normal beginning
		// 1 database initiating
		// 2 app started normally

		if(!alreadyInit) {
			// Set before any work so a second call during or after init does nothing.
			alreadyInit = true;
			initstate = 1;

			DataBase.getInstance(context).createDataBase();
			// Resets the stored popup counter to zero on each init.
			OverstockSP.retrieveSharedEditor(this).putInt("popupCount", 0).commit();

			initstate = 2;

			Bundle extras = getIntent().getExtras();
			if (extras != null) {
				NotificationManager notificationManager = (NotificationManager) getSystemService(Activity.NOTIFICATION_SERVICE);
				int notiId;
				try {
					// noti_id arrives as a string, e.g. "7" cancels notification 7; zero or a
					// negative id cancels nothing, and a non-numeric value throws and is only
					// printed.
					notiId = Integer.valueOf(extras.getString("noti_id", "0"));
					if (notiId > 0) {
						notificationManager.cancel(notiId);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				String supermarketId = extras.getString("sm_id");
				// A non-empty sm_id is looked up by objectId and the first matching row becomes
				// the application's push supermarket.
				if (supermarketId != null && supermarketId.length() >= 1) {

					Cursor curs = getContentResolver().query(OverstockCP.URI_TABLE_SUPERMARKET, new String[]{}, "objectId=?", new String[]{supermarketId}, null);
					if (curs != null && curs.moveToFirst() && curs.getCount() > 0) {
						Supermarket supermarket = Supermarket.createFromCursor(curs);
						NoFoodWastedApp application = (NoFoodWastedApp) getApplication();
						if (application != null) {
							application.setPush_supermarket(supermarket);
						}
					}
				}

				// resto_id follows the same lookup, and its row is stored as the push restaurant.
				String restaurantId = extras.getString("resto_id");
				if (restaurantId != null && restaurantId.length() >= 1) {

					Cursor curs = getContentResolver().query(OverstockCP.URI_TABLE_SUPERMARKET, new String[]{}, "objectId=?", new String[]{restaurantId}, null);
					if (curs != null && curs.moveToFirst() && curs.getCount() > 0) {

						Supermarket push_resto = Supermarket.createFromCursor(curs);
						NoFoodWastedApp application = (NoFoodWastedApp) getApplication();
						if (application != null) {
							application.setPush_resto(push_resto);
						}
					}
				}
			}

			// Called last, so the push entries are stored before this activity hands off and
			// finishes.
			tryConnect();
		}

	}

	/**
	 * Check the device to make sure it has the Google Play Services APK. If
	 * it doesn't, display a dialog that allows users to download the APK from
	 * the Google Play Store or enable it in the device's system settings.
	 */
	private boolean checkPlayServices() {
		int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
		// Returns false both after showing the resolution dialog and for unsupported devices; only
		// SUCCESS yields true.
		if (resultCode != ConnectionResult.SUCCESS) {
            if (GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {
                GooglePlayServicesUtil.getErrorDialog(resultCode, this,
                        PLAY_SERVICES_RESOLUTION_REQUEST).show();
            } else {
                Log.i(TAG, "This device is not supported.");
            }
            return false;
        }
        return true;
    }

	private void tryConnect(){


		// Online goes straight to login; offline depends on a stored user and passes the
		// not-connected text for the warning.
		if (NetworkManager.isNetworkAvailable(this)) {
			Log.e(TAG, "TryConnect 1");
			isLoadingDone();
		} else {
			Log.e(TAG, "TryConnect 2");
			tryGetUser(R.string.not_connected);

		}
	}


	/*
	* Try to get the stored user to sign in. If no valid user is found, show a warning
	 */
	private void tryGetUser(int stringfornegative){

		// A stored user that is present and valid skips login and opens home directly, even
		// without a network.
		User user = CurrentUser.getInstance().getUser(activity);
		if (user != null && user.isValidUser()) {

		    Intent intent = new Intent(context, ActivityHome.class);
            Log.d(TAG, "onStop: Time in loading  (trygetuser) is " + (System.currentTimeMillis() - timing) + " ms");
            startActivity(intent);
            finish();

		} else if (!isFinishing()) {

			// The warning is skipped once the activity is finishing; its message is the string
			// resource the caller passed.
			new AlertDialog.Builder(activity).setMessage(getString(stringfornegative)).setCancelable(false).setTitle(getString(R.string.warning1)).setPositiveButton(getString(R.string.exit), new DialogInterface.OnClickListener() {

				@Override
				public void onClick(final DialogInterface di, final int i) {
					ActivityLoading.this.finish();
				}
			}).setNegativeButton(getString(R.string.open_network_settings), new DialogInterface.OnClickListener() {

				@Override
				public void onClick(final DialogInterface dialog, final int id) {
					try {
						startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
						ActivityLoading.this.finish();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}).show();
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		if (mSpinnerLoader != null && mSpinnerLoader.getDrawable() != null) {
			// Detaching the callback stops the drawable keeping a reference back to the view, and
			// so to this activity, after destruction.
			mSpinnerLoader.getDrawable().setCallback(null);
		}

		mSpinnerLoader = null;
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	private void isLoadingDone() {
		Log.i(TAG, "isLoadingDone Start LoginActivity");
		Intent intent = new Intent(context, ktActivityLogin.class);
		startActivity(intent);
		Log.d(TAG, "onStop: Time in loading is " + (System.currentTimeMillis() - timing) + " ms");
		// Zero animations make the hand-off from splash to login immediate.
		overridePendingTransition(0, 0);
		finish();
	}

	/**
	 * AsyncResponse callback: provider 2 moves on to the login screen through isLoadingDone.
	 */
	@Override
	public void processFinish(String output, final int provider) {

		// Only provider 2 is acted on. Any other provider is ignored.
		switch (provider) {
			case (2): {
				Log.e(TAG, "processFinished SupermarketTask returned");
				isLoadingDone();
				break;
			}


		}

	}



	/**
	 * Not cancelable, so the button is the only way out: it opens the store page formed from the
	 * store URL resource plus this package name and finishes; if starting it throws, the exception
	 * is only printed and the activity stays open.
	 */
	private void showUpdateDialog(String message) {
		AlertDialog.Builder dialog = new AlertDialog.Builder(context);
		dialog.setCancelable(false);
		dialog.setTitle(getString(R.string.update_available));
		dialog.setMessage(message);
		dialog.setPositiveButton(getString(R.string.popup_update_newversion), new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int which) {
				Intent intent;
				try {
					intent = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.play_store_url) + getApplicationContext().getPackageName()));
					startActivity(intent);
					ActivityLoading.this.finish();
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		});
		updateDialog = dialog.create();
		updateDialog.show();
	}

	/**
	 * Also kept in updateDialog so onPause dismisses it; its only button dismisses the dialog and
	 * finishes the activity.
	 */
	private void showMaintenanceDialog(String message) {
		AlertDialog.Builder dialog = new AlertDialog.Builder(context);
		dialog.setCancelable(false);
		dialog.setTitle(getString(R.string.planned_maintenance));
		dialog.setMessage(message);
		dialog.setPositiveButton(getString(R.string.exit), new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int which) {
				try {
					dialog.dismiss();
					ActivityLoading.this.finish();
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		});
		updateDialog = dialog.create();
		updateDialog.show();
	}


}
