/*
 * The reply body is returned only for a successful HTTP status. Any exception, including a missing
 * strings[0] or an invalid URI, yields null. onPostExecute refetches the user client only when a
 * login type is stored and the result is non-null. It passes the result, possibly null, to the
 * delegate with the original provider; unlike UpdateExistingUser, failure is not turned into an
 * error string.
 */
package com.sysavan.afgeprijsd.async;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.util.Log;

import com.sysavan.afgeprijsd.R;
import com.sysavan.afgeprijsd.database.CurrentUser;
import com.sysavan.afgeprijsd.entities.User;
import com.sysavan.afgeprijsd.retrofit.api.NoFoodWastedApiManager;
import com.sysavan.afgeprijsd.utils.AfgeprijsdUtils;
import com.sysavan.afgeprijsd.utils.OverstockSP;
import com.google.firebase.perf.network.FirebasePerfOkHttpClient;

import java.net.URI;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Sends strings[0] and the app version name to the current user's node with a PUT, then refetches
 * the user client on a successful response.
 */
public class UpdateFavoriteSupermarketsTask extends AsyncTask<String, Void, String>{

    private AsyncResponse delegate = null;
    private int provider;
    private Context c;
    private String login_type;

    public UpdateFavoriteSupermarketsTask(Context c, AsyncResponse delegate, int provider) {
        this.delegate = delegate;
        this.c = c;
        this.provider = provider;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected String doInBackground(String... strings) {



        try {

            String jsonLocation = c.getString(R.string.client_updatesupermarket_json);

            String versionName = "";
            try {
                versionName = c.getPackageManager().getPackageInfo(c.getPackageName(), 0).versionName;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

            String payload;
            // strings[0] is placed into the template without any escaping, so the caller must pass
            // text that keeps the JSON valid at that position.
            payload = String.format(jsonLocation, strings[0], versionName);

            Log.e("Sending userclient data", payload);
            User u = CurrentUser.getInstance().getUser(c);
            // Building a java.net.URI checks the syntax first; an id with illegal characters
            // throws URISyntaxException, which is caught and returns null.
            URI uri = new URI(c.getString(R.string.url_base) + c.getString(R.string.url_node) + "/" + u.getUnique_id());

            Log.e("Update uri", uri.toString());
            OkHttpClient httpClient = NoFoodWastedApiManager.getHttpClient();

            Request request = new Request.Builder()
                    .url(uri.toString())
                    .put(RequestBody.create(MediaType.parse("application/json"), payload))
                    .header("Accept", "application/json")
                    .header("Authorization", "Basic " + AfgeprijsdUtils.getEncodedUserAndPass(c))
                    .header("Content-type", "application/json")
                    .build();

            Response responses = FirebasePerfOkHttpClient.execute(httpClient.newCall(request));
            String response = responses.body().string();
            Log.e("Node updated", "Updated node says " + response);
            // An error status fails like no reply: the delegate gets null.
            return responses.isSuccessful() ? response : null;

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

    }

    @Override
    protected void onPostExecute(String s) {
        super.onPostExecute(s);
        if (s != null) {
            login_type = CurrentUser.getInstance().getLoginType(c);
            // Both conditions are needed: a failed update and a missing login type each skip the
            // refetch.
            if (login_type != null) {
                String userId = OverstockSP.retrieveSharedPreferences(c).getString("username", "");
                // The refetch has no delegate and uses provider -1, so its result does not reach
                // this task's caller.
                new GetExistingUserClientTask(c, null, -1, login_type).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, userId);
            }
        }

        if (this.delegate != null) {
            this.delegate.processFinish(s, provider);
        }
    }
}
