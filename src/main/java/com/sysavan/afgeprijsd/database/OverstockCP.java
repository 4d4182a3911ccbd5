package com.sysavan.afgeprijsd.database;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import androidx.annotation.Nullable;

/**
 * This class is the {@link ContentProvider} which will host the local sqlite database, making it easy to use because of the inbuilt ContentResolver.
 */

public class OverstockCP extends ContentProvider {

    // the database
    private DataBase db;

    // initializes the uri matcher, used to determine which table is requested
    private static final UriMatcher uriMatcher;

    // defines the authority, which is like a domain
    public final static String AUTHORITY = "afgeprijsd";

    // defines the different tables which are in this content provider
    public static final Uri URI_TABLE_USER = Uri.parse("content://" + AUTHORITY + "/UserOverstock");
    /**
     * Path segments here must match the strings registered in the UriMatcher below and the table
     * names in every switch. The three are kept in step by hand.
     */
    public static final Uri URI_TABLE_SUPERMARKET = Uri.parse("content://" + AUTHORITY + "/Supermarket");
    public static final Uri URI_TABLE_SUPERMARKET_UNPUBBED = Uri.parse("content://" + AUTHORITY + "/UnpubbedSupermarket");
    public static final Uri URI_TABLE_DISCOUNT = Uri.parse("content://" + AUTHORITY + "/Discount");
    public static final Uri URI_TABLE_PRODUCT = Uri.parse("content://" + AUTHORITY + "/Product");
    public static final Uri URI_TABLE_PUSH_HOURS = Uri.parse("content://" + AUTHORITY + "/PushHours");
    public static final Uri URI_TABLE_SUPERMARKET_CHAIN = Uri.parse("content://" + AUTHORITY + "/SupermarketChain");
    public static final Uri URI_TABLE_CACHE_SUPERMARKET = Uri.parse("content://" + AUTHORITY + "/CacheOfflineSupermarket");
    public static final Uri URI_TABLE_CACHE_BOOKING = Uri.parse("content://" + AUTHORITY + "/CacheOfflineBooking");
    public static final Uri URI_TABLE_DISCOUNT_VIEWS = Uri.parse("content://" + AUTHORITY + "/DiscountHits");
    public static final Uri URI_TABLE_ANNOUNCEMENTS = Uri.parse("content://" + AUTHORITY + "/announcements");
    public static final Uri URI_TABLE_BEACONS = Uri.parse("content://" + AUTHORITY + "/Beacons");

    // defines the different table codes
    public static final int CODE_TABLE_USER = 1;
    /**
     * These codes are only compared with UriMatcher.match results, so each registered path needs
     * its own value, distinct from UriMatcher.NO_MATCH (-1).
     */
    public static final int CODE_TABLE_SUPERMARKET = 2;
    public static final int CODE_TABLE_DISCOUNT = 3;
    public static final int CODE_TABLE_PRODUCT = 4;
    public static final int CODE_TABLE_PUSH_HOURS = 5;
    public static final int CODE_TABLE_SUPERMARKET_CHAIN = 6;
    public static final int CODE_TABLE_CACHE_SUPERMARKET = 7;
    public static final int CODE_TABLE_CACHE_BOOKING = 8;
    public static final int CODE_TABLE_DISCOUNT_VIEWS = 9;
    public static final int CODE_TABLE_USER_PICKS = 10;
    public static final int CODE_TABLE_ANNOUNCEMENTS = 11;
    public static final int CODE_TABLE_BEACONS = 12;
    public static final int CODE_TABLE_SUPERMARKET_UNPUBBED = 13;
    public static final int CODE_TABLE_GROCERYLIST = 14;

    // static initializer, to compose the UriMatcher
    static {

        // initialize the UriMatcher
        uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

        // add strings to UriMatcher which match tables, and assign a code to the result
        uriMatcher.addURI(AUTHORITY, "UserOverstock", CODE_TABLE_USER);
        // Paths are matched exactly and case-sensitively, with no "#" or "*" segment. A uri with a
        // row ID appended, such as the one insert returns, matches none of these codes.
        uriMatcher.addURI(AUTHORITY, "Supermarket", CODE_TABLE_SUPERMARKET);
        uriMatcher.addURI(AUTHORITY, "UnpubbedSupermarket", CODE_TABLE_SUPERMARKET_UNPUBBED);
        uriMatcher.addURI(AUTHORITY, "Discount", CODE_TABLE_DISCOUNT);
        uriMatcher.addURI(AUTHORITY, "Product", CODE_TABLE_PRODUCT);
        uriMatcher.addURI(AUTHORITY, "PushHours", CODE_TABLE_PUSH_HOURS);
        uriMatcher.addURI(AUTHORITY, "SupermarketChain", CODE_TABLE_SUPERMARKET_CHAIN);
        uriMatcher.addURI(AUTHORITY, "CacheOfflineSupermarket", CODE_TABLE_CACHE_SUPERMARKET);
        uriMatcher.addURI(AUTHORITY, "CacheOfflineBooking", CODE_TABLE_CACHE_BOOKING);
        uriMatcher.addURI(AUTHORITY, "DiscountHits", CODE_TABLE_DISCOUNT_VIEWS);
        uriMatcher.addURI(AUTHORITY, "announcements", CODE_TABLE_ANNOUNCEMENTS);
        uriMatcher.addURI(AUTHORITY, "Beacons", CODE_TABLE_BEACONS);
    }

