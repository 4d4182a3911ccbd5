/*
 * Holds a list of booking changes made offline, each a CacheData row with user, discount and a
 * save-or-delete marker, together with a process-wide flag that says whether a sync is needed.
 * Rows come from the CacheOfflineBooking SQLite table through createFromCursor, and the booking
 * can be passed between components as a Parcelable, with CacheData parcelled field by field. The
 * sync flag lives in a static field backed by shared preferences: getNeedToSync reads the static
 * value and falls back to the stored one while it is NOT_SET, and setAndSaveNeedToSync writes
 * both.
 */
package com.sysavan.afgeprijsd.entities;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import com.sysavan.afgeprijsd.utils.OverstockSP;

import java.util.ArrayList;
import java.util.List;

public class CacheOfflineBooking implements Parcelable{

    public static final String TABLE_NAME = "CacheOfflineBooking";
    public static final String ID = "_id";
    public static final String BOOK_USER_ID = "userId";
    public static final String BOOK_USER_EMAIL = "userEmail";
    public static final String BOOK_DISCOUNT_ID = "discountId";
    public static final String BOOK_DISCOUNT_NAME = "productName";
    public static final String BOOK_TO_SAVE_OR_DEL = "to_save_or_del";
    /**
     * Values stored in the to_save_or_del column of a row; the empty CacheData constructor uses -1
     * for a row whose marker was never set.
     */
    public static final int SAVE = 2;
    public static final int DELETE = 3;

    public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME
            +" (" + ID + " integer primary key, "
            + BOOK_USER_ID + " TEXT, "
            + BOOK_USER_EMAIL + " TEXT, "
            + BOOK_DISCOUNT_ID + " TEXT, "
            + BOOK_DISCOUNT_NAME + " TEXT, "
            + BOOK_TO_SAVE_OR_DEL + " INTEGER);";

    /**
     * Shared-preferences key under which the sync flag is persisted.
     */
    public static final String NEED_TO_SYNC = "NeedSyncBooking";

    public static final int YES = 1;
    public static final int NO = 0;
    /**
     * NOT_SET means the static flag has not been assigned in this process, which makes
     * getNeedToSync consult shared preferences.
     */
    public static final int NOT_SET = -1;

    /**
     * Static, so every instance shares it. The two-argument constructor and the parcel constructor
     * overwrite this process-wide value; the empty constructor leaves it as it is.
     */
    private static int need_to_sync = NOT_SET;

    private static final int SUBTRACTION = 200;
    private static final int ADDITION = 201;

    private List<CacheData> data;


    /****************************
     * Constructor
     ****************************/
    public CacheOfflineBooking(List<CacheData> data , int nts){
        this.data = data;
        this.need_to_sync = nts;
    }

    public CacheOfflineBooking(){
        this.data= new ArrayList<>();
    }

    public List<CacheData> getData() {
        return data;
    }

    public void setData(List<CacheData> data) {
        this.data = data;
    }

    public void pushData(CacheData item){
        // The list can be null after setData(null) or after the two-argument constructor is given
        // null, so it is created on the first push.
        if(this.data == null)
            this.data = new ArrayList<>();
        this.data.add(item);
    }

