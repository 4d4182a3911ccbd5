/*
 * Keeps a list of supermarket favourite and push-hour changes that were recorded offline, stored
 * in an SQLite table and passed between components as a Parcelable, together with one process-wide
 * flag saying whether a sync is pending. createFromCursor turns the table rows into CacheData
 * entries, and the static helpers turn an entry into a background task that saves or deletes push
 * hours or sends the updated favourites list. The flag is static and shared by every instance: the
 * constructors and parcel reading overwrite it, and getNeedToSync reads shared preferences only
 * while the in-memory value is NOT_SET.
 */
package com.sysavan.afgeprijsd.entities;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.sysavan.afgeprijsd.async.DeletePushHoursTask;
import com.sysavan.afgeprijsd.async.SavePushHoursTask;
import com.sysavan.afgeprijsd.async.UpdateFavoriteSupermarketsTask;
import com.sysavan.afgeprijsd.database.CurrentUser;
import com.sysavan.afgeprijsd.utils.CustomList;
import com.sysavan.afgeprijsd.utils.OverstockSP;

import java.util.ArrayList;
import java.util.List;

public class CacheOfflineSupermarket implements Parcelable {

    /* data of the cache */
    private List<CacheData> data;

    /**
     * Besides storing the list, this overwrites the static sync flag for the whole process, so
     * building an instance from saved values changes what getNeedToSync returns everywhere.
     */
    public CacheOfflineSupermarket(List<CacheData> data, int nts) {
        this.data = data;
        CacheOfflineSupermarket.need_to_sync = nts;
    }

    public CacheOfflineSupermarket() {
        this.data = new ArrayList<CacheData>();
        // Resetting the flag to NOT_SET makes the next getNeedToSync call with a context read the
        // stored preference again.
        need_to_sync = NOT_SET;
    }

    // getters and setter

    public List<CacheData> getData() {
        return data;
    }

    public void setData(List<CacheData> data) {
        this.data = data;
    }

    public void pushData(CacheData data) {
        if (this.data == null) {
            this.data = new ArrayList<CacheData>();
        }
        this.data.add(data);
    }


    // Parcel part
    @Override
    public void writeToParcel(Parcel out, int flags) {
        // The write order (list, then int) must match the read order in the Parcel constructor
        // below; the int written is the shared static flag, not per-instance state.
        out.writeList(this.data);
        out.writeInt(CacheOfflineSupermarket.need_to_sync);
    }

    private CacheOfflineSupermarket(Parcel in) {
        // CacheData's class loader lets the list elements be rebuilt through CacheData.CREATOR.
        this.data = in.readArrayList(CacheData.class.getClassLoader());
        // Unparcelling overwrites the static flag in the receiving process with the sender's
        // value.
        CacheOfflineSupermarket.need_to_sync = in.readInt();
    }

    public static final Parcelable.Creator<CacheOfflineSupermarket> CREATOR = new Parcelable.Creator<CacheOfflineSupermarket>() {
        @Override
        public CacheOfflineSupermarket createFromParcel(Parcel in) {
            return new CacheOfflineSupermarket(in);
        }

        @Override
        public CacheOfflineSupermarket[] newArray(int size) {
            return new CacheOfflineSupermarket[size];
        }
    };

    /**
     * YES, NO and NOT_SET are the states of the sync flag.
     */
    public static final int YES = 1;
    public static final int NO = 0;
    public static final int NOT_SET = -1;

    /**
     * FAV and UNFAV are the values kept in CacheData.fav_or_unfav; they differ from the flag
     * values 1, 0 and -1.
     */
    public static final int FAV = 2;
    public static final int UNFAV = 3;

    /**
     * Shared preferences key under which the flag is persisted.
     */
    public static final String NEED_TO_SYNC = "NeedSyncSupermarket";

    /**
     * In-memory copy of the flag; NOT_SET means it has not been decided in this process yet.
     */
    private static int need_to_sync = NOT_SET;

