/*
 * Wraps an ArrayList of strings that rejects null, blank and exactly duplicated entries and can
 * notify a listener after each successful add. It can be passed through a Parcel. Because the
 * backing list may be null (after the null-argument constructors or a null parcel list), most
 * methods check for null and fall back to -1, null, 0 or false.
 */
package com.sysavan.afgeprijsd.utils;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class CustomList implements Parcelable {

    public interface OnAdd {
        void onAdd(String text);
    }

    private OnAdd onAdd;

    /**
     * May be null; getList and add create it lazily.
     */
    private ArrayList<String> list;

    public CustomList() {
        list = new ArrayList<>();
    }

    public CustomList(String baseItem) {
        list = new ArrayList<>();
        list.add(baseItem);
    }

    /**
     * Keeps the first occurrence and the order of the input. For example, ["a", " ", null, "a",
     * "b"] becomes ["a", "b"].
     */
    public CustomList(List<String> list) {
        if(list != null) {
            if(this.list == null) {
                this.list = new ArrayList<>();
            }
            for(String item : list) {
                if(item != null) {
                    if(item != null && item.trim().equalsIgnoreCase("")) {
                        continue;
                    }
                    if(!this.list.contains(item)) {
                        this.list.add(item);
                    }
                }
            }
        }
    }

    /**
     * Copies the source items without filtering. A null source leaves the backing list null.
     */
    public CustomList(CustomList list) {
        if(list != null) {
            this.list = new ArrayList<>();
            this.list.addAll(list.getList());
        }
    }

    /**
     * Compares case-insensitively, unlike add and contains: with ["Milk"], indexOf("milk") returns
     * 0, yet add("milk") still succeeds.
     */
    public int indexOf(String object) {
        if(list != null && object != null) {
            for(int i = 0; i < list.size(); i++) {
                if(object.equalsIgnoreCase(list.get(i))) {
                    return i;
                }
            }
        }
        return -1;
    }

    public boolean add(String text) {
        // The duplicate test is exact and case-sensitive, and blank means empty after trimming.
        if(text == null || text.trim().equalsIgnoreCase("") || (list != null && list.contains(text))) {
            return false;
        }

        if(this.list == null) {
            this.list = new ArrayList<>();
        }
        boolean res = list.add(text);

        // The listener fires only after a successful insert, never for rejected text.
        if(onAdd != null) {
            onAdd.onAdd(text);
        }
        return res;
    }

    public boolean contains(String text) {
        if(list != null && text != null) {
            if(list.contains(text)) {
                return true;
            }
        }
        return false;
    }

    public String remove(int index) {
        // Out-of-range or negative indexes return null instead of throwing.
        if(list != null && list.size() > index && index >= 0) {
            String str = list.get(index);
            list.remove(index);
            return str;
        }
        return null;
    }

    public String get(int index) {
        if(list != null && list.size() > index && index >= 0) {
            return list.get(index);
        }
        return null;
    }

    public int size() {
        if(list != null) {
            return list.size();
        }
        return 0;
    }

    public void clear() {
        if(list != null) {
            list.clear();
        }
    }

    /**
     * Returns the backing list itself, so changes made through it skip the null, blank and
     * duplicate checks and the OnAdd listener.
     */
    public final  List<String> getList() {
        if(list == null) {
            list = new ArrayList<>();
        }
        return list;
    }

    @Override
    public String toString() {
        return list != null ? TextUtils.join(", ", list) : null;
    }

    public String[] toStringArray() {
        return list != null ? list.toArray(new String[]{}) : null;
    }

    public void setOnAddListener(OnAdd onAdd) {
        this.onAdd = onAdd;
    }

    public static final Creator<CustomList> CREATOR = new Creator<CustomList>() {
        @Override
        public CustomList createFromParcel(Parcel in) {
            return new CustomList(in);
        }

        @Override
        public CustomList[] newArray(int size) {
            return new CustomList[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only the strings are written; the listener is not, so an unparcelled copy has none.
        dest.writeStringList(list);
    }

    private CustomList(Parcel in) {
        list = in.createStringArrayList();
    }
}
