/*
 * Downloads the supermarket list from the backend into the local supermarket table and, at most
 * every four hours, downloads supermarket chains into the chain table. doInBackground first reads
 * a per-backend timestamp from shared preferences and does nothing if the last run was 30 seconds
 * ago or less. Otherwise it stamps the time, settles on a location, fetches and parses the JSON,
 * and inserts new rows or updates existing ones matched by objectId. The user's distance to each
 * store is computed from that location and stored with the row. onPostExecute then notifies the
 * delegate with the provider number given to the constructor.
 */
package com.sysavan.afgeprijsd.async;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.location.Location;
import android.os.AsyncTask;
import android.util.Log;

import com.bumptech.glide.Glide;
import com.sysavan.afgeprijsd.R;
import com.sysavan.afgeprijsd.application.NoFoodWastedApp;
import com.sysavan.afgeprijsd.database.CurrentUser;
import com.sysavan.afgeprijsd.database.DataBase;
import com.sysavan.afgeprijsd.database.OverstockCP;
import com.sysavan.afgeprijsd.entities.backendmodels.SupermarketChainObject;
import com.sysavan.afgeprijsd.entities.backendmodels.SupermarketObject;
import com.sysavan.afgeprijsd.utils.AfgeprijsdUtils;
import com.sysavan.afgeprijsd.utils.OverstockSP;
import com.sysavan.afgeprijsd.utils.OverstockUtils;
import com.google.android.gms.location.LocationRequest;
import com.google.firebase.perf.network.FirebasePerfOkHttpClient;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.net.ProtocolException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class GetSupermarketTask extends AsyncTask<Boolean, Boolean, Boolean> {
 private AsyncResponse delegate;
    /**
     * Base preference keys holding the time of the last supermarket and chain fetches in
     * milliseconds. The supermarket key gets the backend number appended, so backend 2 reads
     * "last_supermarket_check2". The chain key is used as is, so every backend shares it.
     */
    public static final String lastSupermarketCheck = "last_supermarket_check";
    public static final String lastSupermarketChainCheck = "last_supermarketchain_check";

    private static final String LOGTAG = "GetSupermarketTask";

    private Context context;
    private int provider;

    final private static long GEOFENCE_EXPIRATION_IN_HOURS = -1;
    final private static long GEOFENCE_EXPIRATION_IN_MILLISECONDS = -3600000;
    private Location location;

    private List<String> mGeofenceIdsToRemove;
    private LocationRequest mLocationRequest;
    private long startTime;
    int backend;
    /**
     * Set from a string resource in the constructor; prefixed to every request path and to each
     * stored logo value.
     */
    public String base_url_to_use;


    /**
     * Records the creation time and logs how long after the application's recorded start time the
     * task was created. The location may be null, in which case doInBackground substitutes fixed
     * coordinates.
     */
    public GetSupermarketTask (Context cx, AsyncResponse delegate, int provider, Location loc, int backend){
        this.delegate = delegate;
        context = cx;
        this.provider = provider;
        location = loc;
        startTime = System.currentTimeMillis();
        long endtime = ((NoFoodWastedApp)context.getApplicationContext()).getStarttime();
        // Field initializers run before this body, so TAG already holds "GetSupermarkets" here and
        // becomes, for example, "GetSupermarkets 1" for backend 1. The parameter is used because
        // this.backend is only assigned below.
        TAG = TAG +" "+backend;

        Log.e(TAG, "GetSupermarketTask: App has been running for " + (startTime-endtime) + " ms");
        Log.d(TAG, "GetSupermarketTask: startup starting task "+backend);
        this.backend = backend;
        base_url_to_use = cx.getString(R.string.base_url_new);
    }

    /**
     * Minimum gap between supermarket fetches for one backend; doInBackground multiplies it by
     * 1000 to compare it with milliseconds.
     */
    private int TIME_BETWEEN_SYNCS = 30; //seconds
    private String TAG = "GetSupermarkets";




    @Override
    protected void onPreExecute(){
        super.onPreExecute();
        Log.e(TAG, "onPreExecute: " +"starting getsupermarkets task" );

        // Start point for the elapsed-time logs in doInBackground and onPostExecute.
        timing=System.currentTimeMillis();
    }
    long timing;

    @Override
    protected Boolean doInBackground(Boolean... args) {
        String urlString;
        Log.d(TAG, "doInBackground: Total time spent: "+(System.currentTimeMillis()-timing)+" ms before Diff calculation");
        SharedPreferences prefs = OverstockSP.retrieveSharedPreferences(context);
        // Defaults to 0 when nothing has been stored, so the first run sees a huge elapsed time
        // and always fetches.
        long time_since_last_check = prefs.getLong(lastSupermarketCheck +backend,0);

        long elapsedTime = System.currentTimeMillis()-time_since_last_check;
        Log.d(TAG, "doInBackground: DIFF on getsupermarket is "+elapsedTime);
       // Example: with a stored time 20000 ms ago, 20000 is not above 30000, so the fetch is
       // skipped and true is returned at the end; at 31000 ms it runs.
       if (elapsedTime>TIME_BETWEEN_SYNCS*1000) {
           // The timestamp is written before the request, so a run that later fails still blocks
           // another fetch for the same backend for 30 seconds. commit() writes synchronously on
           // this worker thread.
           OverstockSP.retrieveSharedEditor(context).putLong(lastSupermarketCheck + backend, System.currentTimeMillis()).commit();

           // With no location supplied, a fixed coordinate is used. These coordinates are then
           // also saved for the user and used for every distance below.
           if (location==null){
               location = new Location("");
               location.setLatitude(51.7014128);
               location.setLongitude(5.2707531);
           }
           double lat = location.getLatitude();
           double lon = location.getLongitude();

           Log.e(TAG, "doInBackground: lat = "+lat+" lon = "+lon);

           CurrentUser.getInstance().saveUserLatLon(context,lat,lon);
           DecimalFormat df = new DecimalFormat("#.#");

           urlString = base_url_to_use + context.getString(R.string.url_getsupermarket);

           Log.e("Async url", urlString);

           List<String> activeSupermarkets = new ArrayList<>();

           try {
               // One client serves both the supermarket request and the chain request, each with
               // 10-second connect and read timeouts.
               OkHttpClient client = new OkHttpClient.Builder()
                       .readTimeout(10, TimeUnit.SECONDS)
                       .connectTimeout(10, TimeUnit.SECONDS)
                       .retryOnConnectionFailure(true)
                       .build();


               Request request = new Request.Builder()
                       .url(urlString)
                       .header("Accept", "application/json")
                       .header("Authorization", "Basic " + AfgeprijsdUtils.getEncodedUserAndPass(context))
                       .header("Content-type", "application/json")
                       .build();

               Log.d(TAG, "doInBackground: Total time spent: "+(System.currentTimeMillis()-timing)+" ms - Before webrequest");
               // Runs synchronously through the Firebase Performance wrapper so the call is timed.
               // IO failures surface as exceptions handled by the catch blocks below.
               Response response = FirebasePerfOkHttpClient.execute(client.newCall(request));
               Log.d(TAG, "doInBackground: Total time spent: "+(System.currentTimeMillis()-timing)+" ms - After webrequest");

               // The body is read whatever the HTTP status. A body that is not valid JSON makes
               // Gson throw, and the generic catch turns that into false.
               String responseBody = response.body().string();

               // Each empty-array token becomes an empty string, so "schedule":[] turns into
               // "schedule":"" and Gson reads it as a string rather than an array. The replacement
               // is textual and applies everywhere in the body.
               String JSON = responseBody.replaceAll("\\[\\]", "\"\"");


               Log.e("Supermarketdata", "Json is " + JSON);

               //convert the json to arraylist of supermarket objects
               Type listType = new TypeToken<ArrayList<SupermarketObject>>() {
               }.getType();

               Log.d(TAG, "doInBackground: Total time spent: "+(System.currentTimeMillis()-timing)+" ms");
               // Gson maps JSON keys to SupermarketObject fields by name; an empty list simply
               // skips the loop.
               ArrayList<SupermarketObject> new_supermarkets = new Gson().fromJson(JSON, listType);

               Set<String> supermarket_images = new HashSet<>();


               DataBase db = DataBase.getInstance(context);

               long t = System.currentTimeMillis();

               // For each store, a content-provider query by objectId decides between inserting a
               // full row and updating the existing one.
               for (SupermarketObject supermarket : new_supermarkets) {

                   Log.d("GetSupermarketTask", "doInBackground: Found supermarket " + supermarket.getNode_title());
                   long supermarketTime = System.currentTimeMillis();

                   Cursor cur_temp = context.getContentResolver().query(OverstockCP.URI_TABLE_SUPERMARKET, null,
                           "objectId=?", new String[]{String.valueOf(supermarket.getNid())}, null);

                   // New store: besides the fields also written on update, the row gets its
                   // objectId and a default percentage of 35.
                   if (cur_temp.getCount() == 0) {
                       ContentValues values = new ContentValues();
                       values.put("objectId", supermarket.getNid());
                       values.put("name", supermarket.getNode_title());
                       values.put("address", supermarket.getAdress());
                       values.put("city", supermarket.getCity());
                       values.put("schedule", supermarket.getSchedule());
                       values.put("lat", supermarket.getLat());
                       values.put("longit", supermarket.getLon());
                       // The stored logo is the base URL plus the image path, while the bare path
                       // is what goes into the image set.
                       values.put("logo", base_url_to_use + supermarket.getStoreimage());
                       values.put("phoneNo", supermarket.getPhoneNo());
                       values.put("email", supermarket.getEmail());
                       values.put("websiteUrl", supermarket.getWebsite());
                       values.put("zipcode", supermarket.getZipcode());
                       values.put("defaultPrecentage", 35);
                       values.put("storemessage", supermarket.getStoreMessage());
                       values.put("has_beacons", supermarket.getHasbeacons());
                       values.put("type", supermarket.getType());
                       values.put("disc_on_location", supermarket.getDiscounts_on_location_only());
                       values.put("followers", supermarket.getFollowers());
                       values.put("has_vouchers", supermarket.getHas_vouchers());
                       values.put("store_details_image", supermarket.getStore_detail_image());
                       values.put("discount_visibility_radius", supermarket.getDiscount_visibility_radius());
                       values.put("allows_wallet", supermarket.getAllows_wallet());
                       values.put("current_discounts", supermarket.getCurrent_discounts());

                       //calculate the distance from the user and the supermarket
                       float distancefloat = OverstockUtils.distanceBetween(lat, lon, Double.parseDouble(supermarket.getLat()), Double.parseDouble(supermarket.getLon()))/1000f;
                       // The value is distanceBetween's result divided by 1000, so 2500 becomes
                       // 2.5. Double.parseDouble throws on a latitude or longitude that is not
                       // numeric. That aborts the whole run through the generic catch and leaves
                       // the earlier rows written.
                       values.put("distance_from_user", distancefloat);

                       Log.d(TAG, "doInBackground: Saving distance "+distancefloat+"for "+supermarket.getNode_title());


                       //tags are left empty
                       values.put("tags","");

                       values.put("supermarketChainId", supermarket.getChainID());
                       // Insertion goes through the content provider, whereas the update branch
                       // below writes to the database directly.
                       context.getContentResolver().insert(OverstockCP.URI_TABLE_SUPERMARKET, values);

                       //update the list with active supermarkets
                       activeSupermarkets.add(supermarket.getNid());
                       supermarket_images.add(supermarket.getStoreimage());
                   } else {


                       // Existing store: the same fields are refreshed except objectId, which is
                       // the match key, and defaultPrecentage, which keeps its stored value.
                       ContentValues values = new ContentValues();
                       values.put("name", supermarket.getNode_title());
                       values.put("address", supermarket.getAdress());
                       values.put("city", supermarket.getCity());
                       values.put("schedule", supermarket.getSchedule());
                       values.put("lat", supermarket.getLat());
                       values.put("longit", supermarket.getLon());
                       values.put("logo", base_url_to_use + supermarket.getStoreimage());
                       values.put("phoneNo", supermarket.getPhoneNo());
                       values.put("email", supermarket.getEmail());
                       values.put("websiteUrl", supermarket.getWebsite());
                       values.put("zipcode", supermarket.getZipcode());
                       values.put("storemessage", supermarket.getStoreMessage());
                       values.put("has_beacons", supermarket.getHasbeacons());
                       values.put("type", supermarket.getType());
                       values.put("disc_on_location", supermarket.getDiscounts_on_location_only());
                       values.put("followers", supermarket.getFollowers());
                       values.put("has_vouchers", supermarket.getHas_vouchers());
                       values.put("store_details_image", supermarket.getStore_detail_image());
                       values.put("allows_wallet", supermarket.getAllows_wallet());
                       values.put("discount_visibility_radius", supermarket.getDiscount_visibility_radius());
                       values.put("current_discounts", supermarket.getCurrent_discounts());

                       //calculate the distance from the user and the supermarket
                       float distancefloat = OverstockUtils.distanceBetween(lat, lon, Double.parseDouble(supermarket.getLat()), Double.parseDouble(supermarket.getLon()))/1000f;
                       values.put("distance_from_user", distancefloat);

                       Log.d(TAG, "doInBackground: Saving distance "+distancefloat+"for "+supermarket.getNode_title());

                       //tags are left empty
                       values.put("tags","");

                       values.put("supermarketChainId", supermarket.getChainID());
                       // Writes straight to the "Supermarket" table, matching on objectId; the
                       // count of changed rows is not used.
                       db.getWritableDatabase().update("Supermarket", values, "objectId=?", new String[]{"" + supermarket.getNid()});

                       activeSupermarkets.add(supermarket.getNid());
                       supermarket_images.add(supermarket.getStoreimage());
                   }
                   // The per-store cursor is closed after either branch, before the next iteration
                   // queries again.
                   if (!cur_temp.isClosed()){
                       cur_temp.close();
                   }
               }
               Log.d(TAG, "doInBackground: Total time used for loading supermarkets: "+(System.currentTimeMillis()-t)+" for "+new_supermarkets.size()+" items");

               Log.d(TAG, "doInBackground: Total time spent: "+(System.currentTimeMillis()-timing)+" ms");

               Set<String> supermarketchain_images = new HashSet<>();

               //got some supermarket chains too
               prefs = OverstockSP.retrieveSharedPreferences(context);
               // The chain timestamp has no backend suffix, so a chain fetch made for any backend
               // delays the chain fetch for all the others.
               long spc = prefs.getLong(lastSupermarketChainCheck,0);
               long spcdiff = System.currentTimeMillis()-spc;
               long spt = System.currentTimeMillis();

               // 14400000 ms is four hours (4 × 3600 × 1000). Only after that gap are chains
               // fetched again; otherwise this part is skipped and the run still succeeds.
               if (spcdiff > 14400000){
                   // Stamped before the request, as with supermarkets, so a failed chain fetch is
                   // not retried for four hours.
                   OverstockSP.retrieveSharedEditor(context).putLong(lastSupermarketChainCheck,System.currentTimeMillis()).commit();

                   // Reuses the same client and headers; this path is written in code rather than
                   // read from a resource.
                   request = new Request.Builder()
                           .url(base_url_to_use + "/custom/chains/getchains.php")
                           .header("Accept", "application/json")
                           .header("Authorization", "Basic " + AfgeprijsdUtils.getEncodedUserAndPass(context))
                           .header("Content-type", "application/json")
                           .build();

                   Log.d(TAG, "doInBackground: Total time spent chains: "+(System.currentTimeMillis()-timing)+" ms - Before webrequest");
                   response = FirebasePerfOkHttpClient.execute(client.newCall(request));
                   Log.d(TAG, "doInBackground: Total time spent chains: "+(System.currentTimeMillis()-timing)+" ms - After webrequest");

                   String chainResponseBody = response.body().string();

                   Log.e("Supermarketdata", responseBody);



                   //convert the json to arraylist of supermarket chain objects
                   listType = new TypeToken<ArrayList<SupermarketChainObject>>() {
                   }.getType();

                   // Chain JSON is parsed as it arrives, without the empty-array replacement
                   // applied to the supermarket body.
                   ArrayList<SupermarketChainObject> new_supermarket_chains = new Gson().fromJson(chainResponseBody, listType);


                   for (SupermarketChainObject supermarketChain : new_supermarket_chains) {
                       long supermarketChainTime = System.currentTimeMillis();

                       Cursor cur_temp_chain = context.getContentResolver().query(OverstockCP.URI_TABLE_SUPERMARKET_CHAIN, null,
                               "objectId=?", new String[]{String.valueOf(supermarketChain.getNid())}, null);

                       // A new chain is inserted and its image preloaded through Glide. The cast
                       // requires the task's context to be an Activity; otherwise the
                       // ClassCastException ends the run with false.
                       if (cur_temp_chain.getCount() == 0) {
                           ContentValues values = new ContentValues();
                           values.put("objectId", supermarketChain.getNid());
                           values.put("name", supermarketChain.getNode_title());
                           values.put("websiteUrl", supermarketChain.getWebsiteUrl());
                           values.put("imagePoi", supermarketChain.getShop_poi());
                           context.getContentResolver().insert(OverstockCP.URI_TABLE_SUPERMARKET_CHAIN, values);

                           // The set starts empty and only gains entries from chains updated
                           // earlier in this loop. A preload is therefore skipped only when such a
                           // chain had the same image address.
                           if (!supermarketchain_images.contains(supermarketChain.getShop_poi())){
                               Glide.with((Activity)context)
                                       .load(supermarketChain.getShop_poi())
                                       .preload();
                           }

                           if (!cur_temp_chain.isClosed()){
                               cur_temp_chain.close();
                           }
                       } else {
                           ContentValues values = new ContentValues();
                           values.put("objectId", supermarketChain.getNid());
                           values.put("name", supermarketChain.getNode_title());
                           values.put("websiteUrl", supermarketChain.getWebsiteUrl());
                           values.put("imagePoi", supermarketChain.getShop_poi());
                           // Existing chains are overwritten through the content provider; the
                           // returned count is not used.
                           int updated = context.getContentResolver().update(OverstockCP.URI_TABLE_SUPERMARKET_CHAIN, values,
                                   "objectId=?", new String[]{String.valueOf(supermarketChain.getNid())});
                           //update the list with active supermarket_chain_images
                           supermarketchain_images.add(supermarketChain.getShop_poi());
                       }
                       // The isClosed check avoids a second close when the insert branch has
                       // already closed the cursor.
                       if (!cur_temp_chain.isClosed()){
                           cur_temp_chain.close();
                       }
                   }
                   } else {
                       Log.d(TAG, "doInBackground: Not enough time between checks in chains");
                   }

                   Log.d(TAG, "doInBackground: Total time used for loading chains: "+(System.currentTimeMillis()-spt)+" ms");


               Log.d(TAG, "doInBackground: Total time spent: "+(System.currentTimeMillis()-timing)+" ms");

               // Reached when the supermarket part completed and the chain part either completed
               // or was skipped by its timer.
               return new Boolean(true);
           } catch (final ProtocolException e1) {
               //Better try again
               Log.e(TAG, "doInBackground: Caught protocol exception when loading supermarkets");
               e1.printStackTrace();
               // A protocol exception triggers one nested doInBackground call. Its result is
               // discarded and this call returns false.
               doInBackground(true);
               return new Boolean(false);
           } catch (final Exception e1) {
               e1.printStackTrace();
               // Any other failure, such as a parse error or a failed cast, returns false. Rows
               // already written and timestamps already stored stay as they are.
               return false;
           }
       }
       Log.e(TAG, "doInBackground: We're in buffer time, move along");
       // A run skipped because of the 30-second gap counts as success.
       return new Boolean(true);

       }

    @Override
    protected void onPostExecute(Boolean result) {
        super.onPostExecute(result);

        Log.e(TAG, "onPostExecute: Result is "+result );

        Log.d(TAG, "onPostExecute: startup Finishing task getsupermarkets");
        Log.e(TAG, "onPostExecute: Done processing supermarkets");
        long endtime = System.currentTimeMillis();

        if (delegate!=null) {
            Log.d(TAG, "doInBackground: Total time spent: "+(System.currentTimeMillis()-timing)+" ms");
            // The delegate receives "done" whatever the result was, together with the provider
            // number from the constructor.
            delegate.processFinish("done", provider);
        }
    }
}