    /**
     * Obtains the database helper class, which gives access to the database.
     */
    @Override
    public boolean onCreate() {
        // Returning true reports that the provider loaded. No connection is opened here; each
        // operation asks the helper for a readable or writable database itself.
        db = DataBase.getInstance(getContext());
        return true;
    }

    /**
     * Deletes rows from the specified table. Takes a query along. Returns amount of rows deleted.
     */
    @Override
    public int delete(Uri uri, @Nullable String selection, @Nullable String[] selectionArgs) {

        // creates a string which will be the name of the table
        String tableName = null;

        // matches the uri to the integer which states the table
        switch(uriMatcher.match(uri)) {

            // The table name only ever comes from these fixed strings, never from the uri text.
            // The same mapping is repeated in insert, query and update, so a new table needs a
            // case in all four switches. A null selection passed on to SQLiteDatabase.delete
            // removes every row of the table.
            case CODE_TABLE_USER:
                tableName = "UserOverstock";
                break;

            case CODE_TABLE_SUPERMARKET:
                tableName = "Supermarket";
                break;

            case CODE_TABLE_SUPERMARKET_UNPUBBED:
                tableName = "UnpubbedSupermarket";
                break;

            case CODE_TABLE_DISCOUNT:
                tableName = "Discount";
                break;

            case CODE_TABLE_PRODUCT:
                tableName = "Product";
                break;

            case CODE_TABLE_PUSH_HOURS:
                tableName = "PushHours";
                break;

            case CODE_TABLE_SUPERMARKET_CHAIN:
                tableName = "SupermarketChain";
                break;

            case CODE_TABLE_CACHE_SUPERMARKET:
                tableName = "CacheOfflineSupermarket";
                break;

            case CODE_TABLE_CACHE_BOOKING:
                tableName = "CacheOfflineBooking";
                break;

            case CODE_TABLE_DISCOUNT_VIEWS:
                tableName = "DiscountHits";
                break;
            // The string must stay identical to the path registered for this code in the static
            // block.
            case CODE_TABLE_ANNOUNCEMENTS:
                tableName = "announcements";
                break;
            case CODE_TABLE_BEACONS:
                tableName = "Beacons";
                break;

        }

        // declares a new SQLiteDatabase as a writable database
        SQLiteDatabase db = this.db.getWritableDatabase();

        // deletes specified across the specified table, and assigns the affected number of rowes to a int for returning.
        int rowsDeleted = db.delete(tableName, selection, selectionArgs);

        // notifies listeners of the change to the table, passing on the URI
        getContext().getContentResolver().notifyChange(uri, null);

        // returns the number of rows deleted
        return rowsDeleted;
    }

    /**
     * Returns no MIME type.
     */
    @Nullable
    @Override
    public String getType(Uri uri) {
        // With null, ContentResolver.getType reports no MIME type for any uri, whether it matched
        // or not.
        return null;
    }

    /**
     * Inserts a row into a table, defined by the URI.
     */
    @Nullable
    @Override
    public Uri insert(Uri uri, ContentValues values) {

        // creates a string which will be the name of the table
        String tableName = null;

        // matches the uri to the integer which states the table
        switch(uriMatcher.match(uri)) {

            // Values go to SQLiteDatabase.insert with a null column hack, so empty ContentValues
            // make the insert fail and return -1. getUriForId then throws.
            case CODE_TABLE_USER:
                tableName = "UserOverstock";
                break;

            case CODE_TABLE_SUPERMARKET:
                tableName = "Supermarket";
                break;

            case CODE_TABLE_SUPERMARKET_UNPUBBED:
                tableName = "UnpubbedSupermarket";
                break;

            case CODE_TABLE_DISCOUNT:
                tableName = "Discount";
                break;

            case CODE_TABLE_PRODUCT:
                tableName = "Product";
                break;

            case CODE_TABLE_PUSH_HOURS:
                tableName = "PushHours";
                break;

            case CODE_TABLE_SUPERMARKET_CHAIN:
                tableName = "SupermarketChain";
                break;

            case CODE_TABLE_CACHE_SUPERMARKET:
                tableName = "CacheOfflineSupermarket";
                break;

            case CODE_TABLE_CACHE_BOOKING:
                tableName = "CacheOfflineBooking";
                break;

            case CODE_TABLE_DISCOUNT_VIEWS:
                tableName = "DiscountHits";
                break;

            case CODE_TABLE_ANNOUNCEMENTS:
                tableName = "announcements";
                break;
            case CODE_TABLE_BEACONS:
                tableName = "Beacons";
                break;
        }

        // obtains a writable database connection
        SQLiteDatabase db = this.db.getWritableDatabase();

        // executes the insert query and obtains the ID column of the affected row
        long id = db.insert(tableName, null, values);

        // notifies listeners of the change to the table, passing on the URI
        getContext().getContentResolver().notifyChange(uri, null);

        // return the URI of the affected row in table
        return getUriForId(id, uri);
    }

