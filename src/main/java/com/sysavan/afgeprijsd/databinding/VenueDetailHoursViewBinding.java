/*
 * Declares the two typed text views of an opening hours row and the static ways to get a binding
 * for R.layout.venue_detail_hours_view. The inflate overloads call into
 * ViewDataBinding.inflateInternal and the bind overloads into ViewDataBinding.bind. Both pass that
 * layout id, which picks the concrete binding class.
 */
package com.sysavan.afgeprijsd.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.sysavan.afgeprijsd.R;

/**
 * Holds the two texts of one opening hours row: the day and its hours.
 */
public abstract class VenueDetailHoursViewBinding extends ViewDataBinding {
    @NonNull
    public final TextView openinghoursDay;
    @NonNull
    public final TextView openinghoursTime;
    /**
     * Only the concrete subclass calls this, passing the views it found; the two public final
     * fields are fixed from here on.
     */
    protected VenueDetailHoursViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
        TextView openinghoursDay, TextView openinghoursTime) {
        super(_bindingComponent, _root, _localFieldCount);
        this.openinghoursDay = openinghoursDay;
        this.openinghoursTime = openinghoursTime;
    }
    /**
     * Goes through the component overload with the default component, so the row is inflated
     * without a parent and is not attached.
     */
    @NonNull
    public static VenueDetailHoursViewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    /**
     * Give the list or container as root so the row's layout parameters come from it; attachToRoot
     * true also adds the row to it.
     */
    @NonNull
    public static VenueDetailHoursViewBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static VenueDetailHoursViewBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return (VenueDetailHoursViewBinding)androidx.databinding.ViewDataBinding.inflateInternal(inflater, R.layout.venue_detail_hours_view, root, attachToRoot, component);
    }
    /**
     * Equal to the four-argument form with a null parent and attachToRoot false.
     */
    @NonNull
    @Deprecated
    public static VenueDetailHoursViewBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable Object component) {
        return (VenueDetailHoursViewBinding)androidx.databinding.ViewDataBinding.inflateInternal(inflater, R.layout.venue_detail_hours_view, null, false, component);
    }
    /**
     * For a row view already inflated from venue_detail_hours_view; it uses the default component.
     */
    public static VenueDetailHoursViewBinding bind(@NonNull View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static VenueDetailHoursViewBinding bind(@NonNull View view, @Nullable Object component) {
        return (VenueDetailHoursViewBinding)bind(component, view, R.layout.venue_detail_hours_view);
    }
}
