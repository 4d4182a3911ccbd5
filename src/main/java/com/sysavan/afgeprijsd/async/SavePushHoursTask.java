/*
 * Saves a push-hours map to the server and mirrors it into the local push-hours table. If the push
 * already has a unique id, its node is updated with a PUT; otherwise a new node is created with a
 * POST and the returned nid is stored as the row's objectId. A save counts only when the reply
 * body contains both "nid" and "uri" and the local table has been written. After that,
 * onPostExecute shows a toast and calls the delegate: with the given provider on success, or with
 * a null result and -1 on failure.
 */
package com.sysavan.afgeprijsd.async;

import android.content.ContentValues;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.sysavan.afgeprijsd.R;
import com.sysavan.afgeprijsd.database.OverstockCP;
import com.sysavan.afgeprijsd.entities.PushHours;
import com.sysavan.afgeprijsd.entities.User;
import com.sysavan.afgeprijsd.retrofit.api.NoFoodWastedApiManager;
import com.sysavan.afgeprijsd.utils.AfgeprijsdUtils;
import com.sysavan.afgeprijsd.utils.OverstockSP;
import com.google.firebase.perf.network.FirebasePerfOkHttpClient;

import java.text.SimpleDateFormat;
import java.util.Date;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

public class SavePushHoursTask extends AsyncTask<String, Void, String> {

    private static final String TAG = "SavePushHoursTask";
    /**
     * Passed back to the delegate only on success; a failed save reports -1 instead.
     */
    private int provider;
    private Context context;
    public AsyncResponse delegate = null;
    private User user;
    private PushHours push;

    /**
     * Set in the background only after the content-resolver write; onPostExecute requires it as
     * well as a non-null result.
     */
    private boolean success = false;

    public SavePushHoursTask (Context context, AsyncResponse delegate, int provider, User user, PushHours push) {
        this.context = context;
        this.provider = provider;
        this.delegate = delegate;
        this.user = user;
        this.push = push;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected String doInBackground(String... strings) {
        OkHttpClient httpClient = NoFoodWastedApiManager.getHttpClient();
        // A non-empty id means the node already exists on the server, so it is updated in place at
        // its own path; a null or "" id takes the create branch.
        if(push.getUnique_id()!=null && !push.getUnique_id().equalsIgnoreCase("")){
            try{
                JSONObject obj = new JSONObject(push.getHours());

                // the hours are embedded in the payload as an escaped JSON string
                String jsonLocation = String.format(context.getString(R.string.client_pushhours_update_json),  obj.toString().replace("\"","\\\""));

                Log.e("Payload is ", jsonLocation);
                String uri = context.getString(R.string.url_base) + context.getString(R.string.url_node) + "/" + push.getUnique_id();
                Request request = new Request.Builder()
                        .url(uri)
                        .put(RequestBody.create(MediaType.parse("application/json"), jsonLocation))
                        .header("Accept", "application/json")
                        .header("Content-type", "application/json")
                        .header("Authorization", "Basic " + AfgeprijsdUtils.getEncodedUserAndPass(context))
                        .build();


                Response responses = FirebasePerfOkHttpClient.execute(httpClient.newCall(request));
                String response = responses.body().string();


                // Success is judged by searching the reply text rather than the HTTP status; a
                // reply missing either word falls through to return null.
                if(response.contains("nid") && response.contains("uri")) {
                    Log.e("UPDATED", "UPDATED PUSH");
                    ContentValues values= new ContentValues();
                    values.put("hoursDict" ,PushHours.convertFromHashMap(push.getHours()));
                    // Only rows whose objectId equals the push id are changed; if none match, no
                    // local row is written, yet success is still set.
                    context.getContentResolver().update(OverstockCP.URI_TABLE_PUSH_HOURS, values, "objectId=?", new String[]{push.getUnique_id()});
                    success = true;
                    return response;
                }

            }catch(Exception e){
                e.printStackTrace();
            }
        }else{
            try {

                String jsonLocation = context.getString(R.string.client_pushours_create_json);

                // Month/day/year, a literal dash, then 24-hour time, formatted in the device's
                // configured locale; the same value fills two slots of the template.
                SimpleDateFormat format = new SimpleDateFormat("MM/dd/yyyy '-' HH:mm", context.getResources().getConfiguration().locale);
                String now = format.format(new Date());

                JSONObject hours = new JSONObject(push.getHours());
                String hourString = hours.toString().replace("\"","\\\"");

                String payload;
                // Seven arguments in template order: stored username, supermarket id, now twice,
                // the user's unique id, the supermarket id again, then the escaped hours string.
                payload= String.format(jsonLocation, OverstockSP.retrieveSharedPreferences(context).getString("username",""), push.getSupermarketId(), now, now, user.getUnique_id(), push.getSupermarketId(), hourString);
                Log.e("Payload is ", payload);
                String uri = context.getString(R.string.url_base) + context.getString(R.string.url_node);
                Request request = new Request.Builder()
                        .url(uri)
                        .post(RequestBody.create(MediaType.parse("application/json"), payload))
                        .header("Accept", "application/json")
                        .header("Content-type", "application/json")
                        .header("Authorization", "Basic " + AfgeprijsdUtils.getEncodedUserAndPass(context))
                        .build();

                Response responses = FirebasePerfOkHttpClient.execute(httpClient.newCall(request));
                String response = responses.body().string();

                Log.d(TAG, "doInBackground: response is " + response);

                if(response.contains("nid") && response.contains("uri")) {
                    Log.e("SAVED", "SAVED NEW PUSH");

                    // If "nid" only appears as text and is not a top-level key, getString throws
                    // before the insert, and the task reports failure.
                    JSONObject data = new JSONObject(response);

                    ContentValues values= new ContentValues();
                    values.put("hoursDict" ,PushHours.convertFromHashMap(push.getHours()));
                    values.put("objectId" ,data.getString("nid"));
                    values.put("supermarketId", push.getSupermarketId());

                    context.getContentResolver().insert(OverstockCP.URI_TABLE_PUSH_HOURS, values);
                    success = true;

                    // The create branch returns only the new node id, while the update branch
                    // returns the whole reply body.
                    return data.getString("nid");

                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }

        return null;
    }

    @Override
    protected void onPostExecute(String s) {
        // Any exception, a reply without the markers, or a null body ends here, and the delegate
        // receives null with -1.
        if(s!=null && success){
            super.onPostExecute(s);
            if (this.delegate != null) {
                // The confirmation toast is shown only when a delegate is present.
                Toast.makeText(context, R.string.save_pushhours_confirmed, Toast.LENGTH_SHORT).show();
                this.delegate.processFinish(s, provider);
            }
        }else{
            Toast.makeText(context, R.string.save_pushhours_error, Toast.LENGTH_SHORT).show();
            if(delegate!=null)
                delegate.processFinish(s, -1);

        }

    }
}