    /**
     * Obtains the reference to the row defined by the ID
     */
    private Uri getUriForId(long id, Uri uri) {

        // check if the insert wrote an ID
        if (id > 0) {

            // appends the ID to the URI and return it
            Uri itemUri = ContentUris.withAppendedId(uri, id);
            return itemUri;

        } else {

            // data has not been added to the database, throw an exception
            throw new SQLException("Problem while inserting into uri: " + uri);

        }

    }

    /**
     * Queries the table named by the uri, with no GROUP BY or HAVING. The cursor is registered on
     * the request uri, so a notifyChange on that same uri from delete, insert or update makes it
     * report a change. A null projection returns all columns, and a null sortOrder leaves the
     * order to SQLite.
     */
    @Nullable
    @Override
    public Cursor query(Uri uri, @Nullable String[] projection, @Nullable String selection, @Nullable String[] selectionArgs, @Nullable String sortOrder) {

        // creates a string which will be the name of the table
        String tableName = null;

        // matches the uri to the integer which states the table
        switch(uriMatcher.match(uri)) {

            // Same mapping as in delete and insert; keep all four switches identical.
            case CODE_TABLE_USER:
                tableName = "UserOverstock";
                break;

            case CODE_TABLE_SUPERMARKET:
                tableName = "Supermarket";
                break;

            case CODE_TABLE_SUPERMARKET_UNPUBBED:
                tableName = "UnpubbedSupermarket";
                break;

            case CODE_TABLE_DISCOUNT:
                tableName = "Discount";
                break;

            case CODE_TABLE_PRODUCT:
                tableName = "Product";
                break;

            case CODE_TABLE_PUSH_HOURS:
                tableName = "PushHours";
                break;

            case CODE_TABLE_SUPERMARKET_CHAIN:
                tableName = "SupermarketChain";
                break;

            case CODE_TABLE_CACHE_SUPERMARKET:
                tableName = "CacheOfflineSupermarket";
                break;

            case CODE_TABLE_CACHE_BOOKING:
                tableName = "CacheOfflineBooking";
                break;

            case CODE_TABLE_DISCOUNT_VIEWS:
                tableName = "DiscountHits";
                break;

            case CODE_TABLE_ANNOUNCEMENTS:
                tableName = "announcements";
                break;
            case CODE_TABLE_BEACONS:
                tableName = "Beacons";
                break;

        }

        // obtains a readable connection
        SQLiteDatabase db = this.db.getReadableDatabase();

        // executes query against the given projection and result columns, assigning it to a cursor.
        Cursor cursor = db.query(tableName, projection, selection, selectionArgs, null, null, sortOrder);

        // sets the notification url so the cursor automatically provides updates
        cursor.setNotificationUri(getContext().getContentResolver(), uri);

        // returns the cursor containing all rows of the query.
        return cursor;
    }

    /**
     * Updates the rows matching selection and returns their count; a null selection updates every
     * row. SQLiteDatabase.update throws IllegalArgumentException on null or empty values.
     * Listeners of the uri are notified even when no row changed.
     */
    @Override
    public int update(Uri uri, @Nullable ContentValues values, @Nullable String selection, @Nullable String[] selectionArgs) {

        // creates a string which will be the name of the table
        String tableName = null;

        // matches the uri to the integer which states the table
        switch(uriMatcher.match(uri)) {

            // Same mapping as in the other three operations.
            case CODE_TABLE_USER:
                tableName = "UserOverstock";
                break;

            case CODE_TABLE_SUPERMARKET:
                tableName = "Supermarket";
                break;

            case CODE_TABLE_SUPERMARKET_UNPUBBED:
                tableName = "UnpubbedSupermarket";
                break;

            case CODE_TABLE_DISCOUNT:
                tableName = "Discount";
                break;

            case CODE_TABLE_PRODUCT:
                tableName = "Product";
                break;

            case CODE_TABLE_PUSH_HOURS:
                tableName = "PushHours";
                break;

            case CODE_TABLE_SUPERMARKET_CHAIN:
                tableName = "SupermarketChain";
                break;

            case CODE_TABLE_CACHE_SUPERMARKET:
                tableName = "CacheOfflineSupermarket";
                break;

            case CODE_TABLE_CACHE_BOOKING:
                tableName = "CacheOfflineBooking";
                break;

            case CODE_TABLE_DISCOUNT_VIEWS:
                tableName = "DiscountHits";
                break;

            case CODE_TABLE_ANNOUNCEMENTS:
                tableName = "announcements";
                break;
            case CODE_TABLE_BEACONS:
                tableName = "Beacons";
                break;

        }

        // obtains a writable connection to the database
        SQLiteDatabase db = this.db.getWritableDatabase();

        // updates the database on the given table, and counts how many rows were changed.
        int updatedCount = db.update(tableName, values, selection, selectionArgs);

        // notifies listeners of the change to the table, passing on the URI
        getContext().getContentResolver().notifyChange(uri, null);

        // return the number of updates rows
        return updatedCount;
    }
}
