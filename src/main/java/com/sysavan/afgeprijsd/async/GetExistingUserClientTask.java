/*
 * Fetches the signed-in user's client record from the server, creates one when none exists, and
 * merges the fetched fields into the stored current user. onPreExecute opens a supermarket cursor
 * and loads the user on the calling thread. doInBackground does the GET and, for a short reply, a
 * POST. onPostExecute closes the cursor, parses the JSON with Gson, saves the user under the given
 * login type and reports to the delegate. Every failure path reaches the delegate as the string
 * "connection error".
 */
package com.sysavan.afgeprijsd.async;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.AsyncTask;
import android.util.Log;

import com.sysavan.afgeprijsd.R;
import com.sysavan.afgeprijsd.database.CurrentUser;
import com.sysavan.afgeprijsd.database.OverstockCP;
import com.sysavan.afgeprijsd.entities.User;
import com.sysavan.afgeprijsd.entities.backendmodels.UserClientObject;
import com.sysavan.afgeprijsd.retrofit.api.NoFoodWastedApiManager;
import com.sysavan.afgeprijsd.utils.AfgeprijsdUtils;
import com.sysavan.afgeprijsd.utils.CustomList;
import com.sysavan.afgeprijsd.utils.OverstockSP;
import com.google.android.gms.location.Geofence;
import com.google.firebase.perf.network.FirebasePerfOkHttpClient;
import com.google.gson.Gson;

