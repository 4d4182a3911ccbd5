/*
 * Represents the app's user: profile strings, a list of followed supermarket ids, and a LiveData
 * that republishes that list when it changes. The user moves between a SQLite row, an Android
 * Parcel and memory. Followed ids go to the SUPERMARKETS column as one comma-joined string from
 * convertToString and come back through convertToList in createFromCursor.
 * addSupermarketToListAndReturn and removeSupermarketFromListAndReturn change the list in place
 * and post its text to favoriteVenues. Login types live in a static list shared by all instances,
 * and loginTypeResolver picks one by fixed priority.
 */
package com.sysavan.afgeprijsd.entities;

import android.content.Context;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;
import android.provider.Settings;
import android.util.Log;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.crashlytics.android.Crashlytics;
import com.sysavan.afgeprijsd.utils.CustomList;

import io.fabric.sdk.android.Fabric;

import java.util.Arrays;
import java.util.Random;

public class User extends ViewModel implements Parcelable {

    //Table Name
    public static final String TABLE_NAME = "UserOverstock";

    //Columns
    public static final String ID = "_id";
    public static final String UNIQUE_ID = "userId";
    public static final String OBJECT_ID = "objectId";
    public static final String NAME = "name";
    public static final String EMAIL = "email";
    public static final String FACEBOOK = "facebookId";
    public static final String GENDER = "facebookGender";
    public static final String TWITTER = "twitterId";
    public static final String PHONE = "phone";
    public static final String SUPERMARKETS = "supermarkets";

    public static final String CREATE_TABLE =
            "CREATE TABLE IF NOT EXISTS "+TABLE_NAME+" (" +
            ID+" integer primary key, "+
            OBJECT_ID+" TEXT, "+
            UNIQUE_ID+" TEXT, "+
            NAME+" TEXT, "+
            EMAIL+" TEXT, "+
            FACEBOOK+" TEXT, "+
            GENDER+" TEXT, "+
            TWITTER+" TEXT, "+
            PHONE+" TEXT, "+
            SUPERMARKETS+" TEXT);";
    private String object_id;
    private String unique_id;
    private String name;
    private String email;
    private String facebook;
    private String gender;
    private String twitter;
    private String phone;
    /**
     * Supermarket ids as strings; may be null after the full constructor, setSupermarkets, or a
     * row whose column is null.
     */
    private CustomList supermarkets;

    public static final String SUP_TO_DELETE = "sup_to_delete";
    /**
     * Static, so one login-type list is shared by every User instance; it stays null until
     * addLoginType first runs.
     */
    private static CustomList login_type;

    /**
     * Observers get the supermarket list's toString text each time one of the two list-changing
     * methods posts it.
     */
    public MutableLiveData<String> favoriteVenues = new MutableLiveData<>();


    /**
     * object_id and gender are not assigned here and so stay null like the other strings; only the
     * list starts non-null.
     */
    public User() {
        unique_id = null;
        name = null;
        email = null;
        facebook = null;
        twitter = null;
        phone = null;
        supermarkets = new CustomList();
    }

    public User(String object_id, String unique_id, String name, String email, String facebook, String gender, String twitter, String phone, CustomList supermarkets) {
        this.object_id = object_id;
        this.unique_id = unique_id;
        this.name = name;
        this.email = email;
        this.facebook = facebook;
        this.gender = gender;
        this.twitter = twitter;
        this.phone = phone;
        this.supermarkets = supermarkets;
    }

    //Getters and Setters
    public String getObject_id() {
        return object_id;
    }

    public void setObject_id(String object_id) {
        this.object_id = object_id;
    }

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

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getFacebook() {
        return facebook;
    }

