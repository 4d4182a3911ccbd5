/*
 * Models one discount as a mutable record and moves it between three forms: a row of the SQLite
 * table declared by CREATE_TABLE, an Android Parcel, and plain Java fields. createFromCursor reads
 * the cursor's current row column by column through the name constants. writeToParcel and the
 * private Parcel constructor move the same eighteen fields in one fixed order, and CREATOR is what
 * Android calls to rebuild instances. Static helpers join string arrays or lists with commas and
 * split such strings back. getArrayOfIds collects the objectId value from every row of a cursor.
 */
package com.sysavan.afgeprijsd.entities;

import android.content.Context;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import com.sysavan.afgeprijsd.R;
import com.sysavan.afgeprijsd.utils.CustomList;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Discount implements Parcelable{

    /**
     * Database
     */
    public static final String TABLE_NAME = "Discount";

    /**
     * _id is the integer primary key, but createFromCursor never reads it, so an object built from
     * a row does not hold its row id.
     */
    public static final String ID = "_id";

    /**
     * objectId is the string id that getArrayOfIds collects and setUnique_id stores; unlike _id,
     * CREATE_TABLE gives it no uniqueness constraint, so duplicate rows are possible.
     */
    public static final String UNIQUE_ID = "objectId";

    public static final String PRICE_OLD = "oldPrice";

    public static final String PRICE_NEW = "newPrice";

    public static final String CURRENCY = "currency";

    public static final String DATE_START = "startDate";

    public static final String DATE_END = "endDate";

    /**
     * The column behind supermarketID is named locations, so queries must use this constant rather
     * than a literal that matches the field name.
     */
    public static final String SUPERMARKET_ID = "locations";

    public static final String PERCENTAGE = "percentage";

    public static final String QUANTITY_REMAINING = "remainingQuantity";

    public static final String QUANTITY_START = "startQuantity";

    public static final String DISCOUNT_NAME = "name";

    public static final String VIEWS = "views";

    public static final String PRODUCT_ID = "product";

    public static final String THT = "tht";

    public static final String IMAGE_URL = "image_url";

    public static final String BEACON_CHECK = "beacon_check";

    public static final String DISC_DESCRIPTION = "description";

    public static final String FRESHFREEZE = "fresh_freeze";

    public static final String LAST_DISCOUNT_CHECK = "last_discount_check" ;


    /**
     * Prices and percentage are REAL, dates, quantities and views are INTEGER, and the rest are
     * TEXT. Because of IF NOT EXISTS, running this on a database that already has the table does
     * nothing, so editing the column list here does not change an existing table.
     */
    public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " (" +
            ID + " integer primary key, " +
            UNIQUE_ID + " TEXT, " +
            DISCOUNT_NAME + " TEXT, " +
            PRICE_OLD + " REAL, " +
            PRICE_NEW + " REAL, " +
            CURRENCY + " TEXT, " +
            DATE_START + " INTEGER, " +
            DATE_END + " INTEGER, " +
            SUPERMARKET_ID + " TEXT, " +
            PERCENTAGE + " REAL, " +
            QUANTITY_REMAINING + " INTEGER, " +
            QUANTITY_START + " INTEGER, " +
            VIEWS + " INTEGER, " +
            PRODUCT_ID + " TEXT, " +
            THT + " TEXT, " +
            IMAGE_URL + " TEXT, " +
            BEACON_CHECK + " TEXT, " +
            DISC_DESCRIPTION + " TEXT, " +
            FRESHFREEZE + " TEXT);";

    private String unique_id;


    /**
     * Holds in-memory UI selection state only: it has no column and is not written to the Parcel,
     * so it is false again after createFromCursor or a Parcel round trip.
     */
    private boolean selected = false;
    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }


    private String name;

    private double oldPrice;

    private double newPrice;

    private String currency;

    /**
     * startDate and endDate are copied unchanged between the INTEGER columns, the fields and the
     * Parcel as long values.
     */
    private long startDate;

    private long endDate;

    private String supermarketID;

    private double percentage;

    private int remaining_quantity;

    private int start_quantity;

    private int views;

    private String product_id;

    private String tht;

    private String fresh_freeze;

    private String image_url;

    private String beacon_check;

    private String description;

    /**
     * pickup_start and pickup_end exist only in memory: they have no column, createFromCursor does
     * not read them and they are not parcelled, so they come back null after a round trip.
     */
    private String pickup_start;

    private String pickup_end;


    /**
     * name, fresh_freeze and image_url start as empty strings, the other strings as null and every
     * number as 0. createFromCursor starts from this state, so any column missing from the cursor
     * keeps these values.
     */
    public Discount() {
        unique_id = null;
        name = "";
        oldPrice = 0;
        newPrice = 0;
        currency = null;
        startDate = 0;
        endDate = 0;
        supermarketID = null;
        percentage = 0;
        remaining_quantity = 0;
        start_quantity = 0;
        views = 0;
        product_id = null;
        tht = null;
        fresh_freeze = "";
        image_url = "";
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. Parcel values carry no names,
     * so adding, removing or reordering a field in one method but not the other shifts every later
     * value into the wrong field. selected and the pickup fields are not read and keep their
     * defaults.
     */
    private Discount(Parcel in)  {

        unique_id = in.readString();
        name = in.readString();
        oldPrice = in.readDouble();
        newPrice = in.readDouble();
        currency = in.readString();
        startDate = in.readLong();
        endDate = in.readLong();
        supermarketID = in.readString();
        percentage = in.readDouble();
        remaining_quantity = in.readInt();
        start_quantity = in.readInt();
        views = in.readInt();
        product_id = in.readString();
        tht = in.readString();
        fresh_freeze = in.readString();
        image_url = in.readString();
        description = in.readString();
        beacon_check = in.readString();
    }


    /**
     * Stores the arguments as given with no validation, so prices, percentage and quantities can
     * hold any value, including negative ones.
     */
    public Discount(String unique_id, String name, double oldPrice, double newPrice, String currency, long startDate, long endDate,
                    long lastDiscountCheck, String supermarketID, double percentage, int quantity_remaining, int quantity_start,
                    int views, String product_id, String tht, String fresh_freeze, String image_url, String beacon_check) {

        this.name = name;
        this.unique_id = unique_id;
        this.oldPrice = oldPrice;
        this.newPrice = newPrice;
        this.currency = currency;
        this.startDate = startDate;
        this.endDate = endDate;
        this.supermarketID = supermarketID;
        this.percentage = percentage;
        this.remaining_quantity = quantity_remaining;
        this.start_quantity = quantity_start;
        this.views = views;
        this.product_id = product_id;
        this.tht = tht;
        this.fresh_freeze = fresh_freeze;
        this.image_url = image_url;
        this.beacon_check = beacon_check;

    }

    public String getUnique_id() {
        return unique_id;
    }

    public void setUnique_id(String unique_id) {
        this.unique_id = unique_id;
    }

    public double getPriceOld() {
        return oldPrice;
    }

    public void setPriceOld(double oldPrice) {
        this.oldPrice = oldPrice;
    }

    public double getPriceNew() {
        return newPrice;
    }

    public void setPriceNew(double newPrice) {
        this.newPrice = newPrice;
    }

    public String getCurrency() {
        // A stored "?" is replaced by the euro sign. The field itself is overwritten, so later
        // reads and a later writeToParcel carry the euro sign too. A null currency stays null.
        if("?".equalsIgnoreCase(currency)){
            currency = "\u20ac";
        }
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public long getDateStart() {
        return startDate;
    }

    public void setDateStart(long dateStart) {
        this.startDate = dateStart;
    }

    public long getDateEnd() {
        return endDate;
    }

    public void setDateEnd(long dateEnd) {
        this.endDate = dateEnd;
    }

    /**
     * Returns the same field as getSupermarketID.
     */
    public String getSupermarkets() {
        return supermarketID;
    }

    /**
     * Sets the value that both getSupermarkets and getSupermarketID return and that maps to the
     * locations column.
     */
    public void setSupermarket(String supermarketID) {
        this.supermarketID = supermarketID;
    }

    public double getPercentage() {
        return percentage;
    }

    public void setPercentage(double percentage) {
        this.percentage = percentage;
    }

    public int getQuantityRemaining() {
        return remaining_quantity;
    }

    public void setQuantityRemaining(int quantity_remaining) {
        this.remaining_quantity = quantity_remaining;
    }

    public int getQuantityStart() {
        return start_quantity;
    }

    public void setQuantityStart(int quantity_start) {
        this.start_quantity = quantity_start;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getViews() {
        return views;
    }

    public void setViews(int views) {
        this.views = views;
    }

    /**
     * Both branches return product_id itself, so the result is null exactly when the field is
     * null.
     */
    public String getProduct_id() {
        if(product_id != null){
            return product_id;
        }else{
            return null;
        }
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(unique_id);
        dest.writeString(name);
        dest.writeDouble(oldPrice);
        dest.writeDouble(newPrice);
        dest.writeString(currency);
        dest.writeLong(startDate);
        dest.writeLong(endDate);
        dest.writeString(supermarketID);
        dest.writeDouble(percentage);
        dest.writeInt(remaining_quantity);
        dest.writeInt(start_quantity);
        dest.writeInt(views);
        dest.writeString(product_id);
        dest.writeString(tht);
        dest.writeString(fresh_freeze);
        dest.writeString(image_url);
        dest.writeString(description);
        dest.writeString(beacon_check);
    }


    /**
     * Android calls createFromParcel when it unparcels a Discount, and it calls newArray when it
     * needs a typed array of them.
     */
    public static final Creator<Discount> CREATOR = new Parcelable.Creator<Discount>() {

        @Override
        public Discount createFromParcel(Parcel source) {
            return new Discount(source);
        }

        @Override
        public Discount[] newArray(int size) {
            return new Discount[size];
        }

    };

    /**
     * Joins with commas and no trailing separator: {"a","b","c"} gives "a,b,c", an empty array
     * gives "" and null gives null. A null element is appended as the text "null". An element that
     * itself contains a comma is split into two entries by convertToStringArray.
     */
    public static String convertToString(String[] string){
        if(string!=null) {
            StringBuffer output = new StringBuffer();
            for (int i = 0; i < string.length; i++) {
                if (i != string.length - 1) {
                    output.append(string[i]);
                    output.append(",");
                } else
                    output.append(string[i]);
            }
            return output.toString();
        }else{
            return null;
        }
    }

    /**
     * Joins a List the same way as the array version, so ["x","y"] gives "x,y". size() is called
     * on every pass, so the list must not change while it is being joined.
     */
    public static String convertToString(List<String> string){
        if(string!=null) {
            StringBuffer output = new StringBuffer();
            for (int i = 0; i < string.size(); i++) {
                if (i != string.size() - 1) {
                    output.append(string.get(i));
                    output.append(",");
                } else
                    output.append(string.get(i));
            }
            return output.toString();
        }else{
            return null;
        }
    }

    /**
     * Splits on commas with String.split, which drops trailing empty entries: "a,,b," gives a, ""
     * and b. Arrays.asList wraps the split array in a fixed-size list before it is passed to
     * CustomList.
     */
    public static CustomList convertToList(String string){
        if(string!=null) {
            return new CustomList(Arrays.asList(string.split(",")));
        }else{
            return null;
        }
    }

    /**
     * Reverses convertToString only when no element contains a comma: "a,b" gives {"a","b"}.
     * Trailing empty entries are dropped, as in convertToList.
     */
    public static String[] convertToStringArray(String string){
        if(string!=null) {
            return string.split(",");
        }else{
            return null;
        }
    }

    /**
     * Returns null for a null cursor or for one with no rows, where moveToFirst fails. Otherwise
     * it walks every row from the first one and leaves the cursor past the last, so a caller that
     * reads rows afterwards must reposition it. If the objectId column is absent the result is an
     * empty array, not null, and a null cell adds a null entry.
     */
    public static String[] getArrayOfIds(Cursor cursor) {
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                if (cursor.getCount() > 0) {
                    ArrayList<String> tempArray = new ArrayList<String>();
                    do {
                        int unique_idIdx = cursor.getColumnIndex(Discount.UNIQUE_ID);
                        if (unique_idIdx >= 0) {
                            tempArray.add(cursor.getString(unique_idIdx));
                        }
                    } while (cursor.moveToNext());

                    return tempArray.toArray(new String[0]);
                }else{
                    return null;
                }
            }else{
                return null;
            }
        }else{
            return null;
        }
    }

    /**
     * Maps only the row the cursor is on and does not move it, so the caller must position the
     * cursor first. Each column is looked up by name, and a column missing from the projection
     * leaves the no-arg constructor's default. Any exception from the cursor, such as reading with
     * no current row, is printed and returned as null, so callers cannot tell it apart from a null
     * cursor.
     */
    public static Discount createFromCursor(Cursor cursor) {
        try{
            if(cursor != null){
                Discount discount = new Discount();

                int unique_idIdx = cursor.getColumnIndex(Discount.UNIQUE_ID);
                if (unique_idIdx >= 0) {
                    discount.setUnique_id(cursor.getString(unique_idIdx));
                }

                int nameIdx = cursor.getColumnIndex(Discount.DISCOUNT_NAME);
                if (nameIdx >= 0) {
                    discount.setName(cursor.getString(nameIdx));
                }

                int priceOldIdx = cursor.getColumnIndex(Discount.PRICE_OLD);
                if (priceOldIdx >= 0) {
                    discount.setPriceOld(cursor.getDouble(priceOldIdx));
                }

                int priceNewIdx = cursor.getColumnIndex(Discount.PRICE_NEW);
                if (priceNewIdx >= 0) {
                    discount.setPriceNew(cursor.getDouble(priceNewIdx));
                }

                int currencyIdx = cursor.getColumnIndex(Discount.CURRENCY);
                if (currencyIdx >= 0) {
                    // This goes through setCurrency, so a stored "?" stays "?" until getCurrency
                    // is first called.
                    discount.setCurrency(cursor.getString(currencyIdx));
                }

                int dateStartIdx = cursor.getColumnIndex(Discount.DATE_START);
                if (dateStartIdx >= 0) {
                    discount.setDateStart(cursor.getLong(dateStartIdx));
                }

                int dateEndIdx = cursor.getColumnIndex(Discount.DATE_END);
                if (dateEndIdx >= 0) {
                    discount.setDateEnd(cursor.getLong(dateEndIdx));
                }

                int supermarketIdx = cursor.getColumnIndex(Discount.SUPERMARKET_ID);
                if (supermarketIdx >= 0) {
                    discount.setSupermarket(cursor.getString(supermarketIdx));
                }

                int percentageIdx = cursor.getColumnIndex(Discount.PERCENTAGE);
                if (percentageIdx >= 0) {
                    // percentage is read as a float and then widened, so a stored REAL keeps only
                    // float precision: 12.345678901 comes back as about 12.345679.
                    discount.setPercentage(cursor.getFloat(percentageIdx));
                }

                int quantityRIdx = cursor.getColumnIndex(Discount.QUANTITY_REMAINING);
                if (quantityRIdx >= 0) {
                    discount.setQuantityRemaining(cursor.getInt(quantityRIdx));
                }

                int quantityStartIdx = cursor.getColumnIndex(Discount.QUANTITY_START);
                if (quantityStartIdx >= 0) {
                    discount.setQuantityStart(cursor.getInt(quantityStartIdx));
                }

                int viewIdx = cursor.getColumnIndex(Discount.VIEWS);
                if (viewIdx >= 0) {
                    discount.setViews(cursor.getInt(viewIdx));
                }

                int productIdx = cursor.getColumnIndex(Discount.PRODUCT_ID);
                if (productIdx >= 0) {
                    discount.setProduct_id(cursor.getString(productIdx));
                }

                int thtIdx = cursor.getColumnIndex(Discount.THT);
                if (thtIdx >= 0) {
                    discount.setTht(cursor.getString(thtIdx));
                }


                int freshfreezeIdx = cursor.getColumnIndex(Discount.FRESHFREEZE);
                if (freshfreezeIdx >= 0) {
                    discount.setFresh_freeze(cursor.getString(freshfreezeIdx));
                }


                int imageUrlIdx = cursor.getColumnIndex(Discount.IMAGE_URL);
                if (imageUrlIdx >= 0) {
                    discount.setImage_url(cursor.getString(imageUrlIdx));
                }

                int descriptionIdx = cursor.getColumnIndex(Discount.DISC_DESCRIPTION);
                if (descriptionIdx >= 0) {
                    discount.setDescription(cursor.getString(descriptionIdx));
                }

                int beaconCheckIdx = cursor.getColumnIndex(Discount.BEACON_CHECK);
                if (beaconCheckIdx >= 0) {
                    // beacon_check is the last column read, and it matches the last value
                    // writeToParcel writes, so a cursor-built object parcels every column it
                    // loaded.
                    discount.setBeacon_check(cursor.getString(beaconCheckIdx));
                }

                return discount;

            }else{
                return null;
            }

        }catch(Exception ex){
            ex.printStackTrace();
            return null;
        }

    }

    public String getTht() {
        return tht;
    }

    public void setTht(String tht) {
        this.tht = tht;
    }

    public String getFresh_freeze() {
        return fresh_freeze;
    }

    public void setFresh_freeze(String fresh_freeze) {
        this.fresh_freeze = fresh_freeze;
    }

    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    /**
     * Returns the same field as getSupermarkets.
     */
    public String getSupermarketID() {
        return supermarketID;
    }

    /**
     * Uses the last comma-separated entry of image_url: "a.jpg,b.jpg" gives "b.jpg". An entry
     * without "http" anywhere in it is treated as a file name and prefixed with the url_base and
     * url_uploadedfile_location strings. With the default empty image_url, the result is just
     * those two prefixes, as with a null image_url or one of commas only. The whole joined string
     * is trimmed at the end.
     */
    public String getFullImageUrl(Context context) {
        String [] split = getImage_url() == null ? new String[0] : getImage_url().split(",");
        String urlImageMin = split.length > 0 ? split[split.length-1] : "";

        if(!urlImageMin.contains("http")){
            urlImageMin = context.getString(R.string.url_base) + context.getString(R.string.url_uploadedfile_location)+urlImageMin;
        }

        return urlImageMin.trim();
    }

    public String getBeacon_check() {
        return beacon_check;
    }

    public void setBeacon_check(String beacon_check) {
        this.beacon_check = beacon_check;
    }

    public String getPickup_start() {
        return pickup_start;
    }

    public void setPickup_start(String pickup_start) {
        this.pickup_start = pickup_start;
    }

    public String getPickup_end() {
        return pickup_end;
    }

    public void setPickup_end(String pickup_end) {
        this.pickup_end = pickup_end;
    }
}
