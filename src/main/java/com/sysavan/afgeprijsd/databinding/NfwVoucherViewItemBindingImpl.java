/*
 * Renders the voucher layout by copying the voucher's selected items and the venue's title, city
 * and formatted distance into four text views. Setters store a model, set a bit in mDirtyFlags
 * under the instance lock and request a rebind. executeBindings later swaps the flags to zero
 * under the same lock and recomputes only the views whose bit was set. Bit 0x1 stands for the
 * voucher, 0x2 for the venue and 0x4 for a full refresh, which invalidateAll sets from the
 * constructor so the first pass fills every view.
 */
package com.sysavan.afgeprijsd.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sysavan.afgeprijsd.BR;
import com.sysavan.afgeprijsd.R;

public class NfwVoucherViewItemBindingImpl extends NfwVoucherViewItemBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps layout ids of views that no expression touches to slots 5 to 14 in the bindings
        // array; slots 0 to 4 hold the root and the four expression-bound text views, which are
        // located through their tags instead.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.blue_top_bar, 5);
        sViewsWithIds.put(R.id.view, 6);
        sViewsWithIds.put(R.id.venue_logo, 7);
        sViewsWithIds.put(R.id.venue_type_icon, 8);
        sViewsWithIds.put(R.id.guideline, 9);
        sViewsWithIds.put(R.id.discountbar_background, 10);
        sViewsWithIds.put(R.id.voucher_expiration, 11);
        sViewsWithIds.put(R.id.imageView3, 12);
        sViewsWithIds.put(R.id.imageView7, 13);
        sViewsWithIds.put(R.id.textView6, 14);
    }

    public NfwVoucherViewItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 15 is the slot count, indices 0 through 14, matching the largest index used above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }
    private NfwVoucherViewItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.view.View) bindings[5]
            , (android.view.View) bindings[10]
            , (androidx.constraintlayout.widget.Guideline) bindings[9]
            , (android.widget.ImageView) bindings[12]
            , (android.widget.ImageView) bindings[13]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.TextView) bindings[1]
            , (android.widget.ImageView) bindings[8]
            , (android.view.View) bindings[6]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[11]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            );
        // The tags on these five views only served to locate them, so they are cleared once the
        // array is built.
        this.venueCity.setTag(null);
        this.venueDistance.setTag(null);
        this.venueName.setTag(null);
        this.voucherContent.setTag(null);
        this.voucherFullContainer.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 overlaps both masks used in executeBindings, 0x5 and 0x6, so the next pass
                // rewrites the voucher text and all three venue texts.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Lets generic callers set a model by BR id; a value of the wrong type makes the cast throw
     * ClassCastException.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Any other id returns false and changes nothing.
        if (BR.voucherModel == variableId) {
            setVoucherModel((com.sysavan.afgeprijsd.entities.VouchersItem) variable);
        }
        else if (BR.venueModel == variableId) {
            setVenueModel((com.sysavan.afgeprijsd.data.models.Venue) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setVoucherModel(@Nullable com.sysavan.afgeprijsd.entities.VouchersItem VoucherModel) {
        this.mVoucherModel = VoucherModel;
        // The flag is set under the same lock that executeBindings uses to read and clear it, so a
        // change made while a pass is running is kept for the next pass.
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Listeners registered on this binding learn that voucherModel changed; requestRebind then
        // schedules executeBindings rather than running it inline.
        notifyPropertyChanged(BR.voucherModel);
        super.requestRebind();
    }
    @Override
    public void setVenueModel(@Nullable com.sysavan.afgeprijsd.data.models.Venue VenueModel) {
        this.mVenueModel = VenueModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.venueModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, since the local field count is 0, so there is never
        // a field change to act on.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and clearing in one locked step means a setter that runs during this pass sets a
        // fresh bit and triggers another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.sysavan.afgeprijsd.entities.VouchersItem voucherModel = mVoucherModel;
        com.sysavan.afgeprijsd.data.models.Venue venueModel = mVenueModel;
        java.lang.String venueModelGetCity = null;
        java.lang.String javaLangStringFormatVenueModelGetDistanceFromUserKmVenueDistanceJavaLangObjectVenueModelGetDistanceFromUser = null;
        // Stays 0.0 when the venue is null, so the distance still formats as 0.00 km in an English
        // locale while title and city stay null.
        double venueModelGetDistanceFromUser = 0.0;
        java.lang.String voucherModelSelectedItems = null;
        java.lang.String venueModelGetTitle = null;

        // 0x5 matches the voucher bit or the full-refresh bit.
        if ((dirtyFlags & 0x5L) != 0) {



                if (voucherModel != null) {
                    // read voucherModel.selectedItems
                    voucherModelSelectedItems = voucherModel.getSelectedItems();
                }
        }
        // 0x6 matches the venue bit or the full-refresh bit. The distance uses the default locale
        // with grouping and two decimals: 1234.5 becomes 1,234.50 km in an English locale and
        // 1.234,50 km in a Dutch one.
        if ((dirtyFlags & 0x6L) != 0) {



                if (venueModel != null) {
                    // read venueModel.title
                    venueModelGetTitle = venueModel.getTitle();
                    // read venueModel.distanceFromUser
                    venueModelGetDistanceFromUser = venueModel.getDistanceFromUser();
                    // read venueModel.city
                    venueModelGetCity = venueModel.getCity();
                }


                // read (String.format("%,.2f km", venueModel.distanceFromUser))
                javaLangStringFormatVenueModelGetDistanceFromUserKmVenueDistanceJavaLangObjectVenueModelGetDistanceFromUser = (java.lang.String.format("%,.2f km", venueModelGetDistanceFromUser));
        }
        if ((dirtyFlags & 0x6L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.venueCity, venueModelGetCity);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.venueDistance, javaLangStringFormatVenueModelGetDistanceFromUserKmVenueDistanceJavaLangObjectVenueModelGetDistanceFromUser);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.venueName, venueModelGetTitle);
        }
        if ((dirtyFlags & 0x5L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.voucherContent, voucherModelSelectedItems);
        }
    }
    /**
     * The all-ones start value never survives construction, because the constructor's
     * invalidateAll overwrites it with 0x4.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): voucherModel
        flag 1 (0x2L): venueModel
        flag 2 (0x4L): null
    flag mapping end*/
}
