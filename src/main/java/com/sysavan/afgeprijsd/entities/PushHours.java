/*
 * Holds one supermarket and user pair's map from day keys to hour strings and moves it between a
 * SQLite row, an Android Parcel and memory. The map is kept in the single HOURS text column as
 * comma-separated key#value pairs: convertFromHashMap builds that text, and createFromCursor reads
 * it back through convertFromString and setHours. writeToParcel and the private Parcel constructor
 * must handle the four fields in the same order. getHours and the two AndReturn methods hand out
 * the live map, so callers' edits change the instance.
 */
package com.sysavan.afgeprijsd.entities;

import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.HashMap;

public class PushHours implements Parcelable {

    // Table name
    public static final String TABLE_NAME = "PushHours";

    //Attributes
    public static final String ID = "_id";
    public static final String UNIQUE_ID = "objectId";
    /**
     * Holds the convertFromHashMap text, e.g. a map of monday to 10 is stored as monday#10.
     */
    public static final String HOURS = "hoursDict";
    public static final String SUPERMARKET_ID = "supermarketId";
    public static final String USER_ID = "userId";

    public static final String CREATE_TABLE =
            "CREATE TABLE IF NOT EXISTS "+TABLE_NAME+" (" +
            ID+" integer primary key, " +
            UNIQUE_ID+" TEXT, " +
            HOURS+" TEXT, " +
            SUPERMARKET_ID+" TEXT, " +
            USER_ID+" TEXT);";


    //Fields
    private String unique_id;
    private HashMap<String,String> hours;
    private String supermarket_id;
    private String user_id;

    //Days
    public static final String DAY_ALL = "all";
    public static final String DAY_SUNDAY = "sunday";
    public static final String DAY_MONDAY = "monday";
    public static final String DAY_TUESDAY = "tuesday";
    public static final String DAY_WEDNESDAY = "wednesday";
    public static final String DAY_THURSDAY = "thursday";
    public static final String DAY_FRIDAY = "friday";
    public static final String DAY_SATURDAY = "saturday";


    //Constructors
    public PushHours() {
        unique_id = null;
        hours = new HashMap<>();
        supermarket_id = null;
        user_id = null;
    }

    /**
     * Keeps the caller's map itself, which may be null; pushDayAndReturn and getHour allow for
     * that.
     */
    public PushHours(String unique_id, HashMap<String,String> hours, String supermarket_id, String user_id) {
        this.unique_id = unique_id;
        this.hours = hours;
        this.supermarket_id = supermarket_id;
        this.user_id = user_id;
    }



    //Getters and Setters
    public String getUnique_id() {
        return unique_id;
    }

    public void setUnique_id(String unique_id) {
        this.unique_id = unique_id;
    }

    public HashMap<String,String> getHours() {
        return hours;
    }

    /**
     * A null argument empties the current map instead of dropping it, so createFromCursor on
     * unreadable hours text still leaves an empty, non-null map; null is stored only when the map
     * was already null.
     */
    public void setHours(HashMap<String,String> hours) {
        if(hours == null && this.hours != null)
            this.hours.clear();
        else
            this.hours = hours;
    }

    public String getSupermarketId() {
        return supermarket_id;
    }

    public void setSupermarketId(String supermarket_id) {
        this.supermarket_id = supermarket_id;
    }

    public String getUserId() {
        return user_id;
    }

    public void setUserId(String user_id) {
        this.user_id = user_id;
    }


    //Auxiliary Methods
    public HashMap<String,String> pushDayAndReturn(String day, String hour) {
        if(hours == null) {
            hours = new HashMap<>();
        }
        hours.put(day,hour);
        return hours;
    }

    /**
     * Returns null and changes nothing when day or the map is null; an absent day still returns
     * the map.
     */
    public HashMap<String,String> removeDayAndReturn(String day) {
        if(day != null && hours != null) {
            hours.remove(day);
            return hours;
        }
        return null;
    }

    public String getHour(String day) {
        if(hours != null)
            return hours.get(day);
        return null;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.unique_id);
        dest.writeSerializable(this.hours);
        dest.writeString(this.supermarket_id);
        dest.writeString(this.user_id);
    }

    /**
     * Reads by position, so each read must match the write order in writeToParcel, including the
     * map read back as a Serializable.
     */
    private PushHours(Parcel in) {
        this.unique_id = in.readString();
        this.hours = (HashMap<String, String>) in.readSerializable();
        this.supermarket_id = in.readString();
        this.user_id = in.readString();
    }

    public static final Parcelable.Creator<PushHours> CREATOR = new Parcelable.Creator<PushHours>() {
        @Override
        public PushHours createFromParcel(Parcel source) {
            return new PushHours(source);
        }

        @Override
        public PushHours[] newArray(int size) {
            return new PushHours[size];
        }
    };

    /**
     * Reads the cursor's current row, so the caller positions it first; a column the query lacks
     * has index -1 and its field keeps the default. A null cursor or any exception returns null.
     */
    public static PushHours createFromCursor(Cursor c) {
        if(c != null) {
            try {
                PushHours pushHours = new PushHours();

                int columnIndex = c.getColumnIndex(UNIQUE_ID);
                if(columnIndex >= 0)
                    pushHours.setUnique_id(c.getString(columnIndex));

                columnIndex = c.getColumnIndex(HOURS);
                if(columnIndex >= 0)
                    pushHours.setHours(convertFromString(c.getString(columnIndex)));

                columnIndex = c.getColumnIndex(SUPERMARKET_ID);
                if(columnIndex >= 0)
                    pushHours.setSupermarketId(c.getString(columnIndex));

                columnIndex = c.getColumnIndex(USER_ID);
                if(columnIndex >= 0)
                    pushHours.setUserId(c.getString(columnIndex));

                return pushHours;
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
        return null;
    }

    /**
     * Splits on commas, then each entry on #, e.g. "monday#10,friday#12" gives monday=10 and
     * friday=12. Returns null for a null string, an entry without #, or "", since "".split(",")
     * yields one empty entry with no second part. Text after a second # in an entry is dropped.
     */
    public static HashMap<String, String> convertFromString(String s) {
        try {
            HashMap<String, String> set = new HashMap<>();
            String[] splitted = s.split(",");
            for (int i = 0; i < splitted.length; i++) {
                String[] itemSplitted = splitted[i].split("#");
                set.put(itemSplitted[0],itemSplitted[1]);
            }
            return set;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Puts commas between entries but not after the last, in HashMap key order, which is not
     * fixed. An empty map gives "" and a null map throws NullPointerException. Keys or values
     * holding , or # would not read back unchanged.
     */
    public static String convertFromHashMap(HashMap<String, String> set) {
        StringBuilder sb = new StringBuilder();
        ArrayList<String> copy = new ArrayList<>(set.keySet());
        for(int i = 0; i < copy.size(); i++) {
            String key = copy.get(i);
            String value = set.get(key);
            if(i != copy.size() - 1) {
                sb.append(key).append("#").append(value).append(",");
            } else {
                sb.append(key).append("#").append(value);
            }
        }
        return sb.toString();
    }

}
