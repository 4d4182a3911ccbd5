/*
 * Base for fragments that carry an identifying tag, report a one-time loaded event and log their
 * screen to Firebase Analytics. A Tag pairs a string with an int and can travel through a Parcel;
 * subclasses attach one with setCustomTag. fragmentLoaded calls any registered listener, marks the
 * fragment loaded and drops the listener, so later calls only set the flag again. When the view is
 * created, the subclass's simple class name is sent as the current screen.
 */
package com.sysavan.afgeprijsd.fragments.base;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.sysavan.afgeprijsd.activities.ActivityHome;
import com.google.firebase.analytics.FirebaseAnalytics;

public class BaseFragment extends Fragment {

    public static final class Tag implements Parcelable {
        public final String as_string;
        public final int as_int;

        public Tag(String as_string, int as_int) {
            this.as_string = as_string;
            this.as_int = as_int;
        }

        @Override
        public int describeContents() { return 0; }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Fields are written string first, then int; the Parcel constructor reads them back in
            // that same order, which both sides must keep.
            dest.writeString(as_string);
            dest.writeInt(as_int);
        }

        private Tag(Parcel in) {
            as_string       = in.readString();
            as_int          = in.readInt();
        }

        public static final Creator<Tag> CREATOR = new Creator<Tag>() {
            @Override
            public Tag createFromParcel(Parcel in) { return new Tag(in); }
            @Override
            public Tag[] newArray(int size) { return new Tag[size]; }
        };
    }
    private Tag tag;

    public static final Tag tag_dummie  = new Tag("fragment_dummie",  -1);

    public void setCustomTag(Tag value) {  this.tag = value;  }

    public Tag getCustomTag() {  return tag;  }
    private OnFragmentLoadedListener loadedListener;
    private boolean isLoaded = false;
    public void fragmentLoaded() {
        // The listener runs before isLoaded is set, so isLoaded() still returns false inside the
        // callback.
        if (loadedListener != null) { loadedListener.onFragmentLoadedListener(); }
        isLoaded = true;
        setFragmentLoadedListener(null);
    }

    public ActivityHome getActivityHome() {
        // Throws ClassCastException if the host is another activity type, and gives null while the
        // fragment is detached.
        return (ActivityHome) getActivity();
    }

    public boolean isLoaded() { return isLoaded; }

    public void setFragmentLoadedListener(OnFragmentLoadedListener listener) { loadedListener = listener; }

    public interface OnFragmentLoadedListener { void onFragmentLoadedListener(); }

    public static final class TagChoice {
        private Tag tag = null;
        public TagChoice() {}
        public TagChoice(Tag value) {  tag = value;  }
        public void setTag(Tag value) {  tag = value;  }
        public Tag  getTag()          {  return tag;   }
    }

    protected FirebaseAnalytics mFirebaseAnalytics;

    @SuppressLint("MissingPermission")
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(requireContext());
        // The screen name and the class override are both the subclass's simple name, so each
        // subclass reports under its own name.
        mFirebaseAnalytics.setCurrentScreen(getActivity(), getClass().getSimpleName(), getClass().getSimpleName());
    }

}