    public void setFacebook(String facebook) {
        this.facebook = facebook;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getTwitter() {
        return twitter;
    }

    public void setTwitter(String twitter) {
        this.twitter = twitter;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public CustomList getSupermarkets() {
        return supermarkets;
    }

    public void setSupermarkets(CustomList supermarkets) {
        this.supermarkets = supermarkets;
    }

    /**
     * Creates the shared list on first use and ignores null and duplicate types, so each type
     * appears at most once.
     */
    public static void addLoginType(String type) {

        if(login_type == null) {
            login_type = new CustomList();
        }

        if(type != null && !login_type.contains(type))
            login_type.add(type);
    }

    /**
     * Does nothing when no type was ever added or the type is absent.
     */
    public static void deleteLoginType(String type) {
        if(login_type != null) {
            int index = login_type.indexOf(type);
            if(index >= 0)
                login_type.remove(index);
        }
    }

    public static CustomList getLoginTypes() {
        return login_type;
    }

    /**
     * Checks in fixed priority Facebook, Twitter, email, then the free-user string, so a list
     * holding both email and twitter resolves to TWITTER. Entries are compared with the
     * column-name constants, e.g. "facebookId", so callers must add those same strings. Returns
     * null when the list is null or holds none of them.
     */
    public static String loginTypeResolver() {
        if(login_type != null) {
            Log.d("User", "loginTypeResolver: login_type is "+login_type);
            if(login_type.contains(FACEBOOK))
                return FACEBOOK;
            if(login_type.contains(TWITTER))
                return TWITTER;
            if(login_type.contains(EMAIL))
                return EMAIL;
            if(login_type.contains("android_free_user"))
                return "android_free_user";
        }
        return null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.object_id);
        dest.writeString(this.unique_id);
        dest.writeString(this.name);
        dest.writeString(this.email);
        dest.writeString(this.facebook);
        dest.writeString(this.gender);
        dest.writeString(this.twitter);
        dest.writeString(this.phone);
        // Written last with flags 0; the Parcel constructor reads it last with CustomList's class
        // loader, matching the order of all nine fields.
        dest.writeParcelable(this.supermarkets, 0);
    }

    private User(Parcel in) {
        this.object_id = in.readString();
        this.unique_id = in.readString();
        this.name = in.readString();
        this.email = in.readString();
        this.facebook = in.readString();
        this.gender = in.readString();
        this.twitter = in.readString();
        this.phone = in.readString();
        this.supermarkets = in.readParcelable(CustomList.class.getClassLoader());
    }

    public static final Creator<User> CREATOR = new Creator<User>() {
        @Override
        public User createFromParcel(Parcel source) {
            return new User(source);
        }

        @Override
        public User[] newArray(int size) {
            return new User[size];
        }
    };

    /**
     * Joins with commas and no trailing comma: {"a","b"} gives "a,b", an empty array gives "" and
     * null gives null. An element that contains a comma would come back as two pieces from
     * convertToList.
     */
    public static String convertToString(String[] array) {
        if(array != null) {
            StringBuffer buffer = new StringBuffer();
            for (int i = 0; i < array.length; i++) {
                if (i != array.length - 1) {
                    buffer.append(array[i]);
                    buffer.append(",");
                } else {
                    buffer.append(array[i]);
                }
            }
            return buffer.toString();
        } else
            return null;
    }

    /**
     * Same joining for a CustomList; this is the form stored in the SUPERMARKETS column.
     */
    public static String convertToString(CustomList array) {
        if(array != null) {
            StringBuffer buffer = new StringBuffer();
            for (int i = 0; i < array.size(); i++) {
                if (i != array.size() - 1) {
                    buffer.append(array.get(i));
                    buffer.append(",");
                } else {
                    buffer.append(array.get(i));
                }
            }
            return buffer.toString();
        } else
            return null;
    }

    public static String[] convertToStringArray(String s) {
        if(s != null) {
            return s.split(",");
        }
        return null;
    }

    /**
     * Inverse of convertToString: "a,b" gives "a" and "b". An empty string gives a one-element
     * list holding "", which addSupermarketToListAndReturn later drops. split discards trailing
     * empty pieces, so "a," gives only "a".
     */
    public static CustomList convertToList(String s) {
        if(s != null) {
            String[] array = s.split(",");
            return new CustomList(Arrays.asList(array));
        }
        return null;
    }

    /**
     * Returns the device's Settings.Secure.ANDROID_ID when it is non-null. Otherwise it builds
     * eight upper-case hex groups of four digits in 8-4-4-4-12 form. Each group comes from rand
     * with its own bound, so the result is random, not guaranteed unique.
     */
    public static String createUniqueId(Context context) {
        String android_id = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID);
        if(android_id != null)
            return android_id;
        String uuid = String.format("%04X%04X-%04X-%04X-%04X-%04X%04X%04X", rand(0xFFFF), rand(0xFFFF), rand(0xFFFF),
                rand(0x4fff),rand(0xBFFF), rand(0xFFFF),rand(0xFFFF), rand(0xFFFF));
        return uuid;
    }

