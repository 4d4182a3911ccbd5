/*
 * Parses a JSON list of discounts for one supermarket, replaces that supermarket's stored
 * discounts with it, and adds a product row for each discount. doInBackground takes the JSON as
 * its first argument and deletes existing discount rows by supermarket id. It then inserts
 * discount and product rows through the content provider. onPostExecute tells the delegate it
 * finished, passing the provider number given to the constructor.
 */
package com.sysavan.afgeprijsd.async;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;

import com.sysavan.afgeprijsd.database.CurrentUser;
import com.sysavan.afgeprijsd.database.OverstockCP;
import com.sysavan.afgeprijsd.entities.Supermarket;
import com.sysavan.afgeprijsd.entities.backendmodels.DiscountObject;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class NewProcessActiveDiscountsTask extends AsyncTask<String, Void, Void> {

    private AsyncResponse delegate;
    private Context context;
    private int provider;
    /**
     * Used only to choose which discounts to delete when the received list is empty.
     */
    private Supermarket sm;

    private static String TAG = "ProcessDiscounts";



    public NewProcessActiveDiscountsTask(Context context, AsyncResponse asyncResponse, int provider, Supermarket sm) {
        delegate = asyncResponse;
        this.context = context;
        this.provider = provider;
         this.sm = sm;

    }

    @Override
    protected Void doInBackground(String... strings) {
        try {

            ArrayList<DiscountObject> new_discounts = new ArrayList<>();

            //convert the json to arraylist of discount objects
            Type listType = new TypeToken<ArrayList<DiscountObject>>() {
            }.getType();

            Gson gson = new Gson();
            String json = strings[0];

            // A bare "[]" (length 2) is left alone so it parses as an empty list. In longer bodies
            // each "[]" becomes an empty string, as in the supermarket task.
            if (json.length()>2){
                json = json.replace("[]", "\"\"");
            }

            new_discounts = gson.fromJson(json, listType);


            CurrentUser user  = CurrentUser.getInstance();
            user.getUser(context);


            // All rows whose locations equal the first discount's supermarket id are removed, so
            // the whole list is taken to belong to one supermarket. With an empty list the given
            // supermarket's rows are cleared instead, so a store with no discounts left ends up
            // with none stored.
            if (new_discounts.size()>0){
                //delete the stored discounts of the supermarket the received discounts belong to
                context.getContentResolver().delete(OverstockCP.URI_TABLE_DISCOUNT, "locations=?", new String[]{String.valueOf(new_discounts.get(0).getSupermarketId())});
            } else {
                context.getContentResolver().delete(OverstockCP.URI_TABLE_DISCOUNT, "locations=?", new String[]{String.valueOf(sm.getUnique_id())});
            }

            for (DiscountObject dc : new_discounts) {


                ContentValues values = new ContentValues();
                values.put("objectId", dc.getNid());
                values.put("name", dc.getTitle());
                values.put("oldPrice", dc.getOldPrice());
                values.put("newPrice", dc.getNewPrice());
                values.put("currency", dc.getCurrency());

                // Dates are parsed in the device's default time zone and stored as epoch
                // milliseconds. A date that does not match the pattern throws, and the catch below
                // stops the loop. The old discounts are already deleted by then, so only those
                // inserted before the failure remain.
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date startDate = formatter.parse(dc.getStartDate());

                long mills = startDate.getTime();

                Date d2 = formatter.parse(dc.getEndDate());
                long endDateEpoch = d2.getTime();

                values.put("startDate", mills);
                values.put("endDate", endDateEpoch);
                values.put("locations", dc.getSupermarketId());
                values.put("percentage", dc.getPercentage());
                values.put("tht", dc.getExtra());
                values.put("remainingQuantity", dc.getQuantityRemaining());
                values.put("startQuantity", dc.getQuantityStart());
                values.put("views", dc.getViews());
                values.put("fresh_freeze", dc.getFresh_or_frozen());
                values.put("product",dc.getProductId());
                values.put("image_url", dc.getImageurl());
                values.put("description", dc.getDisc_description());
                values.put("beacon_check",dc.getBeaconcheck_new());

                // Discount rows are inserted without looking for an existing objectId; the delete
                // above is what keeps them from piling up.
                context.getContentResolver().insert(OverstockCP.URI_TABLE_DISCOUNT, values);

                //add product
                ContentValues pValues = new ContentValues();
                pValues.put("name", dc.getTitle());
                pValues.put("description", dc.getProd_description());
                pValues.put("eanCode", dc.getProd_ean());
                pValues.put("supermarketChainId", dc.getProd_chainid());
                pValues.put("objectId", dc.getProductId());

                // A product row is inserted for every discount, keyed by its product id; how
                // repeated ids are handled is up to the content provider.
                context.getContentResolver().insert(OverstockCP.URI_TABLE_PRODUCT, pValues);

            }

        } catch (Exception e){
            e.printStackTrace();
        }
        return null;

    }

    /**
     * Returns false only when a discount-view row exists for both the user and the discount. Null
     * ids or a null cursor give true.
     */
    private boolean needsUpdate(String objectId, String userId) {
        if (userId!=null&&objectId!=null) {
            Cursor currentDiscount = context.getContentResolver().query(OverstockCP.URI_TABLE_DISCOUNT_VIEWS, null, "userId=? AND discount_id=?",
                    new String[]{userId, objectId}, null);
            if (currentDiscount!=null){
                if (currentDiscount.getCount()>0){
                    //item already in the table
                    if (!currentDiscount.isClosed()){
                        currentDiscount.close();
                    }

                    return false;
                } else {
                    //the cursor is empty so the discount isnt there yet
                    currentDiscount.close();
                    return true;
                }

            } else {
                return true;
            }
        }

        return true;
    }



    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
        // The delegate is called with an empty string even when processing failed.
        if (delegate!=null)
            delegate.processFinish("",provider);
    }



}
