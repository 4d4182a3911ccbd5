/*
 * Connects the menu-item details dialog to its data by locating the views, tracking which inputs
 * changed in a bit set, and, on each rebind, writing venue and discount values into text, images
 * and a tint. A new view model, a new discount, or a new value in the view model's venue LiveData
 * each set a bit and request a rebind. executeBindings later takes and clears the bits under the
 * object lock. It then redoes only the view groups whose inputs changed: mask 0xb selects the
 * venue group, mask 0xc selects the discount group, and bit 0x8 forces both.
 */
package com.sysavan.afgeprijsd.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.sysavan.afgeprijsd.BR;
import com.sysavan.afgeprijsd.R;

public class NfwDialogRestaurantMenuDetailsBindingImpl extends NfwDialogRestaurantMenuDetailsBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps view IDs to fixed slots 10 to 27 in the array that mapBindings fills. Slots 0 to 9
        // belong to the views that carry binding expressions, which are found by their layout tags
        // rather than by ID.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.topbar_guideline, 10);
        sViewsWithIds.put(R.id.view2, 11);
        sViewsWithIds.put(R.id.view5, 12);
        sViewsWithIds.put(R.id.venue_icon, 13);
        sViewsWithIds.put(R.id.discount_image_guideline, 14);
        sViewsWithIds.put(R.id.guideline5, 15);
        sViewsWithIds.put(R.id.discount_image, 16);
        sViewsWithIds.put(R.id.close_details_dialog, 17);
        sViewsWithIds.put(R.id.cancel_dialog, 18);
        sViewsWithIds.put(R.id.pickup_date_header, 19);
        sViewsWithIds.put(R.id.textView14, 20);
        sViewsWithIds.put(R.id.imageView5, 21);
        sViewsWithIds.put(R.id.discount_pickup_date, 22);
        sViewsWithIds.put(R.id.imageView6, 23);
        sViewsWithIds.put(R.id.discount_pickup_time, 24);
        sViewsWithIds.put(R.id.discount_amount2, 25);
        sViewsWithIds.put(R.id.discount_amount_minus, 26);
        sViewsWithIds.put(R.id.discount_amount_plus, 27);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public NfwDialogRestaurantMenuDetailsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 28 is the slot count, 10 tagged views plus 18 views found by ID; mapBindings walks the
        // root hierarchy once and returns the views in those slots.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 28, sIncludes, sViewsWithIds));
    }
    private NfwDialogRestaurantMenuDetailsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 1 is the number of observed local fields, which here is only venueViewModel.venue as
        // local field 0. Each cast must match the view type in the layout, or construction fails
        // with ClassCastException.
        super(bindingComponent, root, 1
            , (androidx.appcompat.widget.AppCompatButton) bindings[18]
            , (androidx.appcompat.widget.AppCompatButton) bindings[17]
            , (android.widget.TextView) bindings[25]
            , (androidx.cardview.widget.CardView) bindings[26]
            , (androidx.cardview.widget.CardView) bindings[27]
            , (android.widget.TextView) bindings[6]
            , (android.widget.ImageView) bindings[16]
            , (androidx.constraintlayout.widget.Guideline) bindings[14]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[22]
            , (android.widget.TextView) bindings[24]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[9]
            , (androidx.constraintlayout.widget.Guideline) bindings[15]
            , (android.widget.ImageView) bindings[21]
            , (android.widget.ImageView) bindings[23]
            , (android.widget.TextView) bindings[19]
            , (android.widget.TextView) bindings[20]
            , (android.widget.TextView) bindings[1]
            , (androidx.constraintlayout.widget.Guideline) bindings[10]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[2]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[13]
            , (android.widget.TextView) bindings[8]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[3]
            , (android.widget.TextView) bindings[7]
            , (android.view.View) bindings[11]
            , (android.view.View) bindings[12]
            );
        // Clears the binding tags that mapBindings used to find slots 0 to 9, so those tags are
        // free for other uses; the calls match those ten slots one for one.
        this.discountDescription.setTag(null);
        this.discountName.setTag(null);
        this.discountPrice.setTag(null);
        this.discountQuantity.setTag(null);
        // The ConstraintLayout root in slot 0 has no public field, only this private reference.
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.textView4.setTag(null);
        this.venueFavoriteHeart.setTag(null);
        this.venueLocation.setTag(null);
        this.venueLogo.setTag(null);
        this.venueTitle.setTag(null);
        // Stores this binding on the root view, so that DataBindingUtil can find it again from the
        // same view.
        setRootTag(root);
        // Marks everything dirty so the first pass fills both groups even when no variable is ever
        // set: a null venue shows 0.00 km and a gray heart, and a null discount shows € 0.00.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Plain assignment, not OR: it replaces the initial all-ones value with the single
                // 0x8 bit, which both masks 0xb and 0xc contain.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Nonzero means a setter or a LiveData change arrived after the last executeBindings
            // cleared the field.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * False tells the caller this layout has no such variable.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // BR ids come from the variable names in the layout. An unknown id returns false so the
        // caller can tell this layout lacks the variable, and a value of the wrong type throws
        // ClassCastException.
        if (BR.venueViewModel == variableId) {
            setVenueViewModel((com.sysavan.afgeprijsd.rework.venue_details.VenueDetailsViewModel) variable);
        }
        else if (BR.discount == variableId) {
            setDiscount((com.sysavan.afgeprijsd.data.models.Discount) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setVenueViewModel(@Nullable com.sysavan.afgeprijsd.rework.venue_details.VenueDetailsViewModel VenueViewModel) {
        this.mVenueViewModel = VenueViewModel;
        synchronized(this) {
            // Bit 0x2 is only in mask 0xb, so only the venue group is rebuilt and the discount
            // texts stay as they are.
            mDirtyFlags |= 0x2L;
        }
        // Notifies two-way or outer observers of the property, then schedules the view update.
        notifyPropertyChanged(BR.venueViewModel);
        super.requestRebind();
    }
    public void setDiscount(@Nullable com.sysavan.afgeprijsd.data.models.Discount Discount) {
        this.mDiscount = Discount;
        synchronized(this) {
            // Bit 0x4 is only in mask 0xc. Example: setDiscount alone gives dirtyFlags 0x4; 0x4 &
            // 0xb is 0, so the venue block is skipped, and 0x4 & 0xc is 4, so the four discount
            // texts are rewritten.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.discount);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Local field 0 is the registration made by updateLiveDataRegistration(0, ...) in
                // executeBindings; any other id is not observed here and returns false.
                return onChangeVenueViewModelVenue((androidx.lifecycle.MutableLiveData<com.sysavan.afgeprijsd.data.models.Venue>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeVenueViewModelVenue(androidx.lifecycle.MutableLiveData<com.sysavan.afgeprijsd.data.models.Venue> VenueViewModelVenue, int fieldId) {
        // fieldId 0 means the LiveData value as a whole changed; returning true makes the base
        // class schedule a rebind.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and clearing under the lock means a setter that runs during this pass sets a
            // fresh bit and causes another pass, so its change is not lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String discountPricejavaLangStringFormat0d2f0d243d20euro0d = null;
        com.sysavan.afgeprijsd.data.models.Discount discount = mDiscount;
        java.lang.String discountPricejavaLangStringFormatVenuegetDistanceFromUserPkm = null;
        java.lang.String venueLogoInt = null;
        double discountQuantitygetQuantityCurrentInt1 = 0;
        java.lang.String discountQuantityResourcesgetQuantityStringIntRInt1StringInt1Int = null;
        java.lang.String discountQuantityResourcesgetQuantityStringIntRInt0StringInt0Int = null;
        java.lang.String venueTitleJavaLangString = null;
        boolean venueIsFavorite = false;
        java.lang.String venueDescription = null;
        int venueFavoriteHeartColor = 0;
        float discountgetDiscountedPrice = 0;
        java.lang.String venueGetCity = null;
        com.sysavan.afgeprijsd.data.models.Venue venueValue = null;
        com.sysavan.afgeprijsd.rework.venue_details.VenueDetailsViewModel venueViewModel = mVenueViewModel;
        androidx.lifecycle.MutableLiveData<com.sysavan.afgeprijsd.data.models.Venue> venueViewModelVenue = null;
        boolean venueGetFavorite = false;
        double venueGetDistanceFromUser = 0;
        java.lang.String discountgetTitle = null;
        int discountgetQuantityCurrent = 0;

        // 0xb = 0x8 | 0x2 | 0x1, meaning a full invalidate, a new view model, or a new venue
        // value.
        if ((dirtyFlags & 0xbL) != 0) {



                if (venueViewModel != null) {
                    // read venueViewModel.venue
                    venueViewModelVenue = venueViewModel.getVenue();
                }
                // Runs on every venue pass, even with a null LiveData, so switching view models
                // drops the observer on the old LiveData and observes the new one.
                updateLiveDataRegistration(0, venueViewModelVenue);


                if (venueViewModelVenue != null) {
                    // read venueViewModel.venue.getValue()
                    venueValue = venueViewModelVenue.getValue();
                }


                if (venueValue != null) {
                    // read venue.formattedLogo
                    venueLogoInt = venueValue.getFormattedLogo();
                    // read venue.distanceFromUser
                    venueGetDistanceFromUser = venueValue.getDistanceFromUser();
                    // read venue.title
                    venueTitleJavaLangString = venueValue.getTitle();
                    // read venue.favorite
                    venueGetFavorite = venueValue.isFavorite();
                    // read venue.city
                    venueGetCity = venueValue.getCity();
                }
            // Also runs when the venue is null, with distance 0. It uses the default locale, so
            // 1234.5 becomes 1,234.50 km where the comma groups thousands.
            discountPricejavaLangStringFormatVenuegetDistanceFromUserPkm = java.lang.String.format("%,.2f km", venueGetDistanceFromUser);

            venueIsFavorite = androidx.databinding.ViewDataBinding.safeUnbox(venueGetFavorite);
            if((dirtyFlags & 0xbL) != 0) {
                if(venueIsFavorite) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }

                // read venue.favorite ? @color/nfdwstd_red : @color/nfdwstd_gray
                venueFavoriteHeartColor = venueIsFavorite
                        ? androidx.databinding.ViewDataBinding.getColorFromResource(venueFavoriteHeart, R.color.nfdwstd_red)
                        : androidx.databinding.ViewDataBinding.getColorFromResource(venueFavoriteHeart, R.color.nfdwstd_gray);
        }
        // 0xc = 0x8 | 0x4, meaning a full invalidate or a new Discount object. Changes inside the
        // same Discount object are not watched, so setDiscount must be called again to show them.
        if ((dirtyFlags & 0xcL) != 0) {



                if (discount != null) {
                    // read discount.title
                    discountgetTitle = discount.getTitle();
                    // read discount.discountedPrice
                    discountgetDiscountedPrice = discount.getDiscountedPrice();
                    // read discount.description
                    venueDescription = discount.getDescription();
                    // read discount.quantityCurrent
                    discountgetQuantityCurrent = discount.getQuantityCurrent();
                }
            discountQuantitygetQuantityCurrentInt1 = discountgetQuantityCurrent;
            // Example: a discounted price of 7.5 becomes 7.50 here, then € 7.50 after the prefix
            // below.
            discountPricejavaLangStringFormat0d2f0d243d20euro0d = java.lang.String.format("%,.2f", discountgetDiscountedPrice);
            // The count is both the plural selector and the format argument, so counts such as 0,
            // 1 and 5 can each pick a different form under the locale's rules.
            discountQuantityResourcesgetQuantityStringIntRInt1StringInt1Int = discountQuantity.getResources().getQuantityString(R.plurals.discountsLeftPlural, (int) discountQuantitygetQuantityCurrentInt1, (int) discountQuantitygetQuantityCurrentInt1);
            discountQuantityResourcesgetQuantityStringIntRInt0StringInt0Int = discountQuantity.getResources().getQuantityString(R.plurals.discountsLeftPlural, (int) discountQuantitygetQuantityCurrentInt1, (int) discountQuantitygetQuantityCurrentInt1);
            // price shown with a euro sign in front
            discountPricejavaLangStringFormat0d2f0d243d20euro0d = "€ " + discountPricejavaLangStringFormat0d2f0d243d20euro0d;
        }
        // TextViewBindingAdapter.setText skips the write when the text is unchanged, so rebinding
        // the same discount does not disturb the views.
        if ((dirtyFlags & 0xcL) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.discountDescription, venueDescription);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.discountName, discountgetTitle);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.discountPrice, discountPricejavaLangStringFormat0d2f0d243d20euro0d);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.discountQuantity, discountQuantityResourcesgetQuantityStringIntRInt0StringInt0Int);
        }
        if ((dirtyFlags & 0xbL) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textView4, discountPricejavaLangStringFormatVenuegetDistanceFromUserPkm);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.venueLocation, venueGetCity);
            // Receives null as the URL while the venue LiveData is empty or the view model is
            // unset.
            com.sysavan.afgeprijsd.rework.extensions.ExtensionsKt.loadImageFromUrl(this.venueLogo, venueLogoInt);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.venueTitle, venueTitleJavaLangString);
            // setImageTintList needs API 21; on older releases the heart keeps whatever tint the
            // layout gives it.
            if (getBuildSdkInt() >= 21) {
                this.venueFavoriteHeart.setImageTintList(androidx.databinding.adapters.Converters.convertColorToColorStateList(venueFavoriteHeartColor));
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        0x1L: venueViewModel.venue
        0x2L: venueViewModel
        0x4L: discount
        0x8L: invalidate all
        0x10L: venue not favorite
        0x20L: venue favorite
    flag mapping end*/
}