    /**
     * Returns 0 to n-1 from a fresh Random per call; every bound used is below 0x10000, so %04X
     * always prints exactly four digits.
     */
    private static int rand(int n)
    {
        return new Random().nextInt(n);
    }

    /**
     * Reads the cursor's current row, skipping columns the cursor lacks. A null SUPERMARKETS value
     * makes convertToList return null, so the list becomes null. A null cursor or any exception
     * returns null.
     */
    public static User createFromCursor(Cursor c) {
        if(c != null) {
            try {
                User user = new User();

                int columnIndex = c.getColumnIndex(OBJECT_ID);
                if (columnIndex >= 0)
                    user.setObject_id(c.getString(columnIndex));

                columnIndex = c.getColumnIndex(UNIQUE_ID);
                if(columnIndex >= 0)
                    user.setUnique_id(c.getString(columnIndex));

                columnIndex = c.getColumnIndex(NAME);
                if(columnIndex >= 0)
                    user.setName(c.getString(columnIndex));

                columnIndex = c.getColumnIndex(EMAIL);
                if(columnIndex >= 0)
                    user.setEmail(c.getString(columnIndex));

                columnIndex = c.getColumnIndex(FACEBOOK);
                if(columnIndex >= 0)
                    user.setFacebook(c.getString(columnIndex));

                columnIndex = c.getColumnIndex(GENDER);
                if(columnIndex >= 0)
                    user.setGender(c.getString(columnIndex));

                columnIndex = c.getColumnIndex(TWITTER);
                if(columnIndex >= 0)
                    user.setTwitter(c.getString(columnIndex));

                columnIndex = c.getColumnIndex(PHONE);
                if(columnIndex >= 0)
                    user.setPhone(c.getString(columnIndex));

                columnIndex = c.getColumnIndex(SUPERMARKETS);
                if(columnIndex >= 0)
                    user.setSupermarkets(convertToList(c.getString(columnIndex)));

                return user;

            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
        return null;
    }

    /**
     * True when at least one of the eight string fields is set; the supermarket list is ignored,
     * so a user with only supermarkets counts as invalid.
     */
    public boolean isValidUser() {
        if(object_id != null || unique_id != null || name != null || email != null || facebook != null || gender != null || twitter != null || phone != null)
            return true;
        return false;
    }

    @Override
    public String toString() {
        // Shows only object_id, e.g. "User is null" for a user whose object_id was never set.
        return "User is "+object_id;
    }

    /**
     * A blank first entry comes from convertToList on an empty stored string, and only index 0 is
     * checked. The id is added only if absent, so repeated calls keep one copy. postValue works
     * from any thread and delivers later on the main thread, where quick successive posts may
     * reach observers as only the last.
     */
    public CustomList addSupermarketToListAndReturn(String id) {
        Log.d("User test", "addSupermarketToListAndReturn: Called");
        if(this.supermarkets != null && this.supermarkets.size() > 0 && this.supermarkets.get(0).trim().equalsIgnoreCase("")) {
            this.supermarkets.remove(0);
        }
        // A user read from a row without supermarkets starts an empty list here.
        if (this.supermarkets == null) {
            this.supermarkets = new CustomList();
        }
        if (!this.supermarkets.contains(id)) {
            this.supermarkets.add(id);
        }

        favoriteVenues.postValue(supermarkets.toString());

        return supermarkets;
    }

    /**
     * Returns null without posting when the list is null. Otherwise it removes the first
     * occurrence of id, if any, then posts and returns the list even when nothing was removed.
     * When Fabric is initialized, the list text is also set as a Crashlytics key so crash reports
     * carry it.
     */
    public CustomList removeSupermarketFromListAndReturn(String id) {
        if(supermarkets == null)
            return null;

        int index = supermarkets.indexOf(id);
        if(index >= 0) {
            supermarkets.remove(index);
        }

        Log.e("removeSupermarketFromLi", "removeSupermarketFromListAndReturn: Returning "+supermarkets.toString());

        if(Fabric.isInitialized()) {
            Crashlytics.setString("FollowingSupermarkets", supermarkets.toString());
        }

        favoriteVenues.postValue(supermarkets.toString());

        return supermarkets;
    }
}