import java.net.URI;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetExistingUserClientTask extends AsyncTask<String, Void, String> {
    private static final String TAG = "USERCLIENT_TASK";

    private Context c;

    private AsyncResponse delegate = null;
    private int provider = 0;
    private String login_type;
    /**
     * Set in the constructor, so the elapsed milliseconds logged in doInBackground include any
     * wait before the task was executed.
     */
    private long timing;

    private User currentUser;
    private Cursor supermarketCursor;
    private List<String> supermarketids;

    List<Geofence> mCurrentGeofences;

    public GetExistingUserClientTask(Context c, AsyncResponse delegate, int provider, String login_type) {
        this.delegate = delegate;
        this.c = c;
        this.provider = provider;
        this.login_type = login_type;

        this.timing = System.currentTimeMillis();
        Log.d(TAG, "GetExistingUserClientTask: startup " + "Starting task");
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        mCurrentGeofences = new ArrayList<>();

        // Opened here and closed in onPostExecute.
        supermarketCursor = c.getContentResolver().query(OverstockCP.URI_TABLE_SUPERMARKET, null, null,
                null, null);
        supermarketids = new ArrayList<>();

        currentUser = CurrentUser.getInstance().getUser(c);

    }

    @Override
    protected String doInBackground(String... args) {
        // With no network, no request is made; the null result is reported as "connection error".
        if(!AfgeprijsdUtils.isNetworkAvailable(c)){
            return null;
        }

        // args[0] is appended to the lookup path as it is, so the caller must pass the id as the
        // first argument.
        String url = c.getString(R.string.url_base) + c.getString(R.string.url_getuserclientbyid) + args[0];
        OkHttpClient httpClient = NoFoodWastedApiManager.getHttpClient();

        Log.e("TAG use", " startup " + "userclient url " + url);
        try {
            Request.Builder builder = new Request.Builder();
            Request request = builder.url(url).header("Accept", "application/json")
                    .header("Authorization", "Basic " + AfgeprijsdUtils.getEncodedUserAndPass(c))
                    .header("Content-type", "application/json").build();

            Log.d(TAG, "doInBackground: Total time spent: " + (System.currentTimeMillis() - timing) + " ms - Before webrequest");

            Response response = FirebasePerfOkHttpClient.execute(httpClient.newCall(request));

            Log.d(TAG, "doInBackground: Total time spent: " + (System.currentTimeMillis() - timing) + " ms - After webrequest");

            String result = response.body().string();

            Log.i(TAG, url + " response: " + result);
            // A body of at most 10 characters, such as "[]" (2 characters), is taken to mean that
            // no record exists, and it triggers the create path. Longer bodies are parsed as a
            // JSON array.
            if (result.length() > 10) {
                // Json format: [{}]
                // So we take the first object out of the array
                Log.e("Json response is ","Response > 10 : "+result);
                JSONArray test = new JSONArray(result);
                JSONObject json = test.getJSONObject(0);
                // Every literal [] in the object's text becomes "", so a field holding an empty
                // array reaches onPostExecute as an empty string.
                String replaced = json.toString().replaceAll("\\[\\]", "\"\"");
                return replaced;
            } else {
                Log.e("Json response is ","Response < 10 : "+result);
                // Create userclient
                String timestamp = new SimpleDateFormat("MM/dd/yyyy '-' HH:mm", c.getResources().getConfiguration().locale).format(new Date());

                // Stored username
                User nUser = CurrentUser.getInstance().getUser(c);
                SharedPreferences sharedPrefs = OverstockSP.retrieveSharedPreferences(c);
                String username = sharedPrefs.getString("username", "");

                // Json CreateUser
                String version = "";
                try {
                    version = c.getPackageManager().getPackageInfo(c.getPackageName(), 0).versionName;
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
                // String.format writes each null argument as the text null. Where the template
                // quotes that text, the replace below turns "null" into "", so missing user fields
                // are sent as empty strings.
                String jsonCM = String.format(
                        c.getString(R.string.userclientfree_create_json),
                        username,
                        timestamp, // createdat
                        timestamp, // lastlivesen
                        nUser.getObject_id(),
                        nUser.getEmail(),
                        nUser.getFacebook(),
                        nUser.getGender(),
                        nUser.getTwitter(),
                        nUser.getName(),
                        nUser.getPhone(),
                        null,
                        version
                ).replace("\"null\"", "\"\"");

                // The create request is POSTed to the base URL plus the node path, with the JSON
                // built above as its body.
                URI uri = new URI(c.getString(R.string.url_base) + c.getString(R.string.url_node));

                builder = new Request.Builder();
                request = builder.url(uri.toString()).post(RequestBody.create(MediaType.parse("application/json"), jsonCM))
                        .header("Accept", "application/json")
                        .header("Authorization", "Basic " + AfgeprijsdUtils.getEncodedUserAndPass(c))
                        .header("Content-type", "application/json").build();

                Log.d(TAG, "doInBackground: Total time spent: " + (System.currentTimeMillis() - timing) + " ms - Before webrequest");
                response = FirebasePerfOkHttpClient.execute(httpClient.newCall(request));
                Log.d(TAG, "doInBackground: Total time spent: " + (System.currentTimeMillis() - timing) + " ms - After webrequest");

                result = response.body().string();
                Log.i(TAG, url + " response: " + result);


                // The create response is only logged. Returning "leeg" makes onPostExecute report
                // "connection error", so the caller gets no user data even after a record is
                // created.
                return "leeg";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached after any exception in the requests or the JSON parsing; the empty string is
        // reported as "connection error".
        return "";
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        Log.d(TAG, "onPostExecute: startup " + "Finishing task userclient");
        supermarketCursor.close();

        // A reply containing "denied" anywhere is treated like a network failure.
        if (result == null || result.equals("") || result.equals("leeg") || result.contains("denied")) {
            if (delegate != null) {
                delegate.processFinish("connection error", provider);
            }
        } else {
            User newUser = CurrentUser.getInstance().getUser(c);
            Gson gson = new Gson();

            UserClientObject o = gson.fromJson(result, UserClientObject.class);

            // Only non-null fields overwrite the stored values, so a field missing from the reply
            // keeps the value the user already had.
            if(o != null) {
                if(o.getEmail() != null) {
                    newUser.setEmail(o.getEmail());
                }

                if(o.getName() != null) {
                    newUser.setName(o.getName());
                }

                if(o.getPhone() != null) {
                    newUser.setPhone(o.getPhone());
                }

                if(o.getFacebookID() != null){
                    newUser.setFacebook(o.getFacebookID());
                }

                if(o.getTwitterID() != null){
                    newUser.setTwitter(o.getTwitterID());
                }

                // The wallet flag goes to shared preferences, not to the user object.
                OverstockSP.retrieveSharedEditor(c).putInt("has_venues_with_wallet", o.getCan_use_wallet()).apply();

                // Unlike the fields above, the id is set without a null check.
                newUser.setUnique_id(o.getNid());

                // Splits the comma-separated list into ids, so "12,15" becomes ["12","15"]; an
                // empty string gives one empty entry.
                CustomList super_markets_post = new CustomList(Arrays.asList(o.getSupermarkets().split(",")));

                newUser.setSupermarkets(super_markets_post);
            }

            // The user is saved even when parsing gave no object; in that case the user loaded
            // just above is stored back unchanged.
            CurrentUser.getInstance().setUser(c, login_type, newUser);
            this.currentUser = newUser;

            // If the user is known, the delegate receives the cleaned JSON object text; otherwise
            // it receives "".
            if (currentUser != null) {
                if (delegate != null) {
                    delegate.processFinish(result, provider);
                }
            } else {
                if (delegate != null) {
                    delegate.processFinish("", provider);
                }
            }
        }
    }
}