    /****************************
     * Parcelable
     ****************************/
    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel parcel, int flag) {
        // The list goes first and the flag second; the parcel constructor reads them in the same
        // order, and changing the order on only one side would misread the data.
        parcel.writeList(data);
        parcel.writeInt(need_to_sync);
    }

    public static final Creator<CacheOfflineBooking> CREATOR = new Creator<CacheOfflineBooking>() {
        @Override
        public CacheOfflineBooking createFromParcel(Parcel source) {
            return new CacheOfflineBooking(source);
        }

        @Override
        public CacheOfflineBooking[] newArray(int size) {
            return new CacheOfflineBooking[size];
        }
    };

    private CacheOfflineBooking(Parcel parcel) {
        // CacheData's class loader lets the parcel find CacheData.CREATOR for each element.
        this.data = parcel.readArrayList(CacheData.class.getClassLoader());
        this.need_to_sync = parcel.readInt();
    }

    /**
     * Returns NOT_SET for a null context even when the static flag holds YES or NO. Otherwise the
     * static value wins; only while it is NOT_SET is the stored preference read, and that result
     * is not copied back, so each such call reads preferences again. Example: static NOT_SET and
     * preference YES gives YES.
     */
    public static int getNeedToSync(Context c) {
        if(c != null)
            return need_to_sync==NOT_SET ?
                    OverstockSP.retrieveSharedPreferences(c).getInt(NEED_TO_SYNC, NOT_SET) :
                    need_to_sync ;
        else return NOT_SET;
    }

    public static void setNeedToSync(int b) {
        need_to_sync = b;
    }

    public static void setAndSaveNeedToSync(Context c, int nts) {
        // The static flag takes nts before any check, so after a null context or a value other
        // than YES or NO it still holds nts when the exception is thrown; for example nts 5 leaves
        // the static at 5 and the preference unchanged.
        need_to_sync = nts;
        if (c != null) {
            need_to_sync = nts;
            if (nts != YES && nts != NO)
                throw new IllegalArgumentException(String.format("nts has to be YES or NO"));
            else {
                try {
                    // commit writes synchronously; a failure here is only printed, leaving the
                    // static flag set but the preference as it was.
                    OverstockSP.retrieveSharedEditor(c).putInt(NEED_TO_SYNC, nts).commit();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }else{
            throw new NullPointerException("the context is null");
        }
    }

    /**
     * Reads every row starting from the first, and returns null for a null or empty cursor. A
     * column absent from the cursor leaves that field at its CacheData default, null or -1. Any
     * exception while reading a row discards all rows read so far and returns null. The cursor is
     * left past its last row and is not closed here.
     */
    public static CacheOfflineBooking createFromCursor(Cursor cursor){
        if(cursor != null && cursor.moveToFirst()){
            CacheOfflineBooking cache = new CacheOfflineBooking();
            do{
                try{
                    CacheData cd= new CacheData();
                    int columnIndex;
                    if((columnIndex = cursor.getColumnIndex(CacheOfflineBooking.BOOK_USER_ID)) >= 0){
                        cd.setBookUserId(cursor.getString(columnIndex));
                    }
                    if((columnIndex = cursor.getColumnIndex(CacheOfflineBooking.BOOK_USER_EMAIL)) >= 0){
                        cd.setBookUserEmail(cursor.getString(columnIndex));
                    }
                    if((columnIndex = cursor.getColumnIndex(CacheOfflineBooking.BOOK_DISCOUNT_ID)) >= 0){
                        cd.setBookDiscountId(cursor.getString(columnIndex));
                    }
                    if((columnIndex = cursor.getColumnIndex(CacheOfflineBooking.BOOK_DISCOUNT_NAME)) >= 0){
                        cd.setBookDiscountName(cursor.getString(columnIndex));
                    }
                    if((columnIndex = cursor.getColumnIndex(CacheOfflineBooking.BOOK_TO_SAVE_OR_DEL)) >= 0){
                        cd.setBookSaveOrDel(cursor.getInt(columnIndex));
                    }
                    cache.pushData(cd);
                }catch (Exception e){
                    e.printStackTrace();
                    return null;
                }
            }while(cursor.moveToNext());
            return cache;
        }else{
            return null;
        }
    }

    private static void doUpdateQuantity(Activity activity, CacheData cacheData, Discount discount, int operation){

        switch(operation){
            case SUBTRACTION:
                break;
            case ADDITION:
                break;
            default:
                try{
                    throw new IllegalArgumentException("doUpdateQuantity - operation must be either SUBTRACTION or ADDITION");
                }catch (Exception e){
                    e.printStackTrace();
                }
        }
    }

    //----------------------------------------------------------------------------------------------
    public static class CacheData implements Parcelable{
        /**
         * One row of the cache table; each field holds the column of the same meaning, and the
         * marker holds SAVE, DELETE or -1.
         */
        private String book_user_id;
        private String book_user_email;
        private String book_discount_id;
        private String book_discount_name;
        private int book_to_save_or_del;

        public CacheData(String user_id, String user_email, String discount_id, String discount_name, int save_or_del){
            this.book_user_id = user_id;
            this.book_user_email = user_email;
            this.book_discount_id = discount_id;
            this.book_discount_name = discount_name;
            this.book_to_save_or_del = save_or_del;
        }


        public CacheData(){
            this.book_user_id = null;
            this.book_user_email = null;
            this.book_discount_id = null;
            this.book_discount_name = null;
            // -1 matches neither SAVE nor DELETE, marking a row whose action was not read.
            this.book_to_save_or_del=-1;
        }

        public String getBookUserId() {
            return book_user_id;
        }

        public void setBookUserId(String book_user_id) {
            this.book_user_id = book_user_id;
        }

        public String getBookUserEmail() {
            return book_user_email;
        }

        public void setBookUserEmail(String book_user_email) {
            this.book_user_email = book_user_email;
        }

        public String getBookDiscountId() {
            return book_discount_id;
        }

        public void setBookDiscountId(String book_discount_id) {
            this.book_discount_id = book_discount_id;
        }

        public String getBookDiscountName() {
            return book_discount_name;
        }

        public void setBookDiscountName(String book_discount_name) {
            this.book_discount_name = book_discount_name;
        }

        public int getBookSaveOrDel() {
            return book_to_save_or_del;
        }

        public void setBookSaveOrDel(int book_to_save_or_del) {
            this.book_to_save_or_del = book_to_save_or_del;
        }


        public int describeContents() {
            return 0;
        }

        /**
         * Field order here must match the parcel constructor below, which reads the four strings
         * and then the int.
         */
        public void writeToParcel(Parcel parcel, int flag) {
            parcel.writeString(book_user_id);
            parcel.writeString(book_user_email);
            parcel.writeString(book_discount_id);
            parcel.writeString(book_discount_name);
            parcel.writeInt(book_to_save_or_del);
        }

        public static final Parcelable.Creator<CacheData> CREATOR = new Parcelable.Creator<CacheData>() {
            @Override
            public CacheData createFromParcel(Parcel source) {
                return new CacheData(source);
            }

            @Override
            public CacheData[] newArray(int size) {
                return new CacheData[size];
            }
        };

        private CacheData(Parcel parcel) {
            this.book_user_id = parcel.readString();
            this.book_user_email = parcel.readString();
            this.book_discount_id=parcel.readString();
            this.book_discount_name=parcel.readString();
            this.book_to_save_or_del=parcel.readInt();
        }
    }


}
