/*
 * The PUT targets the node of the user currently held by CurrentUser, while the field values come
 * from the user passed in. The JSON is built from a string template, parsed, and trimmed before
 * sending. Only a successful HTTP status yields the reply body. onPostExecute then starts a
 * GetExistingUserClientTask to refetch the user client, but only when a login type is stored. The
 * delegate always receives either the reply body or "connection error", together with the original
 * provider.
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

import java.text.SimpleDateFormat;
import java.util.Date;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * Sends the given user's profile fields to the current user's server node with a PUT, and on a
 * successful response starts a refetch of the user client.
 */
public class UpdateExistingUser extends AsyncTask<String, Void, String> {

    private AsyncResponse delegate = null;
    /**
     * Echoed unchanged to the delegate on both success and failure.
     */
    private int provider;
    private User user;
    private Context c;
    private String login_type;


    public UpdateExistingUser( Context c, AsyncResponse delegate, int provider, User user) {
        this.delegate = delegate;
        this.c = c;
        this.provider = provider;
        this.user = user;
    }

    @Override
    protected String doInBackground(String... strings) {
        try{
            String pushToken = OverstockSP.retrieveSharedPreferences(c).getString("pushtoken","");
            SimpleDateFormat format = new SimpleDateFormat("MM/dd/yyyy '-' HH:mm", c.getResources().getConfiguration().locale);
            String now = format.format(new Date());
            String username = OverstockSP.retrieveSharedPreferences(c).getString("username","");
            // Stays empty if the package lookup fails, and the update is still sent.
            String versionName = "";
            try {
                versionName = c.getPackageManager().getPackageInfo(c.getPackageName(), 0).versionName;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            // Null fields are formatted as the text "null", so the replace turns every quoted
            // "null" into "" before parsing. The twelve arguments must match the template's
            // placeholder order.
            String payload = String.format(c.getString(R.string.userclientfree_create_json), username, now, now, user.getObject_id(),
                    user.getEmail(), user.getFacebook(), user.getGender(), user.getTwitter(), user.getName(), user.getPhone(), pushToken, versionName).replace("\"null\"", "\"\"");
            JSONObject obj = new JSONObject(payload);

            // every empty field is left out of the update, so it keeps the value stored on the server
            if(user.getEmail() == null || user.getEmail().equalsIgnoreCase("")) {
                obj.remove("field_email_user_client");
            }
            if(user.getFacebook() == null || user.getFacebook().equalsIgnoreCase("")){
                obj.remove("field_facebookid");
            }
            if(user.getGender() == null || user.getGender().equalsIgnoreCase("")){
                obj.remove("field_user_gender");
            }
            if(user.getTwitter() == null || user.getTwitter().equalsIgnoreCase("")){
                obj.remove("field_twitterid");
            }
            if(user.getPhone() == null || user.getPhone().equalsIgnoreCase("")){
                obj.remove("field_phone");
            }
            if(user.getName() == null || user.getName().equalsIgnoreCase("")) {
                obj.remove("field_name");
            }

            // These two keys are dropped so the update sends neither the node type nor a creation
            // time.
            obj.remove("type");
            obj.remove("field_createdat");

            payload = obj.toString();
            User u = CurrentUser.getInstance().getUser(c);
            // Uses the stored current user's unique id, so updating a user object that is not the
            // signed-in one still writes to the signed-in user's node.
            String uri = c.getString(R.string.url_base) + c.getString(R.string.url_node) + "/" + u.getUnique_id();

            OkHttpClient httpClient = NoFoodWastedApiManager.getHttpClient();
            Log.e("Sending userclient", payload);
            Request request = new Request.Builder()
                    .url(uri)
                    .put(RequestBody.create(MediaType.parse("application/json"), payload))
                    .header("Accept", "application/json")
                    .header("Authorization", "Basic " + AfgeprijsdUtils.getEncodedUserAndPass(c))
                    .header("Content-type", "application/json")
                    .build();

            Response responses = FirebasePerfOkHttpClient.execute(httpClient.newCall(request));
            String response = responses.body().string();
            Log.e("Node updated", "Updated node says " + response);



            // An error status fails like no reply: null, which the delegate gets as "connection error".
            return responses.isSuccessful() ? response : null;

        }catch (Exception e){
            e.printStackTrace();
            return null;
        }

    }

    @Override
    protected void onPostExecute(String s) {
        super.onPostExecute(s);

        if(s!=null){
            // If no login type is stored, the refetch is skipped, but the delegate is still
            // notified.
            login_type = CurrentUser.getInstance().getLoginType(c);
            if(login_type!=null){
                String userId = OverstockSP.retrieveSharedPreferences(c).getString("username","");
                // The refetch runs with no delegate and provider -1, on the thread-pool executor,
                // so it is not queued behind other serial tasks.
                new GetExistingUserClientTask(c, null, -1, login_type).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, userId);
            }
        }else{
            s= "connection error";
        }
        if(delegate!=null)
            delegate.processFinish(s, provider);
    }
}
