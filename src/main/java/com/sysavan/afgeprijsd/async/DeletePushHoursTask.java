/*
 * Deletes one push-hours record on the server and, if the reply confirms it, removes the matching
 * local rows. doInBackground sends the request. onPostExecute checks the reply body, deletes from
 * the content provider and passes the raw body, with the caller's provider code, to the delegate.
 */
package com.sysavan.afgeprijsd.async;

import android.content.Context;
import android.os.AsyncTask;

import com.sysavan.afgeprijsd.R;
import com.sysavan.afgeprijsd.database.OverstockCP;
import com.sysavan.afgeprijsd.entities.PushHours;
import com.sysavan.afgeprijsd.retrofit.api.NoFoodWastedApiManager;
import com.sysavan.afgeprijsd.utils.AfgeprijsdUtils;
import com.google.firebase.perf.network.FirebasePerfOkHttpClient;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class DeletePushHoursTask extends AsyncTask<String, Void, String>{
    public AsyncResponse delegate = null;
    /**
     * Handed back unchanged to processFinish, so one delegate can tell apart the replies of
     * several tasks.
     */
    private int provider = 0;
    private Context context;
    private boolean success = false;
    private PushHours push;

    public DeletePushHoursTask(Context context, AsyncResponse delegate, int provider, PushHours push){
        this.context = context;
        this.provider = provider;
        this.delegate = delegate;
        this.push = push;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected String doInBackground(String... args) {
        // A record without a server id has nothing to delete remotely. Returning "" skips the
        // request, and onPostExecute then forwards "" without touching local rows.
        if (push.getUnique_id() == null || push.getUnique_id().equalsIgnoreCase("")) {
            success = true;
            return "";
        }
        try {
            String id = "/" + push.getUnique_id();

            OkHttpClient httpClient = NoFoodWastedApiManager.getHttpClient();
            Request.Builder builder = new Request.Builder();

            Request request = builder.url(context.getString(R.string.url_base) + context.getString(R.string.url_node) + id).delete().header("Accept", "application/json")
                    .header("Authorization", "Basic " + AfgeprijsdUtils.getEncodedUserAndPass(context))
                    .header("Content-type", "application/json").build();

            Response response = FirebasePerfOkHttpClient.execute(httpClient.newCall(request));

            String result = response.body().string();
            return result;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only after an exception. A null result makes onPostExecute do nothing, so the
        // delegate is never called.
        return null;
    }

    @Override
    protected void onPostExecute(String result) {
        if(result != null){
            // Any body containing "true" counts as success. The delete matches only userId and
            // supermarketId, so every row for that pair is removed.
            if (result.contains("true")) {
                context.getContentResolver().delete(OverstockCP.URI_TABLE_PUSH_HOURS, "userId=? AND supermarketId=?", new String[]{push.getUserId(), push.getSupermarketId()});
            }

            super.onPostExecute(result);
            if(delegate != null){
                delegate.processFinish(result, provider);
            }
        }
    }
}
