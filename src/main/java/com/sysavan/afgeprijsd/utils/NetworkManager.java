/*
 * Application-wide singleton for network work against the REST base URL built from resources.
 * loadAnnouncements queues an authenticated OkHttp request and stores the parsed result through
 * DataBaseUtils from the callback thread. resolveDns blocks the caller for up to about two seconds
 * while a background task checks real connectivity. sendUserLocationLog uses both checks to either
 * upload a location log at once or append it to a JSON array kept in the shared preferences.
 */
package com.sysavan.afgeprijsd.utils;

import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.util.Log;

import com.sysavan.afgeprijsd.R;
import com.sysavan.afgeprijsd.async.UploadUserLogTask;
import com.sysavan.afgeprijsd.database.DataBaseUtils;
import com.sysavan.afgeprijsd.database.OverstockCP;
import com.sysavan.afgeprijsd.entities.User;
import com.sysavan.afgeprijsd.entities.backendmodels.Announcement;
import com.sysavan.afgeprijsd.retrofit.api.NoFoodWastedApiManager;
import com.google.firebase.perf.network.FirebasePerfOkHttpClient;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.lang.reflect.Type;
import java.net.UnknownHostException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;

public class NetworkManager {

	private static final String TAG = "TAG_NETWORK_MANAGER";

	Context mContext = null;
	/**
	 * Created on the first getInstance call with the application context, so no Activity is held.
	 */
	private static volatile NetworkManager ntUtils;
	private boolean dnsOkay = false;
    private static final int DNS_SLEEP_WAIT = 500; // ms

	/**
	 * Static but assigned in the constructor, so it is set only once the instance exists.
	 */
	private static String BASE_URL;

	private NetworkManager(Context context) {
		mContext = context;
		BASE_URL = mContext.getString(R.string.url_base) + "/rest/";
	}

	public static NetworkManager getInstance(Context context) {
		if (ntUtils == null) {
			ntUtils = new NetworkManager(context.getApplicationContext());
		}
		return ntUtils;
	}

