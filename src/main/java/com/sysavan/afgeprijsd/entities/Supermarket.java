/*
 * Builds one store record either from the current row of a database cursor or from a Venue, and
 * carries it between components in a Parcel. createFromCursor looks each column up by name and
 * leaves absent ones at their defaults, while createFromVenue copies fields and turns the venue's
 * config flags into text. writeToParcel and the Parcel constructor must handle the fields in the
 * same order, and the platform reaches that constructor through CREATOR. The private no-argument
 * constructor means instances come only from these factories.
 */
package com.sysavan.afgeprijsd.entities;

import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import com.sysavan.afgeprijsd.R;
import com.sysavan.afgeprijsd.application.NoFoodWastedApp;
import com.sysavan.afgeprijsd.data.models.Venue;

/**
 * Local row of the Supermarket table (or a venue of the home screen turned into one). It is
 * Parcelable so it can be passed in a Bundle. Distances are in kilometres from the user.
 */
public class Supermarket implements Parcelable {

    //Columns
    private static final String UNIQUE_ID = "objectId";
    /**
     * Column names read by createFromCursor; lat, longit and distance_from_user are read as
     * numbers, the rest as text.
     */
    private static final String NAME = "name";
    private static final String ADDRESS = "address";
    private static final String CITY = "city";
    private static final String LATITUDE = "lat";
    private static final String LONGITUDE = "longit";
    private static final String LOGO = "logo";
    private static final String ZIPCODE = "zipcode";
    private static final String SUPERMARKET_CHAIN_ID = "supermarketChainId";
    private static final String DISTANCE_FROM_USER = "distance_from_user";
    private static final String STORE_MESSAGE = "storemessage";
    private static final String TYPE = "type";
    private static final String DISCOUNTS_ON_LOCATION_ONLY = "disc_on_location";
    private static final String FOLLOWERS = "followers";
    private static final String ALLOWS_WALLET = "allows_wallet";
    private static final String DISCOUNT_VISIBILITY_RADIUS = "discount_visibility_radius";
    private static final String STORE_DETAILS_IMAGE = "store_details_image";
    private static final String CURRENT_DISCOUNTS = "current_discounts";

    private String unique_id;
    private String name;
    private String address;
    private String city;
    private double latitude;
    private double longitude;
    private String logo;
    private String zipCode;
    private String supermarketChainId;
    /**
     * A float, so the venue's distance is narrowed when createFromVenue copies it.
     */
    private float distance_from_user;
    private String storeMessage;
    private String type;
    /**
     * This and the next flag fields are text, not booleans, to match the table columns;
     * createFromVenue writes "1" or "0".
     */
    private String discounts_on_location_only;
    private String followers;
    private String allows_wallet;
    private String discount_visibility_radius;
    private String store_details_image;
    private String current_discounts;
    /**
     * Has no column: createFromCursor leaves it false, while createFromVenue and setIsFavorite set
     * it, and it is still written to the Parcel.
     */
    private boolean isFavorite;

    /**
     * Private, so the factories and the Parcel constructor are the only ways to make an instance.
     */
    private Supermarket() {
    }

