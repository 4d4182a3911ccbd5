/*
 * Binds one Venue to the three text views of an active-order card: the pickup address, the title
 * and the distance. Setting the venue, or calling invalidateAll, sets a bit in mDirtyFlags under a
 * lock and asks the framework for a rebind. When executeBindings runs, it takes and clears those
 * bits and reads the venue's fields. It then builds the address and distance strings and pushes
 * all three texts at once. No observable field is watched, so later changes inside the Venue
 * object only show after the venue is set again or the binding is invalidated.
 */
package com.sysavan.afgeprijsd.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sysavan.afgeprijsd.BR;
import com.sysavan.afgeprijsd.R;
import com.sysavan.afgeprijsd.data.models.Venue;

public class NfwRestaurantActiveOrderBindingImpl extends NfwRestaurantActiveOrderBinding  {

    /**
     * The layout includes no other binding layouts, so the include table is null.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps the ids of views that have an id but no binding expression to their slots in the
     * bindings array. Slots 4 to 23 come from this table, while slots 0 to 3 hold the root and the
     * three views that carry expressions.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.blue_top_bar, 4);
        sViewsWithIds.put(R.id.view7, 5);
        sViewsWithIds.put(R.id.active_order_restaurant_logo, 6);
        sViewsWithIds.put(R.id.venue_type_icon, 7);
        sViewsWithIds.put(R.id.guideline, 8);
        sViewsWithIds.put(R.id.discountbar_background, 9);
        sViewsWithIds.put(R.id.voucher_content, 10);
        sViewsWithIds.put(R.id.imageView14, 11);
        sViewsWithIds.put(R.id.imageView13, 12);
        sViewsWithIds.put(R.id.imageView17, 13);
        sViewsWithIds.put(R.id.textView6, 14);
        sViewsWithIds.put(R.id.order_route, 15);
        sViewsWithIds.put(R.id.order_reminder, 16);
        sViewsWithIds.put(R.id.discount_pickup_date_header, 17);
        sViewsWithIds.put(R.id.discount_pickup_time_header, 18);
        sViewsWithIds.put(R.id.discount_calendar_icon, 19);
        sViewsWithIds.put(R.id.imageView15, 20);
        sViewsWithIds.put(R.id.discount_pickup_date, 21);
        sViewsWithIds.put(R.id.discount_pickup_time, 22);
        sViewsWithIds.put(R.id.guideline_discount_center, 23);
    }
    /**
     * The root ConstraintLayout, held so that its binding tag can be cleared after mapping.
     */
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public NfwRestaurantActiveOrderBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the inflated tree once and fills a 24-slot array, using sViewsWithIds
        // for the id-only views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 24, sIncludes, sViewsWithIds));
    }
    private NfwRestaurantActiveOrderBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 is the count of observed local fields: nothing here is watched for changes. Each
        // cast slot must line up with the parameter order of the base constructor, or a view lands
        // in the wrong field.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[2]
            , (android.widget.ImageView) bindings[6]
            , (android.view.View) bindings[4]
            , (android.widget.ImageView) bindings[19]
            , (android.widget.TextView) bindings[21]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[22]
            , (android.widget.TextView) bindings[18]
            , (android.view.View) bindings[9]
            , (androidx.constraintlayout.widget.Guideline) bindings[8]
            , (androidx.constraintlayout.widget.Guideline) bindings[23]
            , (android.widget.ImageView) bindings[12]
            , (android.widget.ImageView) bindings[11]
            , (android.widget.ImageView) bindings[20]
            , (android.widget.ImageView) bindings[13]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[3]
            , (android.widget.ImageView) bindings[7]
            , (android.view.View) bindings[5]
            , (android.widget.LinearLayout) bindings[10]
            );
        // The tags that mapBindings used to find the bound views are cleared once those views are
        // held in fields.
        this.activeOrderPickupAddress.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.orderHistoryRowTitle.setTag(null);
        this.venueDistance.setTag(null);
        setRootTag(root);
        // Marks everything dirty so that the first frame shows the texts even if no venue is ever
        // set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, which replaces the all-ones start value with just the
                // full-refresh bit 0x2.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit, whether from a new venue or a full refresh, means executeBindings still
            // has work to do.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // venueModel is the only variable this layout accepts; any other id returns false so that
        // the caller knows it was ignored.
        if (BR.venueModel == variableId) {
            setVenueModel((Venue) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setVenueModel(@Nullable Venue VenueModel) {
        // Listeners on venueModel are told.
        this.mVenueModel = VenueModel;
        // Bit 0x1 records that the venue changed, and executeBindings checks it through the mask
        // 0x3.
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.venueModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Takes a snapshot of the bits and clears them under the lock, so a venue set while
        // binding is in progress raises fresh bits for the next pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String venueModelZipcode = null;
        java.lang.String venueModelCity = null;
        double venueModelDistanceFromUser = 0;
        java.lang.String stringFormatVenueModelDis = null;
        java.lang.String venueModelTitle = null;
        com.sysavan.afgeprijsd.data.models.Venue venueModel = mVenueModel;
        java.lang.String venueModelAddressVenueMode = null;

        // 0x3 covers both a new venue (0x1) and a full refresh (0x2); either one recomputes every
        // text.
        if ((dirtyFlags & 0x3L) != 0) {



                // With a null venue the locals keep their defaults, so the distance still formats
                // from 0 and reads "0.00 km".
                if (venueModel != null) {
                    // read venueModel.title
                    venueModelTitle = venueModel.getTitle();
                    // read venueModel.zipcode
                    venueModelZipcode = venueModel.getZipcode();
                    // read venueModel.distanceFromUser
                    venueModelDistanceFromUser = venueModel.getDistanceFromUser();
                    // read venueModel.city
                    venueModelCity = venueModel.getCity();
                    // read venueModel.address
                    venueModelAddressVenueMode = venueModel.getAddress();
                }


                // read String.format("%,.2f km", venueModel.distanceFromUser)
                stringFormatVenueModelDis = java.lang.String.format("%,.2f km", venueModelDistanceFromUser);
                // read venueModel.address + "\n"
                venueModelAddressVenueMode = venueModelAddressVenueMode + "\n";
                // read venueModel.address + "\n" + venueModel.zipcode
                venueModelAddressVenueMode = venueModelAddressVenueMode + venueModelZipcode;
                // read venueModel.address + "\n" + venueModel.zipcode + " "
                venueModelAddressVenueMode = venueModelAddressVenueMode + " ";
                // read venueModel.address + "\n" + venueModel.zipcode + " " + venueModel.city
                venueModelAddressVenueMode = venueModelAddressVenueMode + venueModelCity;
        }
        // All three texts are set together under the same mask, so they never show values from
        // different venues.
        if ((dirtyFlags & 0x3L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.activeOrderPickupAddress, venueModelAddressVenueMode);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.orderHistoryRowTitle, venueModelTitle);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.venueDistance, stringFormatVenueModelDis);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): venueModel
        flag 1 (0x2L): null
    flag mapping end*/
}