	public int loadAnnouncements(final boolean newestAnnouncement) {
		// Servers whose base URL contains "test4" ask for announcements after id 0; others send an
		// empty afterid.
		String minId = BASE_URL.contains("test4") ? "0" : "";
		if (!newestAnnouncement) {
			// For older announcements, the smallest locally stored id becomes the lower bound; an
			// empty table leaves the default minId.
			Cursor cursor = mContext.getContentResolver().query(OverstockCP.URI_TABLE_ANNOUNCEMENTS,
					new String[] { "MIN(id) AS min_aid" }, null, null, null);
			if (cursor.moveToFirst()) {
				minId = cursor.getString(0);
			}
			if (!cursor.isClosed())
				cursor.close();
		}
		try {
			final String url = BASE_URL + "getannounce?afterid=" + minId;

			OkHttpClient httpClient = NoFoodWastedApiManager.getHttpClient();
			Request request = new Request.Builder().url(url)
					.header("Accept", "application/json")
					.header("Authorization", "Basic " + AfgeprijsdUtils.getEncodedUserAndPass(mContext))
					.header("Content-type", "application/json")
					.build();

			Call call = httpClient.newCall(request);

			// Runs asynchronously. The method returns 0 as soon as the call is queued, so 0 means
			// only "requested"; -1 means building the request threw.
			FirebasePerfOkHttpClient.enqueue(call, new Callback() {
				@Override
				public void onFailure(Call call, IOException e) {

				}

				@Override
				public void onResponse(Call call, Response response) throws IOException {
					Log.i(TAG, "Response announcements: " + response.body());
					if (!response.isSuccessful()) {
						return;
					}
					String body = response.body().string();
					// Every "[]" is replaced by an empty JSON string before parsing, so an empty
					// nested list parses as "": [{"x":[]}] becomes [{"x":""}]. A body of just "[]"
					// has length 2 and is left alone.
					if (body.length() > 2) {
						body = body.replace("[]", "\"\"");
					}

					Type collectionType = new TypeToken<ArrayList<Announcement>>() {
					}.getType();
					ArrayList<Announcement> allAnnouncements = new Gson().fromJson(body, collectionType);

					// Runs on the OkHttp callback thread, not the main thread.
					DataBaseUtils.getInstance(mContext).insertAnnouncements(allAnnouncements, newestAnnouncement);
				}
			});

		} catch (Exception e) {
			e.printStackTrace();
			return -1;
		}
		return 0;
	}

	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService( Context.CONNECTIVITY_SERVICE );
		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
		return networkInfo != null && networkInfo.isConnectedOrConnecting();
	}

	/**
	 * Tests the Internet connection using asynchronous HTTP request,
	 * waiting up to about two seconds for the result.
	 * @return
	 */
	public boolean resolveDns() {
		// Synchronizing serializes concurrent checks, because they share the dnsOkay flag.
		synchronized (this) {
			dnsOkay = false;
			RemoteDnsCheck remoteDnsCheck = new RemoteDnsCheck();
			remoteDnsCheck.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

			int sleptMs = 0;
			try {
				// Polls every 500 ms while sleptMs is at most 1500. Sleeps start at 0, 500, 1000
				// and 1500 ms, so the wait is at most 2000 ms, which blocks the calling thread.
				while (!dnsOkay && sleptMs <= 1500) { // sleep timeout feature
					Log.d("RemoteDnsCheck", "sleeping");
					Thread.sleep(DNS_SLEEP_WAIT);
					sleptMs += DNS_SLEEP_WAIT;
					Log.d("RemoteDnsCheck", "slept");
				}
			} catch (InterruptedException ignored) {
			}

			if (!dnsOkay) {
				Log.d("resolveDns", "cancelling");
				// Cancels the still-running task so a late success is not left pending, although
				// it can still set dnsOkay afterwards.
				remoteDnsCheck.cancel(true);
				Log.d("resolveDns", "cancelled");
			}
			return dnsOkay;
		}
	}

	private class RemoteDnsCheck extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... params) {
			try {
				Log.d("RemoteDnsCheck", "starting");
				dnsOkay = false;

				// Connectivity counts as confirmed only when this endpoint answers 204 No Content;
				// a portal page or other status leaves dnsOkay false.
				Call call = NoFoodWastedApiManager.getHttpClient().newCall(new Request.Builder().url("https://google.com/generate_204").build());
				Response response = FirebasePerfOkHttpClient.execute(call);
				Log.e(TAG, "doInBackground: Code is " + response.code() );
				if (response.code() == 204) {
					Log.d("RemoteDnsCheck", "got addr");
					dnsOkay = true;
				}
			} catch (UnknownHostException e) {
                e.printStackTrace();
				Log.d("RemoteDnsCheck", "UnknownHostException");
			} catch (IOException e) {
				e.printStackTrace();
			}
			return null;
		}
	}

	private String getServerName() {
		String tempURL = mContext.getString(R.string.url_base);
		// Labels the backend by substring of the base URL and defaults to "LIVE" when neither
		// marker appears.
		if (tempURL.contains("agpdev")) {
			return "AGPDEV";
		} else if (tempURL.contains("agptest")) {
			return "AGPTEST";
		} else {
			return "LIVE";
		}
	}

	public void sendUserLocationLog(){
		SimpleDateFormat sdf = new SimpleDateFormat(mContext.getString(R.string.mmddyyyy_format));
		String currentDate = sdf.format(Calendar.getInstance().getTime());
		final String androidId = User.createUniqueId(mContext.getApplicationContext());
		// The first six characters of the device id form the user name, so that id must be at
		// least six characters long or substring throws.
		final String mUsernameEncoded = "android_"+ androidId.substring(0, 6);
		// Missing coordinates are sent as "0".
		String currLat = OverstockSP.retrieveSharedPreferences(mContext).getString("current_latitude", "0");
		String currLng = OverstockSP.retrieveSharedPreferences(mContext).getString("current_longitude", "0");
		String objectId = String.valueOf(System.currentTimeMillis());
		// The JSON template resource takes six arguments in this order, with the user name used
		// twice.
		String json = String.format(mContext.getString(R.string.user_location_log_json),
				mUsernameEncoded, objectId, mUsernameEncoded, currLat, currLng, currentDate);

		Log.i(TAG, "date format: " + currentDate);

		Log.e(TAG, "sendUserLocationLog: JSON is " + json);

		// resolveDns can block here for up to about two seconds.
		if(isNetworkAvailable(mContext) && resolveDns()){
			new UploadUserLogTask(mContext, null, -1).execute(json);
		} else {
			// no connection: queue the log in the shared preferences
			String array = OverstockSP.retrieveSharedPreferences(mContext).getString(OverstockSP.KEY_JARRAY_LOC_LOGS, "");
			// The first queued log starts a new array, for example ["{...}"].
			if(array.equals("")){
				ArrayList<String> list = new ArrayList<>();
				list.add(json);
				JSONArray array1 = new JSONArray(list);
				OverstockSP.retrieveSharedEditor(mContext).putString(OverstockSP.KEY_JARRAY_LOC_LOGS, array1.toString()).apply();
				Log.i(TAG, "array1 is: " + array1.toString());
			} else {
				try {
					// Each queued log is stored as a string element and the new one is appended.
					// If the saved text is not a valid JSON array, the exception is caught and the
					// new log is not saved.
					JSONArray oldJsonArray = new JSONArray(array);
					ArrayList<String> list = new ArrayList<>();
					for(int i = 0; i < oldJsonArray.length(); i++){
						list.add(oldJsonArray.get(i).toString());
					}
					list.add(json);
					JSONArray jsonArray2 = new JSONArray(list);
					OverstockSP.retrieveSharedEditor(mContext).putString(OverstockSP.KEY_JARRAY_LOC_LOGS, jsonArray2.toString()).apply();
					Log.i(TAG, "array2 is: "+ jsonArray2.toString());
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		}
	}

}
