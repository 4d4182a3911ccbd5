/*
 * Reads and writes the local tables through the content resolver, using OverstockCP URIs rather
 * than the SQLite helper directly. A single instance holds the application context. Each lookup
 * runs one query on objectId, builds an entity from the first row if there is one, and closes the
 * cursor. Announcements are inserted with their date fields reordered, and
 * doUpdateQuantityNoInternet changes a discount's remaining quantity by one: it reads the row
 * through getDiscount and writes the new count back.
 */
package com.sysavan.afgeprijsd.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.sysavan.afgeprijsd.entities.Discount;
import com.sysavan.afgeprijsd.entities.Product;
import com.sysavan.afgeprijsd.entities.Supermarket;
import com.sysavan.afgeprijsd.entities.backendmodels.Announcement;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONObject;

/**
 * This class uses the single instance pattern, built on the application <b>Context</b>.
 */
public class DataBaseUtils {

    private static final String TAG = "TAG_DATABASEUTILS";
    Context mContext = null;
    private static DataBaseUtils dbUtils;
    /**
     * Codes accepted by doUpdateQuantityNoInternet as quantSign: 200 lowers the remaining quantity
     * and 201 raises it.
     */
    private final int SUBTRACTION = 200;
    private final int ADDITION = 201;

    private ArrayList<JSONObject> currentDiscounts;
    private boolean multiOldDone = false;
    private boolean multiNewDone = false;

    private DataBaseUtils(Context context) {
        mContext = context;
    }

    public static DataBaseUtils getInstance(Context context) {
        if(dbUtils == null) {
            // Keeps the application context, so holding this singleton does not keep an activity
            // alive.
            dbUtils = new DataBaseUtils(context.getApplicationContext());
        }
        return dbUtils;
    }



    //============================================================================================================================================================================================
    //================================================================ANNOUNCEMENTS===============================================================================================================
    //============================================================================================================================================================================================
    public void insertAnnouncements(ArrayList<Announcement> list, boolean notify) {
        // Both formatters use the device's default time zone, so parsing and then formatting only
        // reorder the fields: yyyy-MM-dd HH:mm becomes dd-MM-yyyy HH:mm with the same clock time.
        SimpleDateFormat gmtAwareDateFormatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        SimpleDateFormat ddmmyyyyhhmmFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm");
        ContentValues cv = new ContentValues();
        for (Announcement a : list) {
            // Cleared for each announcement so no value from the previous one carries into this
            // insert.
            cv.clear();
            cv.put("id", a.getNID());
            cv.put("title", a.getTitle());
            cv.put("message", a.getMessage());

            try {
                Date gmtDate = gmtAwareDateFormatter.parse(a.getDate());
                String dateAsDDMMYYYY = ddmmyyyyhhmmFormat.format(gmtDate);
                cv.put("date", dateAsDDMMYYYY);
            } catch (ParseException e) {
                e.printStackTrace();
            }

            // One provider insert runs per announcement, so a list of n items makes n separate
            // inserts.
            mContext.getContentResolver().insert(OverstockCP.URI_TABLE_ANNOUNCEMENTS, cv);
        }
    }
    //============================================================================================================================================================================================
    public Discount getDiscount(String discountID) {
        Cursor cursor = mContext.getContentResolver().query(
                OverstockCP.URI_TABLE_DISCOUNT,
                null,                                                                  // projection
                "objectId = ? ",                                                        // the column to select on
                new String[]{discountID},                                               // the value to compare
                null);                                                                  // the sort order

        Discount d = null;
        // If several rows share the objectId, only the first is used. When no row matches, the
        // result is null.
        if (cursor.moveToFirst()) {
            d = Discount.createFromCursor(cursor);
        }
        if (!cursor.isClosed()) {
            cursor.close();
        }

        return d;
    }
    //============================================================================================================================================================================================
    public Supermarket getSupermarket(String supermarketId) {
        Cursor cursor = mContext.getContentResolver().query(
                OverstockCP.URI_TABLE_SUPERMARKET,
                new String[] {},                                                                    // projection
                "objectId=?",                                                                       // the column to select on
                new String[] {supermarketId},                                                       // the value to compare
                null);                                                                              // the sort order

        // Stays null when no supermarket has this objectId.
        Supermarket s = null;
        if(cursor.getCount() > 0) {                 //If more than zero instances of supermarkets with that objectId
            if (cursor.moveToFirst()) {             //From that cursor get the first supermarket
                s = Supermarket.createFromCursor(cursor);
            }
        }
        if (!cursor.isClosed()) {
            cursor.close();
        }
        return s;
    }
    //============================================================================================================================================================================================
    public Product getProduct(String productId) {
        Cursor cursor = mContext.getContentResolver().query(
                OverstockCP.URI_TABLE_PRODUCT,
                null,                                                                  // projection
                "objectId = ? ",                                                        // the column to select on
                new String[]{productId},                                                // the value to compare
                null);                                                                  // the sort order

        Product p = null;
        if (cursor.moveToFirst()) {
            p = Product.createFromCursor(cursor);
        }
        if (!cursor.isClosed()) {
            cursor.close();
        }

        return p;
    }

    //============================================================================================================================================================================================
    public boolean isDiscountViewed(String discountId, String userId) {
        Cursor cursor = mContext.getContentResolver().query(
                OverstockCP.URI_TABLE_DISCOUNT_VIEWS,
                null,
                "userId=? AND discount_id=?" ,
                new String[] {userId, discountId},
                null);

        // True when at least one row matches both the user and the discount; duplicate rows still
        // give true.
        boolean isViewed = (cursor != null && cursor.getCount() > 0);

        if (!cursor.isClosed()) {
            cursor.close();
        }
        Log.i(TAG, discountId + " found: " + String.valueOf(isViewed));

        return isViewed;
    }

    //============================================================================================================================================================================================
    public void doUpdateQuantityNoInternet(int quantSign, String discountId) {
        Discount temporary;

        // Reads the current count from the local table, so the change is relative to the cached
        // value.
        temporary = getDiscount(discountId);

        // A quantSign other than SUBTRACTION or ADDITION matches no case, so nothing is written.
        switch (quantSign) {
            case SUBTRACTION:
                // For example, a remaining quantity of 5 becomes 4, and only that column is
                // written back.
                temporary.setQuantityRemaining(temporary.getQuantityRemaining() - 1);
                ContentValues cvSub = new ContentValues();
                cvSub.put("remainingQuantity", temporary.getQuantityRemaining());
                // The row is matched on objectId, using the discount's unique id.
                mContext.getContentResolver().update(OverstockCP.URI_TABLE_DISCOUNT, cvSub, "objectId=?"
                        , new String[] {temporary.getUnique_id()});
                break;

            case ADDITION:
                temporary.setQuantityRemaining(temporary.getQuantityRemaining() + 1);
                ContentValues cvAdd = new ContentValues();
                cvAdd.put("remainingQuantity", temporary.getQuantityRemaining());
                mContext.getContentResolver().update(OverstockCP.URI_TABLE_DISCOUNT, cvAdd, "objectId=?"
                        , new String[] {temporary.getUnique_id()});
                break;
        }
    }
//============================================================================================================================================================================================

}