    /**
     * With a context, an in-memory value wins; if it is NOT_SET the stored preference is returned,
     * e.g. a saved 1 gives YES. The preference value is not copied into the field, so later calls
     * keep reading preferences. Without a context the result is always NOT_SET, even when the
     * field holds YES.
     */
    public static int getNeedToSync(Context context) {
        if (context != null) {
            if (need_to_sync == NOT_SET) {
                return OverstockSP.retrieveSharedPreferences(context).getInt(NEED_TO_SYNC, NOT_SET);
            } else {
                return need_to_sync;
            }
        } else {
            return NOT_SET;
        }

    }

    /**
     * Sets only the in-memory value; nothing is written to preferences, so a new process starts
     * again from the stored value.
     */
    public static void setNeedToSync(int nts) {
        need_to_sync = nts;
    }

    /**
     * Only YES or NO reach the preferences through commit; a null context or any other value
     * throws instead of saving.
     */
    public static void setAndSaveNeedToSync(Context context, int nts) {
        need_to_sync = nts;
        if (context == null) {
            throw new NullPointerException("the context is null");
        } else {
            need_to_sync = nts;
            if (need_to_sync == YES || need_to_sync == NO) {
                OverstockSP.retrieveSharedEditor(context).putInt(NEED_TO_SYNC, nts).commit();
            } else {
                throw new IllegalArgumentException("nts has to be YES or NO");
            }
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }


    /**
     * One pending change: which user and supermarket it concerns, the push-hour data, and whether
     * the supermarket should become a favourite.
     */
    public static class CacheData implements Parcelable {

        /* data members */
        private String user_unique_id;
        private String supermarket_unique_id;
        private String supermarket_push_hours;
        private String push_hour_unique_id;
        private String push_hour_row_id;
        /**
         * Holds FAV or UNFAV.
         */
        private int fav_or_unfav;

        // constructor

        public CacheData(String uui, String mui, String pushHours, String pushHourId, String pushHourRowId, int favOrUnfav) {
            this.user_unique_id = uui;
            this.supermarket_unique_id = mui;
            this.supermarket_push_hours = pushHours;
            this.push_hour_unique_id = pushHourId;
            this.push_hour_row_id = pushHourRowId;
            this.fav_or_unfav = favOrUnfav;
        }

        /**
         * Every string starts as null and the change defaults to UNFAV, so a row lacking the
         * fav_or_unfav column is read as an unfavourite.
         */
        public CacheData() {
            this.user_unique_id = null;
            this.supermarket_unique_id = null;
            this.supermarket_push_hours = null;
            this.push_hour_unique_id = null;
            this.push_hour_row_id = null;
            this.fav_or_unfav = UNFAV;
        }


        // getters and setter

        public String getUserUniqueId() {
            return user_unique_id;
        }

        public void setUserUniqueId(String uid) {
            this.user_unique_id = uid;
        }

        public String getSupermarketUniqueId() {
            return supermarket_unique_id;
        }

        public void setSupermarketUniqueId(String sui) {
            this.supermarket_unique_id = sui;
        }

        public String getSupermarketPushHours() {
            return supermarket_push_hours;
        }

        public void setSupermarketPushHours(String ph) {
            this.supermarket_push_hours = ph;
        }

        public String getPushHourUniqueId() {
            return push_hour_unique_id;
        }

        public void setPush_hour_unique_id(String phui) {
            this.push_hour_unique_id = phui;
        }

        public String getPushHourRowId() {
            return push_hour_row_id;
        }

        public void setPushHourRowId(String phri) {
            this.push_hour_row_id = phri;
        }

        public int getFavOrUnfav() {
            return fav_or_unfav;
        }

        public void setFavOrUnfav(int favOrUnfav) {
            this.fav_or_unfav = favOrUnfav;
        }


        // Parcel part
        @Override
        public void writeToParcel(Parcel out, int flags) {
            // Field order here must stay identical to the reads in the Parcel constructor,
            // otherwise values land in the wrong fields.
            out.writeString(this.user_unique_id);
            out.writeString(this.supermarket_unique_id);
            out.writeString(this.supermarket_push_hours);
            out.writeString(this.push_hour_unique_id);
            out.writeString(this.push_hour_row_id);
            out.writeInt(this.fav_or_unfav);

        }

        /**
         * Private constructor for CacheData's {@link Parcelable} support
         *
         * @param in the {@link Parcel} to read data off of
         */
        private CacheData(Parcel in) {
            this.user_unique_id = in.readString();
            this.supermarket_unique_id = in.readString();
            this.supermarket_push_hours = in.readString();
            this.push_hour_unique_id = in.readString();
            this.push_hour_row_id = in.readString();
            this.fav_or_unfav = in.readInt();
        }


        @Override
        public int describeContents() {
            return 0;
        }

        public static final Parcelable.Creator<CacheData> CREATOR = new Parcelable.Creator<CacheData>() {
            @Override
            public CacheData createFromParcel(Parcel in) {
                return new CacheData(in);
            }

            @Override
            public CacheData[] newArray(int size) {
                return new CacheData[size];
            }
        };

    } // end of subclass


    // database part

    public static final String TABLE_NAME = "CacheOfflineSupermarket";
    public static final String ID = "_id";
    public static final String USER_UNIQUE_ID = "user_unique_id";
    public static final String SUPERMARKET_UNIQUE_ID = "supermarket_unique_id";
    public static final String SUPERMARKET_PUSH_HOURS = "push_hours";
    public static final String PUSH_HOUR_UNIQUE_ID = "push_hour_unique_id";
    public static final String PUSH_HOUR_ROW_ID = "push_hour_row_id";
    public static final String SUPERMARKET_TO_FAV_OR_UNFAV = "fav_or_unfav";

    /**
     * ID as "integer primary key" is SQLite's alias for the rowid. fav_or_unfav is declared TEXT
     * but is read with getInt, which relies on SQLite converting a numeric text value.
     */
    public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ("
            + ID + " integer primary key, "
            + USER_UNIQUE_ID + " TEXT, "
            + SUPERMARKET_UNIQUE_ID + " TEXT, "
            + SUPERMARKET_PUSH_HOURS + " TEXT, "
            + PUSH_HOUR_UNIQUE_ID + " TEXT, "
            + PUSH_HOUR_ROW_ID + " TEXT, "
            + SUPERMARKET_TO_FAV_OR_UNFAV + " TEXT);";

    /**
     * Returns null both for a null cursor and for one with no rows, so callers cannot tell
     * "nothing cached" from "no cursor". Otherwise it walks every row from the first, e.g. three
     * rows give three CacheData entries in cursor order. The cursor is left open and positioned
     * after the last row.
     */
    public static CacheOfflineSupermarket createFromCursor(Cursor cursor) {
        if (cursor == null || !cursor.moveToFirst()) {
            return null;
        } else {
            CacheOfflineSupermarket cacheOfflineSupermarket = new CacheOfflineSupermarket();
            try {
                do {
                    CacheData data = new CacheData();
                    int index;

                    // user unique id
                    index = cursor.getColumnIndex(USER_UNIQUE_ID);
                    // getColumnIndex gives -1 for a column missing from the query, so that field
                    // keeps its CacheData default instead of failing.
                    if (index >= 0) {
                        data.setUserUniqueId(cursor.getString(index));
                    }

                    // supermarket unique id
                    index = cursor.getColumnIndex(SUPERMARKET_UNIQUE_ID);
                    if (index >= 0) {
                        data.setSupermarketUniqueId(cursor.getString(index));
                    }

                    // supermarket push hours
                    index = cursor.getColumnIndex(SUPERMARKET_PUSH_HOURS);
                    if (index >= 0) {
                        data.setSupermarketPushHours(cursor.getString(index));
                    }

                    // push hour unique id
                    index = cursor.getColumnIndex(PUSH_HOUR_UNIQUE_ID);
                    if (index >= 0) {
                        data.setPush_hour_unique_id(cursor.getString(index));
                    }

                    // push hour row id
                    index = cursor.getColumnIndex(PUSH_HOUR_ROW_ID);
                    if (index >= 0) {
                        data.setPushHourRowId(cursor.getString(index));
                    }

                    // fav or unfav
                    index = cursor.getColumnIndex(SUPERMARKET_TO_FAV_OR_UNFAV);
                    if (index >= 0) {
                        data.setFavOrUnfav(cursor.getInt(index));
                    }

                    // Rows are added through pushData, which also works when the list was never
                    // created.
                    cacheOfflineSupermarket.pushData(data);


                } while (cursor.moveToNext());


            } catch (Exception e) {
                // Any failure while reading discards the entries already built and returns null,
                // not a partial cache.
                e.printStackTrace();
                return null;
            }
            return cacheOfflineSupermarket;
        }

    }

    /**
     * save the push hours of the supermarket on the server
     *
     * @param activity surroundings to start the task
     * @param cacheData set of data to sync
     */
    public static void pushTheHours(Activity activity, CacheData cacheData) {

        // build push hours
        PushHours pushHour = new PushHours();
        // Copies the entry's ids onto the new PushHours; the stored hours string is parsed back by
        // PushHours.convertFromString.
        pushHour.setUnique_id(cacheData.getPushHourUniqueId());
        pushHour.setUserId(cacheData.getUserUniqueId());
        pushHour.setSupermarketId(cacheData.getSupermarketUniqueId());
        pushHour.setHours(PushHours.convertFromString(cacheData.getSupermarketPushHours()));

        // get current user
        User currentUser = CurrentUser.getInstance().getUser(activity);

        // Starts the task and returns at once; the thread pool executor lets it run in parallel
        // with other tasks instead of on the serial default executor.
        new SavePushHoursTask(activity, null, -1, currentUser, pushHour).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

    }

    /**
     * sync the data with the server to add the supermarket to the favorite list
     * @param activity surroundings to start the task
     * @param cacheData set of data to sync
     */
    public static void saveAsFavoriteOnServer(Activity activity, CacheData cacheData) {

        // The local user is changed and stored through setUser before the server call starts, so
        // the device already shows the favourite even if the upload later fails.
        User currentUser = CurrentUser.getInstance().getUser(activity);

        // update user's favorite supermarket list
        CustomList customList = currentUser.addSupermarketToListAndReturn(cacheData.getSupermarketUniqueId());

        String loginType = CurrentUser.getInstance().getLoginType(activity);
        // update the current user
        CurrentUser.getInstance().setUser(activity, loginType, currentUser);

        //extract a string from the supermarkets list
        String input = TextUtils.join(",", customList.getList());

        //server:add supermarket to list
        new UpdateFavoriteSupermarketsTask(activity, null, -1).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, input);

    }

    /**
     * sync the data with the server to remove the supermarket of the favorite list
     * @param activity surroundings to start the task
     * @param cacheData set of data to sync
     */
    public static void UNSaveAsFavoriteOnServer(Activity activity, CacheData cacheData) {

        // Same flow as saveAsFavoriteOnServer, but the supermarket id is removed from the user's
        // list before the rest of the list is stored and sent.
        User currentUser = CurrentUser.getInstance().getUser(activity);

        // update user's favorite supermarket list
        CustomList customList = currentUser.removeSupermarketFromListAndReturn(cacheData.getSupermarketUniqueId());

        String loginType = CurrentUser.getInstance().getLoginType(activity);
        // update the current user
        CurrentUser.getInstance().setUser(activity, loginType, currentUser);

        //extract a string from the supermarkets list
        String input = TextUtils.join(",", customList.getList());

        //server:send the updated supermarket list
        new UpdateFavoriteSupermarketsTask(activity, null, -1).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, input);

    }

    /**
     * delete the push hours on the server
     * @param context surroundings to start the task
     * @param cacheData the set of data to sync
     */
    public static void deletePushHours(Context context, CacheData cacheData) {

        // create the push hour
        PushHours pushHour = new PushHours();
        // Only the push-hour id and the user id are copied; the supermarket id and the hours are
        // not set for the delete request.
        pushHour.setUnique_id(cacheData.getPushHourUniqueId());
        pushHour.setUserId(cacheData.getUserUniqueId());

        // Unlike the other helpers this takes a plain Context, and it does not look up the current
        // user.
        new DeletePushHoursTask(context, null, -1, pushHour).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

    }



}
