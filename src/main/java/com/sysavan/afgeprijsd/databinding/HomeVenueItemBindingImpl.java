/*
 * Binds one Venue model onto the views of a venue list item: title, city, distance, follower
 * count, and a discount line whose text, colour and bar visibility depend on how many discounts
 * there are. The constructor fills 14 view slots through mapBindings, hands them to the parent and
 * calls invalidateAll, so the first pass runs even before a model is set. setVariable and
 * setVenueModel store the model, set a bit in the shared mDirtyFlags under a lock and request a
 * rebind. executeBindings later takes and clears those bits and writes every value in one pass.
 */
package com.sysavan.afgeprijsd.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sysavan.afgeprijsd.BR;
import com.sysavan.afgeprijsd.R;

public class HomeVenueItemBindingImpl extends HomeVenueItemBinding  {

    /**
     * Null because this layout includes no other layouts.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps view ids to slot indices in the bindings array; slots 7 to 13 are views found by id
     * only, with no expressions bound to them.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.blue_top_bar, 7);
        sViewsWithIds.put(R.id.view, 8);
        sViewsWithIds.put(R.id.venue_logo, 9);
        sViewsWithIds.put(R.id.venue_type_icon, 10);
        sViewsWithIds.put(R.id.venue_favorite_icon, 11);
        sViewsWithIds.put(R.id.guideline, 12);
        sViewsWithIds.put(R.id.discountbar_background, 13);
    }

    public HomeVenueItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Walks the view tree under root and fills a 14-slot array: the tagged views go to slots 0
        // to 6, and the ids listed above go to slots 7 to 13.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }
    private HomeVenueItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The casts must follow the parent constructor's parameter order, not the slot order; slot
        // 0 is the root ConstraintLayout.
        super(bindingComponent, root, 0
            , (android.view.View) bindings[7]
            , (android.widget.LinearLayout) bindings[5]
            , (android.view.View) bindings[13]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[4]
            , (androidx.constraintlayout.widget.Guideline) bindings[12]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.ImageView) bindings[11]
            , (android.widget.TextView) bindings[6]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.widget.ImageView) bindings[9]
            , (android.widget.TextView) bindings[1]
            , (android.widget.ImageView) bindings[10]
            , (android.view.View) bindings[8]
            );
        // Clears the tags that were used to locate the bound views in slots 0 to 6, now that they
        // are held in fields.
        this.discountHolder.setTag(null);
        this.discountsCounter.setTag(null);
        this.venueCity.setTag(null);
        this.venueDistance.setTag(null);
        this.venueFollowerAmount.setTag(null);
        this.venueFullContainer.setTag(null);
        this.venueName.setTag(null);
        // Marks the root view with this binding so a later bind on the same view can find it.
        setRootTag(root);
        // Without this, a row with no model set would keep the layout's default texts and
        // visibility.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces any pending bits with 0x2, the invalidate-all bit; together with the
                // model bit 0x1 it makes up the 0x3 mask that executeBindings checks before
                // recomputing.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit means a rebind is still owed.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Any other id returns false.
        if (BR.venueModel == variableId) {
            // A value that is not a Venue throws ClassCastException; a null clears the model.
            setVenueModel((com.sysavan.afgeprijsd.data.models.Venue) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setVenueModel(@Nullable com.sysavan.afgeprijsd.data.models.Venue VenueModel) {
        // Only the dirty bits are guarded by the lock; the field itself is written outside it.
        this.mVenueModel = VenueModel;
        synchronized(this) {
            // Bit 0x1 marks the model as changed.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.venueModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing observable is tracked, so no field change ever triggers a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The bits are copied and cleared under the lock, so a model set while binding runs
            // sets fresh bits and causes another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.sysavan.afgeprijsd.data.models.Venue venueModel = mVenueModel;
        java.lang.String venueModelTitle = null;
        java.lang.String venueModelDistanceText = null;
        int venueModelDiscountsSize = 0;
        int colorNfwstdDarkBlueColorNfwstdGray = 0;
        java.lang.String venueModelCity = null;
        boolean venueModelFollowers0 = false;
        int venueModelFollowers = 0;
        double venueModelDistanceFromUser = 0.0;
        boolean venueModelDiscountsSize0 = false;
        int discountHolderVisibility = 0;
        io.realm.RealmList<com.sysavan.afgeprijsd.data.models.Discount> venueModelDiscounts = null;
        java.lang.String followersText = null;
        java.lang.String discountsText = null;
        java.lang.String venueFollowerAmountText = null;
        java.lang.String discountsCounterText = null;

        // Runs when either the model changed (0x1) or everything was invalidated (0x2).
        if ((dirtyFlags & 0x3L) != 0) {


                // With a null model, every local keeps its default: the name and city get null
                // text, followers show "0", distance shows 0.00 km, and the discount bar is
                // hidden.
                if (venueModel != null) {
                    venueModelDiscounts = venueModel.getDiscounts();
                    venueModelTitle = venueModel.getTitle();
                    venueModelFollowers = venueModel.getFollowers();
                    venueModelDistanceFromUser = venueModel.getDistanceFromUser();
                    venueModelCity = venueModel.getCity();
                }


                // A null discount list counts as zero discounts.
                if (venueModelDiscounts != null) {
                    venueModelDiscountsSize = venueModelDiscounts.size();
                }


                venueModelFollowers0 = (venueModelFollowers) > (0);
                // Uses the default locale, so 1234.5 becomes "1,234.50 km" with English grouping
                // and "1.234,50 km" with Dutch grouping.
                venueModelDistanceText = java.lang.String.format("%,.2f km", venueModelDistanceFromUser);
            // These bits record which branch each condition took, and they exist only in the local
            // copy; only 0x80 and 0x20 are read below, to decide whether the follower and discount
            // strings are built.
            if((dirtyFlags & 0x3L) != 0) {
                if(venueModelFollowers0) {
                        dirtyFlags |= 0x80L;
                }
                else {
                        dirtyFlags |= 0x40L;
                }
            }


                venueModelDiscountsSize0 = (venueModelDiscountsSize) > (0);
            if((dirtyFlags & 0x3L) != 0) {
                if(venueModelDiscountsSize0) {
                        dirtyFlags |= 0x8L;
                            dirtyFlags |= 0x20L;
                            dirtyFlags |= 0x200L;
                }
                else {
                        dirtyFlags |= 0x4L;
                            dirtyFlags |= 0x10L;
                            dirtyFlags |= 0x100L;
                }
            }


                // the discount bar is only shown when there are discounts
                discountHolderVisibility = venueModelDiscountsSize0 ? (android.view.View.VISIBLE) : (android.view.View.GONE);
                // The colour is resolved from resources through the discounts counter view's
                // context.
                colorNfwstdDarkBlueColorNfwstdGray = venueModelDiscountsSize0 ? getColorFromResource(discountsCounter, R.color.nfdwstd_dark_blue) : getColorFromResource(discountsCounter, R.color.nfdwstd_gray);
        }
        if ((dirtyFlags & 0x80L) != 0) {
                // For example, 12 followers gives "12".
                followersText = ("" + venueModelFollowers);
        }
        if ((dirtyFlags & 0x20L) != 0) {
                // For example, 3 discounts gives "Hier kunnen 3 afprijzingen gered worden!".
                discountsText = (("Hier kunnen " + venueModelDiscountsSize) + " afprijzingen gered worden!");
        }
        if ((dirtyFlags & 0x3L) != 0) {

                // A zero or negative follower count shows "0" instead.
                venueFollowerAmountText = (venueModelFollowers0 ? (followersText) : ("0"));
                discountsCounterText = (venueModelDiscountsSize0 ? (discountsText) : ("Hier zijn op dit moment geen afprijzingen te redden"));
        }
        // All view writes happen after every value has been computed, in a single block guarded by
        // the same mask.
        if ((dirtyFlags & 0x3L) != 0) {

                this.discountHolder.setVisibility(discountHolderVisibility);
                androidx.databinding.adapters.TextViewBindingAdapter.setText(this.discountsCounter, discountsCounterText);
                this.discountsCounter.setTextColor(colorNfwstdDarkBlueColorNfwstdGray);
                androidx.databinding.adapters.TextViewBindingAdapter.setText(this.venueCity, venueModelCity);
                androidx.databinding.adapters.TextViewBindingAdapter.setText(this.venueDistance, venueModelDistanceText);
                androidx.databinding.adapters.TextViewBindingAdapter.setText(this.venueFollowerAmount, venueFollowerAmountText);
                androidx.databinding.adapters.TextViewBindingAdapter.setText(this.venueName, venueModelTitle);
        }
    }
    /**
     * Starts as all ones, but the constructor's invalidateAll replaces it with 0x2 before any
     * binding runs.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
