/*
 * Represents one pairing of a user id with a discount id. The pairing is stored in the
 * DiscountHits table, passed between Android components as a Parcel and rebuilt from a cursor row
 * by column name. writeToParcel and the private Parcel constructor must keep the same two-field
 * order.
 */
package com.sysavan.afgeprijsd.entities;

import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

public class DiscountHits implements Parcelable {

    /**
     * Database
     */
    public static final String TABLE_NAME = "DiscountHits";

    public static final String ID = "_id";

    public static final String USER_ID = "userId";

    public static final String DISCOUNT_ID = "discount_id";


    /**
     * The table puts no unique constraint on the pair, so the same user and discount can appear in
     * several rows.
     */
    public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " (" +
            ID + " integer primary key, " +
            USER_ID + " TEXT, " +
            DISCOUNT_ID + " TEXT);";

    private String user_id;

    private String discount_id;

    public DiscountHits() {
        user_id = null;
        discount_id = null;
    }

    public DiscountHits(String user_id, String discount_id) {
        this.user_id = user_id;
        this.discount_id = discount_id;
    }

    public String getUserId() {
        return user_id;
    }

    public void setUserId(String user_id) {
        this.user_id = user_id;
    }

    public String getDiscountId() {
        return discount_id;
    }

    public void setDiscountId(String discount_id) {
        this.discount_id = discount_id;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(user_id);
        dest.writeString(discount_id);
    }

    private DiscountHits(Parcel in)  {

        user_id = in.readString();
        discount_id = in.readString();
    }

    public static final Creator<DiscountHits> CREATOR = new Parcelable.Creator<DiscountHits>() {

        @Override
        public DiscountHits createFromParcel(Parcel source) {
            return new DiscountHits(source);
        }

        @Override
        public DiscountHits[] newArray(int size) {
            return new DiscountHits[size];
        }

    };

    /**
     * Reads only the current row and does not move the cursor. A missing column leaves that id
     * null, and any exception is printed and returned as null, the same result as a null cursor.
     */
    public static DiscountHits createFromCursor(Cursor cursor) {
        try{
            if(cursor != null){
                DiscountHits discounthits = new DiscountHits();

                int userIdIdx = cursor.getColumnIndex(DiscountHits.USER_ID);
                if (userIdIdx >= 0) {
                    discounthits.setUserId(cursor.getString(userIdIdx));
                }

                int discountIdx = cursor.getColumnIndex(DiscountHits.DISCOUNT_ID);
                if (discountIdx >= 0) {
                    discounthits.setDiscountId(cursor.getString(discountIdx));
                }

                return discounthits;

            }else{
                return null;
            }

        }catch(Exception ex){
            ex.printStackTrace();
            return null;
        }

    }


}
