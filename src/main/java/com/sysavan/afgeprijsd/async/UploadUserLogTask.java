/*
 * POSTs a caller-built JSON string to the node endpoint and returns the reply body, or null after
 * an exception. onPostExecute calls the delegate with "ok" only when the reply contains both "nid"
 * and "uri" and the provider is positive. In every other case the caller hears nothing.
 */
package com.sysavan.afgeprijsd.async;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.sysavan.afgeprijsd.R;
import com.sysavan.afgeprijsd.retrofit.api.NoFoodWastedApiManager;
import com.sysavan.afgeprijsd.utils.AfgeprijsdUtils;
import com.google.firebase.perf.network.FirebasePerfOkHttpClient;

import java.net.SocketTimeoutException;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class UploadUserLogTask extends AsyncTask<String, String, String>{

    private int provider;
    private Context c;
    private AsyncResponse delegate = null;

    private static final String TAG = "UploadUserLogTask";

    public UploadUserLogTask( Context c, AsyncResponse delegate, int provider) {

        this.delegate = delegate;
        this.c = c;
        this.provider = provider;
    }

    @Override
    protected String doInBackground(String... strings) {
        try{

            // Sent exactly as given, with no validation or escaping.
            String json = strings[0];

            OkHttpClient httpClient = NoFoodWastedApiManager.getHttpClient();
            Request request = new Request.Builder()
                    .url(c.getString(R.string.url_base) + c.getString(R.string.url_node))
                    .post(RequestBody.create(MediaType.parse("application/json"), json))
                    .header("Accept", "application/json")
                    .header("Authorization", "Basic " + AfgeprijsdUtils.getEncodedUserAndPass(c))
                    .header("Content-type", "application/json")
                    .build();

            Response responses = FirebasePerfOkHttpClient.execute(httpClient.newCall(request));
            String response = responses.body().string();
            Log.i(TAG, "location json: " + json);
            Log.i(TAG, "location log says: " + response);
            return response;

        }catch (Exception e){
            e.printStackTrace();

            // A timeout inside the retry reaches this branch again, so retries repeat for as long
            // as the calls keep timing out.
            if(e instanceof SocketTimeoutException){
                // retry once more on timeout; the result of the retry is not used
                doInBackground(strings[0]);
            }

        }

        return null;
    }

    @Override
    public void onPostExecute(String s) {
        // The length check rules out bodies of two characters or fewer, such as "{}", before the
        // text search runs.
        if(s!=null && s.length()>2 && s.contains("nid") && s.contains("uri")) {
            // A provider of zero or below means the caller gets no callback, even on success.
            if (this.provider > 0) {
                this.delegate.processFinish("ok", this.provider);
            }
        }

    }
}
