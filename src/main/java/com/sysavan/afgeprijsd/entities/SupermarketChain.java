/*
 * Carries one supermarket chain's id, name, website and image reference between a SQLite row, an
 * Android Parcel and memory. createFromCursor reads the CREATE_TABLE columns by name, and
 * writeToParcel and the private Parcel constructor must keep the same field order.
 */
package com.sysavan.afgeprijsd.entities;

import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

public class SupermarketChain implements Parcelable {

    //Table name
    public static final String TABLE_NAME = "SupermarketChain";

    //Columns
    public static final String ID = "_id";
    public static final String UNIQUE_ID = "objectId";
    public static final String NAME = "name";
    public static final String WEBSITE = "websiteUrl";
    public static final String POI_IMAGE = "imagePoi";


    /**
     * SQLite type names ignore case, so the lowercase text on the last column gives it the same
     * TEXT affinity as the others.
     */
    public static final String CREATE_TABLE =
            "CREATE TABLE IF NOT EXISTS "+TABLE_NAME+" (" +
            ID+" integer primary key, " +
            UNIQUE_ID+" TEXT, " +
            NAME+" TEXT, " +
            WEBSITE+" TEXT, " +
            POI_IMAGE+" text);";

    private String unique_id;
    private String name;
    private String website;
    private String poi_image;

    /**
     * All four fields start null; createFromCursor fills only those whose columns the cursor has.
     */
    public SupermarketChain() {
        unique_id = null;
        name = null;
        website = null;
        poi_image = null;
    }

    public SupermarketChain(String unique_id, String name, String website, String poi_image) {
        this.unique_id = unique_id;
        this.name = name;
        this.website = website;
        this.poi_image = poi_image;
    }

    //Getters and Setters
    public String getUnique_id() {
        return unique_id;
    }

    public void setUnique_id(String unique_id) {
        this.unique_id = unique_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getWebsite() {
        return website;
    }

    public void setWebsite(String website) {
        this.website = website;
    }

    public String getPoi_image() {
        return poi_image;
    }

    public void setPoi_image(String poi_image) {
        this.poi_image = poi_image;
    }

    //Auxiliary Methods

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A Parcel holds values by position, not by name, so this write order must match the reads
        // in the Parcel constructor.
        dest.writeString(this.unique_id);
        dest.writeString(this.name);
        dest.writeString(this.website);
        dest.writeString(this.poi_image);
    }

    private SupermarketChain(Parcel in) {
        this.unique_id = in.readString();
        this.name = in.readString();
        this.website = in.readString();
        this.poi_image = in.readString();
    }

    /**
     * Android uses this to rebuild instances from a Parcel; newArray only allocates, leaving each
     * slot null.
     */
    public static final Parcelable.Creator<SupermarketChain> CREATOR = new Parcelable.Creator<SupermarketChain>() {
        @Override
        public SupermarketChain createFromParcel(Parcel source) {
            return new SupermarketChain(source);
        }

        @Override
        public SupermarketChain[] newArray(int size) {
            return new SupermarketChain[size];
        }
    };

    /**
     * Maps the cursor's current row, which the caller must position first; a column the query did
     * not select has index -1 and is skipped, leaving that field null. A null cursor, or any
     * exception thrown during the reads, returns null, so callers must check the result before
     * use.
     */
    public static SupermarketChain createFromCursor(Cursor c) {
        if(c != null) {
            try {
                SupermarketChain supermarketChain = new SupermarketChain();

                int columnIndex = c.getColumnIndex(UNIQUE_ID);
                if(columnIndex >= 0)
                    supermarketChain.setUnique_id(c.getString(columnIndex));

                columnIndex = c.getColumnIndex(NAME);
                if(columnIndex >= 0)
                    supermarketChain.setName(c.getString(columnIndex));

                columnIndex = c.getColumnIndex(WEBSITE);
                if(columnIndex >= 0)
                    supermarketChain.setWebsite(c.getString(columnIndex));

                columnIndex = c.getColumnIndex(POI_IMAGE);
                if(columnIndex >= 0)
                    supermarketChain.setPoi_image(c.getString(columnIndex));

                return supermarketChain;
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
        return null;
    }
}