    //Getters and Setters
    public String getUnique_id() {
        return unique_id;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public String getCity() {
        return city;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getLogo() {
        return logo;
    }

    public String getZipCode() {
        return zipCode;
    }

    public String getSupermarketChainId() {
        return supermarketChainId;
    }

    /**
     * Kilometres, as stored in the distance_from_user column.
     */
    public float getDistance_from_user() {
        return distance_from_user;
    }

    public String getStoreMessage() {
        return storeMessage;
    }

    public String getType() {
        return type;
    }

    /**
     * "1" when discounts are only visible within the visibility radius.
     */
    public String getDiscounts_on_location_only() {
        return discounts_on_location_only;
    }

    public String getFollowers() {
        return followers;
    }

    /**
     * "1" when the store accepts payment from the wallet.
     */
    public String getAllows_wallet() {
        return allows_wallet;
    }

    /**
     * Metres, as text.
     */
    public String getDiscount_visibility_radius() {
        return discount_visibility_radius;
    }

    public String getStore_details_image() {
        return store_details_image;
    }

    public String getCurrent_discounts() {
        return current_discounts;
    }

    public boolean getIsFavorite() {
        return isFavorite;
    }

    public void setIsFavorite(boolean isFavorite) {
        this.isFavorite = isFavorite;
    }

    //Auxiliary Methods

    @Override
    public int describeContents() {
        // 0 means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Strings may be null: writeString records the null and readString gives it back as null.
        dest.writeString(this.unique_id);
        dest.writeString(this.name);
        dest.writeString(this.address);
        dest.writeString(this.city);
        dest.writeDouble(this.latitude);
        dest.writeDouble(this.longitude);
        dest.writeString(this.logo);
        dest.writeString(this.zipCode);
        dest.writeString(this.supermarketChainId);
        dest.writeFloat(this.distance_from_user);
        dest.writeString(this.storeMessage);
        dest.writeString(this.type);
        dest.writeString(this.discounts_on_location_only);
        dest.writeString(this.followers);
        dest.writeString(this.allows_wallet);
        dest.writeString(this.discount_visibility_radius);
        dest.writeString(this.store_details_image);
        dest.writeString(this.current_discounts);
        // One byte, 1 or 0; the reader takes any nonzero byte as true.
        dest.writeByte(this.isFavorite ? (byte) 1 : (byte) 0);
    }

    /**
     * Read order must match writeToParcel field for field.
     */
    private Supermarket(Parcel in) {
        this.unique_id = in.readString();
        this.name = in.readString();
        this.address = in.readString();
        this.city = in.readString();
        this.latitude = in.readDouble();
        this.longitude = in.readDouble();
        this.logo = in.readString();
        this.zipCode = in.readString();
        this.supermarketChainId = in.readString();
        this.distance_from_user = in.readFloat();
        this.storeMessage = in.readString();
        this.type = in.readString();
        this.discounts_on_location_only = in.readString();
        this.followers = in.readString();
        this.allows_wallet = in.readString();
        this.discount_visibility_radius = in.readString();
        this.store_details_image = in.readString();
        this.current_discounts = in.readString();
        this.isFavorite = in.readByte() != 0;
    }

    /**
     * The platform looks up this field by the name CREATOR when it unparcels a Supermarket, so the
     * name and the static modifier must stay.
     */
    public static final Parcelable.Creator<Supermarket> CREATOR = new Parcelable.Creator<Supermarket>() {
        @Override
        public Supermarket createFromParcel(Parcel source) {
            return new Supermarket(source);
        }

        @Override
        public Supermarket[] newArray(int size) {
            // Returns an array of size nulls for the platform to fill.
            return new Supermarket[size];
        }
    };

    /**
     * Reads the row the cursor is on. Columns absent from the cursor are skipped. Any exception
     * while reading is printed and the method returns null, as it does for a null cursor.
     */
    public static Supermarket createFromCursor(Cursor c) {
        // A null cursor goes straight to the null return.
        if (c != null) {
            try {
                // The cursor is not moved here, so the caller must have placed it on a row;
                // reading a column before the first row throws, and the catch then returns null.
                Supermarket s = new Supermarket();
                s.unique_id = getString(c, UNIQUE_ID);
                s.name = getString(c, NAME);
                s.address = getString(c, ADDRESS);
                s.city = getString(c, CITY);
                s.logo = getString(c, LOGO);
                s.zipCode = getString(c, ZIPCODE);
                s.supermarketChainId = getString(c, SUPERMARKET_CHAIN_ID);
                s.storeMessage = getString(c, STORE_MESSAGE);
                s.type = getString(c, TYPE);
                s.discounts_on_location_only = getString(c, DISCOUNTS_ON_LOCATION_ONLY);
                s.followers = getString(c, FOLLOWERS);
                s.allows_wallet = getString(c, ALLOWS_WALLET);
                s.discount_visibility_radius = getString(c, DISCOUNT_VISIBILITY_RADIUS);
                s.store_details_image = getString(c, STORE_DETAILS_IMAGE);
                s.current_discounts = getString(c, CURRENT_DISCOUNTS);

                // getColumnIndex gives -1 for a column the cursor lacks, so latitude stays 0.0
                // when lat is not selected.
                int columnIndex = c.getColumnIndex(LATITUDE);
                if (columnIndex >= 0)
                    s.latitude = c.getDouble(columnIndex);

                columnIndex = c.getColumnIndex(LONGITUDE);
                if (columnIndex >= 0)
                    s.longitude = c.getDouble(columnIndex);

                // A cursor without distance_from_user leaves the distance at 0.
                columnIndex = c.getColumnIndex(DISTANCE_FROM_USER);
                if (columnIndex >= 0)
                    s.distance_from_user = c.getFloat(columnIndex);

                return s;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Returns null for a missing column: a query that selects only objectId and name leaves
     * address null. A column that is present gives whatever getString returns, including null for
     * an SQL NULL.
     */
    private static String getString(Cursor c, String column) {
        int columnIndex = c.getColumnIndex(column);
        return columnIndex >= 0 ? c.getString(columnIndex) : null;
    }

    /**
     * Builds a store from a home screen venue. The venue's distance must already have been
     * calculated (HomeDataObserver does so); flags become "1"/"0" as in the Supermarket table.
     */
    public static Supermarket createFromVenue(Venue venue) {
        Supermarket s = new Supermarket();
        // The id is turned into text to match the objectId string column.
        s.unique_id = String.valueOf(venue.getId());
        s.name = venue.getTitle();
        s.address = venue.getAddress();
        s.city = venue.getCity();
        s.latitude = venue.getLat();
        s.longitude = venue.getLon();
        s.logo = venue.getFormattedLogo();
        s.zipCode = venue.getZipcode();
        // A venue without a chain gets a null chain id.
        s.supermarketChainId = venue.getChain() != null ? String.valueOf(venue.getChain().getId()) : null;
        s.distance_from_user = (float) venue.getDistanceFromUser();
        s.storeMessage = venue.getMessage();
        s.type = venue.getType() != null ? venue.getType().getType() : null;
        s.followers = String.valueOf(venue.getFollowers());
        s.current_discounts = String.valueOf(venue.getNumberOfDiscounts());
        // Like store_details_image in the table: a path loaded after url_base. Details shorter than
        // five characters stay unset, so the logo is shown (as Venue.getFormattedDetailImage does).
        if (venue.getLocationDetail() != null && venue.getLocationDetail().length() >= 5) {
            // Takes the prefix from the application instance, so the app must already exist; a
            // detail of five or more characters is appended to that prefix.
            s.store_details_image = NoFoodWastedApp.Companion.getInstance().getString(R.string.url_uploadedfile_location) + venue.getLocationDetail();
        }
        s.isFavorite = venue.isFavorite();
        // Without a config the three flag fields stay null, which differs from the "0" that an
        // explicit false gives.
        if (venue.getConfig() != null) {
            s.discounts_on_location_only = venue.getConfig().getDiscountsOnLocationOnly() ? "1" : "0";
            s.allows_wallet = venue.getConfig().getAllowsWallet() ? "1" : "0";
            s.discount_visibility_radius = String.valueOf(venue.getConfig().getDiscountVisibilityRadius());
        }
        return s;
    }
}
