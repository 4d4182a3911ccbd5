/*
 * Models a product record and converts it between a Product table row, an Android Parcel and Java
 * fields. images is the only field whose form changes. The table holds it as one TEXT value of
 * comma-joined entries, and createFromCursor splits that value back with convertToStringArray,
 * while the Parcel carries a real string array. convertToString produces the same comma-joined
 * form, so its separator must match the split used on reading. writeToParcel and the private
 * Parcel constructor must keep the same field order.
 */
package com.sysavan.afgeprijsd.entities;

import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import com.sysavan.afgeprijsd.utils.CustomList;

import java.util.Arrays;

public class Product implements Parcelable {

    /**
     * Database
     */
    public static final String TABLE_NAME = "Product";

    public static final String ID = "_id";

    /**
     * objectId is plain TEXT with no uniqueness constraint in CREATE_TABLE; createFromCursor does
     * not read _id.
     */
    public static final String UNIQUE_ID = "objectId";

    public static final String EANCODE = "eanCode";

    public static final String CATEGORY = "category";

    public static final String NAME = "name";

    public static final String DESCRIPTION = "description";

    public static final String IMAGES = "images";

    public static final String SUPERMARKET_CHAIN_ID = "supermarketChainId";

    /**
     * Has the same value as the literal comma used by the join and split helpers, which do not
     * read this constant, so changing it alone affects neither.
     */
    public static final String IMAGE_SPLITER = ",";

    /**
     * images is a single TEXT column, so the whole array must be joined into one string before it
     * is stored.
     */
    public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " (" +
            ID + " integer primary key, " +
            UNIQUE_ID + " TEXT, " +
            EANCODE + " TEXT, " +
            CATEGORY + " TEXT, " +
            NAME + " TEXT, " +
            DESCRIPTION + " TEXT, " +
            IMAGES + " TEXT, " +
            SUPERMARKET_CHAIN_ID + " TEXT);";

    private String unique_id;

    private String eanCode;

    private String category;

    private String name;

    private String description;

    /**
     * Stays an array in memory and in the Parcel; only the table row flattens it into one string.
     */
    private String[] images;

    private String supermarketChainId;

    /**
     * Every field starts as null, including images, so a cursor without the images column leaves
     * getImages returning null.
     */
    public Product() {
        unique_id = null;
        eanCode = null;
        category = null;
        name = null;
        description = null;
        images = null;
        supermarketChainId = null;
    }

    public Product(String unique_id, String eanCode, String category, String name,
                   String description, String[] images,
                   String supermarketChainId) {

        this.unique_id = unique_id;
        this.eanCode = eanCode;
        this.category = category;
        this.name = name;
        this.description = description;
        this.images = images;
        this.supermarketChainId = supermarketChainId;
    }

    public String getUnique_id() {
        return unique_id;
    }

    public void setUnique_id(String unique_id) {
        this.unique_id = unique_id;
    }

    public String getEanCode() {
        return eanCode;
    }

    public void setEanCode(String eanCode) {
        this.eanCode = eanCode;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Returns the stored array itself, so any change the caller makes to it is seen by this
     * Product.
     */
    public String[] getImages() {
        return images;
    }

    /**
     * Keeps a reference to the given array, so later changes made through the caller's reference
     * show up here.
     */
    public void setImages(String[] images) {
        this.images = images;
    }

    public String getSupermarketChainId() {
        return supermarketChainId;
    }

    public void setSupermarketChainId(String supermarketChainId) {
        this.supermarketChainId = supermarketChainId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(unique_id);
        dest.writeString(eanCode);
        dest.writeString(category);
        dest.writeString(name);
        dest.writeString(description);
        dest.writeStringArray(images);
        dest.writeString(supermarketChainId);
    }

    /**
     * Reads in the order writeToParcel writes; the array is the sixth value, after description.
     */
    private Product(Parcel in)  {

        unique_id = in.readString();
        eanCode = in.readString();
        category = in.readString();
        name = in.readString();
        description = in.readString();
        images = in.createStringArray();
        supermarketChainId = in.readString();
    }

    public static final Creator<Product> CREATOR = new Parcelable.Creator<Product>() {

        @Override
        public Product createFromParcel(Parcel source) {
            return new Product(source);
        }

        @Override
        public Product[] newArray(int size) {
            return new Product[size];
        }

    };

    /**
     * Joins with commas and no trailing separator: {"a.jpg","b.jpg"} gives "a.jpg,b.jpg", an empty
     * array gives "" and null gives null. An element containing a comma is split into two entries
     * on the way back.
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
     * Splits on commas, and String.split drops trailing empty entries, so "a,b," gives two
     * entries; a null string gives null.
     */
    public static CustomList convertToList(String string){
        if(string!=null) {
            return new CustomList(Arrays.asList(string.split(",")));
        }else{
            return null;
        }
    }

    /**
     * createFromCursor uses this for the images column: "a.jpg,b.jpg" gives two entries, and a
     * null cell gives null images.
     */
    public static String[] convertToStringArray(String string){
        if(string!=null) {
            return string.split(",");
        }else{
            return null;
        }
    }

    /**
     * Reads only the current row and does not move the cursor. A column missing from the
     * projection keeps its null default. Any exception is printed and returned as null, the same
     * result as a null cursor.
     */
    public static Product createFromCursor(Cursor cursor) {
        try{
            if(cursor != null){
                Product product = new Product();

                int unique_idIdx = cursor.getColumnIndex(Product.UNIQUE_ID);
                if (unique_idIdx >= 0) {
                    product.setUnique_id(cursor.getString(unique_idIdx));
                }

                int eanCodeIdx = cursor.getColumnIndex(Product.EANCODE);
                if (eanCodeIdx >= 0) {
                    product.setEanCode(cursor.getString(eanCodeIdx));
                }

                int categoryIdx = cursor.getColumnIndex(Product.CATEGORY);
                if (categoryIdx >= 0) {
                    product.setCategory(cursor.getString(categoryIdx));
                }

                int nameIdx = cursor.getColumnIndex(Product.NAME);
                if (nameIdx >= 0) {
                    product.setName(cursor.getString(nameIdx));
                }

                int descriptionIdx = cursor.getColumnIndex(Product.DESCRIPTION);
                if (descriptionIdx >= 0) {
                    product.setDescription(cursor.getString(descriptionIdx));
                }

                int imagesIdx = cursor.getColumnIndex(Product.IMAGES);
                if (imagesIdx >= 0) {
                    product.setImages(convertToStringArray(cursor.getString(imagesIdx)));
                }

                int supermarketChainIdIdx = cursor.getColumnIndex(Product.SUPERMARKET_CHAIN_ID);
                if (supermarketChainIdIdx >= 0) {
                    product.setSupermarketChainId(cursor.getString(supermarketChainIdIdx));
                }

                return product;

            }else{
                return null;
            }

        }catch(Exception ex){
            ex.printStackTrace();
            return null;
        }

    }



}
