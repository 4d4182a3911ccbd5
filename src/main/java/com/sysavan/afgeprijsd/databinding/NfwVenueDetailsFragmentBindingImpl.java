/*
 * Fills the venue details screen from VenueDetailsViewModel. It reads the model's MutableLiveData
 * of Venue and sets the header image, the logo, the distance, the address, the description, the
 * follower count and the colour of the favourite heart. A new view model, a new value emitted by
 * that LiveData, or invalidateAll each set a bit in mDirtyFlags and lead to a rebind.
 * executeBindings then derives extra bits from the follower count and the favourite state to
 * choose between branches. The LiveData is re-registered in observer slot 0 on every pass, so
 * replacing the view model moves the observation to its new LiveData. The buy-list model is
 * stored, but it sets no bit and takes no part in binding.
 */
package com.sysavan.afgeprijsd.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sysavan.afgeprijsd.BR;
import com.sysavan.afgeprijsd.R;

public class NfwVenueDetailsFragmentBindingImpl extends NfwVenueDetailsFragmentBinding  {

    /**
     * This layout includes no other binding layouts.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Slots 8 to 29 are views that have ids but no expressions; slots 0 to 7 are the root and the
     * seven views written by executeBindings.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.progressBar, 8);
        sViewsWithIds.put(R.id.view2, 9);
        sViewsWithIds.put(R.id.view3, 10);
        sViewsWithIds.put(R.id.guideline, 11);
        sViewsWithIds.put(R.id.venue_icon, 12);
        sViewsWithIds.put(R.id.venue_current_openorclosed, 13);
        sViewsWithIds.put(R.id.discounts_bar, 14);
        sViewsWithIds.put(R.id.discounts_group, 15);
        sViewsWithIds.put(R.id.venue_discounts_list, 16);
        sViewsWithIds.put(R.id.test_bubble, 17);
        sViewsWithIds.put(R.id.opening_hours_bar, 18);
        sViewsWithIds.put(R.id.opening_hours_group, 19);
        sViewsWithIds.put(R.id.opening_hours_scroll_container, 20);
        sViewsWithIds.put(R.id.opening_hours_container, 21);
        sViewsWithIds.put(R.id.contact_collapse_bar, 22);
        sViewsWithIds.put(R.id.contact_group, 23);
        sViewsWithIds.put(R.id.contact_header, 24);
        sViewsWithIds.put(R.id.contact_container, 25);
        sViewsWithIds.put(R.id.contact_phone_icon, 26);
        sViewsWithIds.put(R.id.contact_call_button_text, 27);
        sViewsWithIds.put(R.id.no_results_text, 28);
        sViewsWithIds.put(R.id.no_results_image, 29);
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public NfwVenueDetailsFragmentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills a 30-slot array from one walk of the inflated tree.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 30, sIncludes, sViewsWithIds));
    }
    private NfwVenueDetailsFragmentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 reserves a single observer slot, which updateLiveDataRegistration(0, ...) later
        // uses for the venue LiveData.
        super(bindingComponent, root, 1
            , (android.widget.TextView) bindings[27]
            , (com.sysavan.afgeprijsd.rework.views.CollapsingView) bindings[22]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[25]
            , (androidx.constraintlayout.widget.Group) bindings[23]
            , (android.widget.TextView) bindings[24]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[26]
            , (com.sysavan.afgeprijsd.rework.views.CollapsingView) bindings[14]
            , (androidx.constraintlayout.widget.Group) bindings[15]
            , (androidx.constraintlayout.widget.Guideline) bindings[11]
            , (android.widget.ImageView) bindings[29]
            , (android.widget.TextView) bindings[28]
            , (com.sysavan.afgeprijsd.rework.views.CollapsingView) bindings[18]
            , (android.widget.LinearLayout) bindings[21]
            , (androidx.constraintlayout.widget.Group) bindings[19]
            , (android.widget.ScrollView) bindings[20]
            , (android.widget.ProgressBar) bindings[8]
            , (android.widget.ImageView) bindings[1]
            , (com.sysavan.afgeprijsd.rework.views.RoundBubbleView) bindings[17]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[6]
            , (androidx.recyclerview.widget.RecyclerView) bindings[16]
            , (android.widget.TextView) bindings[7]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[3]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[12]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[2]
            , (android.view.View) bindings[9]
            , (android.view.View) bindings[10]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Clears the tags that mapBindings used on the bound views now that they are held in
        // fields.
        this.restaurantTopImage.setTag(null);
        this.textView2.setTag(null);
        this.venueAddress.setTag(null);
        this.venueDescription.setTag(null);
        this.venueFavoriteAmount.setTag(null);
        this.venueFavoriteHeart.setTag(null);
        this.venueLogo.setTag(null);
        setRootTag(root);
        // Schedules a full first binding, so views fill as soon as a view model with a venue is
        // present.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning 0x8 replaces the all-ones start value with only the full-refresh bit.
                mDirtyFlags = 0x8L;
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

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Two variable ids are accepted; any other id returns false.
        if (BR.venueViewModel == variableId) {
            setVenueViewModel((com.sysavan.afgeprijsd.rework.venue_details.VenueDetailsViewModel) variable);
        }
        else if (BR.buyListViewModel == variableId) {
            setBuyListViewModel((com.sysavan.afgeprijsd.rework.buylist.BuyListViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setVenueViewModel(@Nullable com.sysavan.afgeprijsd.rework.venue_details.VenueDetailsViewModel VenueViewModel) {
        this.mVenueViewModel = VenueViewModel;
        synchronized(this) {
            // Bit 0x2 marks a new view model; the next pass reads its LiveData again and registers
            // it.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.venueViewModel);
        super.requestRebind();
    }
    @Override
    public void setBuyListViewModel(@Nullable com.sysavan.afgeprijsd.rework.buylist.BuyListViewModel BuyListViewModel) {
        // Only stores the reference: no bit is set and no rebind is requested, and mask 0xb in
        // executeBindings leaves out its bit 0x4.
        this.mBuyListViewModel = BuyListViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the venue LiveData registered in executeBindings; there are no other slots.
        switch (localFieldId) {
            case 0 :
                return onChangeVenueViewModelVenue((androidx.lifecycle.MutableLiveData<com.sysavan.afgeprijsd.data.models.Venue>) object, fieldId);
        }
        return false;
    }
    /**
     * The LiveData reports its changes with fieldId 0. Returning true tells the base class to
     * schedule executeBindings, with bit 0x1 set so that the new Venue is read.
     */
    private boolean onChangeVenueViewModelVenue(androidx.lifecycle.MutableLiveData<com.sysavan.afgeprijsd.data.models.Venue> VenueViewModelVenue, int fieldId) {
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
        // Snapshot and clear under the lock, so a change that arrives during binding sets bits for
        // the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.sysavan.afgeprijsd.rework.venue_details.VenueDetailsViewModel venueViewModel = mVenueViewModel;
        boolean venueViewModelVenueIsFavorite = false;
        boolean androidxDatabindingViewDataBindingSafeUnboxVenueViewModelVenueIsFavorite = false;
        java.lang.String venueViewModelVenueZipcode = null;
        java.lang.String venueViewModelVenueCity = null;
        java.lang.String venueViewModelVenueMessage = null;
        int venueViewModelVenueFollowers = 0;
        boolean venueViewModelVenueFollowersInt0 = false;
        java.lang.String venueViewModelVenueFollowersString = null;
        java.lang.String venueViewModelVenueFollowersInt0Followers0 = null;
        java.lang.String venueViewModelVenueFormattedDetailImage = null;
        double venueViewModelVenueDistanceFromUser = 0;
        java.lang.String venueViewModelVenueAddress = null;
        androidx.lifecycle.MutableLiveData<com.sysavan.afgeprijsd.data.models.Venue> venueViewModelVenue = null;
        com.sysavan.afgeprijsd.data.models.Venue venueViewModelVenueGetValue = null;
        java.lang.String stringFormatVenueViewModelVe = null;
        java.lang.String venueViewModelVenueFormattedLogo = null;
        java.lang.String venueViewModelVenueAddressTrim = null;
        int venueViewModelVenueIsFavoriteVenueFavori = 0;

        // 0xb combines 0x1 (the LiveData emitted), 0x2 (a new view model) and 0x8 (a full
        // refresh).
        if ((dirtyFlags & 0xbL) != 0) {



                if (venueViewModel != null) {
                    // read venueViewModel.venue
                    venueViewModelVenue = venueViewModel.getVenue();
                }
                // Registers the current LiveData in slot 0, or clears the slot when it is null, so
                // emissions from a replaced view model's LiveData stop reaching this binding.
                updateLiveDataRegistration(0, venueViewModelVenue);


                if (venueViewModelVenue != null) {
                    // read venueViewModel.venue.getValue()
                    venueViewModelVenueGetValue = venueViewModelVenue.getValue();
                }


                // With no Venue, the numbers stay at 0 and the strings stay null: the distance
                // reads "0.00 km" and the follower text becomes "0".
                if (venueViewModelVenueGetValue != null) {
                    // read venueViewModel.venue.getValue().formattedDetailImage
                    venueViewModelVenueFormattedDetailImage = venueViewModelVenueGetValue.getFormattedDetailImage();
                    // read venueViewModel.venue.getValue().formattedLogo
                    venueViewModelVenueFormattedLogo = venueViewModelVenueGetValue.getFormattedLogo();
                    // read venueViewModel.venue.getValue().followers
                    venueViewModelVenueFollowers = venueViewModelVenueGetValue.getFollowers();
                    // read venueViewModel.venue.getValue().zipcode
                    venueViewModelVenueZipcode = venueViewModelVenueGetValue.getZipcode();
                    // read venueViewModel.venue.getValue().message
                    venueViewModelVenueMessage = venueViewModelVenueGetValue.getMessage();
                    // read venueViewModel.venue.getValue().distanceFromUser
                    venueViewModelVenueDistanceFromUser = venueViewModelVenueGetValue.getDistanceFromUser();
                    // read venueViewModel.venue.getValue().address
                    venueViewModelVenueAddress = venueViewModelVenueGetValue.getAddress();
                    // read venueViewModel.venue.getValue().isFavorite
                    venueViewModelVenueIsFavorite = venueViewModelVenueGetValue.isFavorite();
                    // read venueViewModel.venue.getValue().city
                    venueViewModelVenueCity = venueViewModelVenueGetValue.getCity();
                }


                // read venueViewModel.venue.getValue().followers > 0
                venueViewModelVenueFollowersInt0 = (venueViewModelVenueFollowers) > (0);
                // read String.format("%,.2f km", venueViewModel.venue.getValue().distanceFromUser)
                stringFormatVenueViewModelVe = java.lang.String.format("%,.2f km", venueViewModelVenueDistanceFromUser);
                // read androidx.databinding.ViewDataBinding.safeUnbox(venueViewModel.venue.getValue().isFavorite)
                androidxDatabindingViewDataBindingSafeUnboxVenueViewModelVenueIsFavorite = androidx.databinding.ViewDataBinding.safeUnbox(venueViewModelVenueIsFavorite);
            // The result of followers > 0 is recorded as a bit: 0x20 for the true branch, 0x10 for
            // the false branch. The string form is built later only when the true branch needs it.
            if((dirtyFlags & 0xbL) != 0) {
                if(venueViewModelVenueFollowersInt0) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }
            // The same is done for favourite: 0x80 when true, 0x40 when false, matching the red
            // and gray branches.
            if((dirtyFlags & 0xbL) != 0) {
                if(androidxDatabindingViewDataBindingSafeUnboxVenueViewModelVenueIsFavorite) {
                        dirtyFlags |= 0x80L;
                }
                else {
                        dirtyFlags |= 0x40L;
                }
            }

                // Trimming is skipped on a null address, so only a non-null address loses its
                // outer whitespace before the zipcode and city are appended.
                if (venueViewModelVenueAddress != null) {
                    // read venueViewModel.venue.getValue().address.trim()
                    venueViewModelVenueAddressTrim = venueViewModelVenueAddress.trim();
                }

            // read venueViewModel.venue.getValue().isFavorite ? @color/nfdwstd_red : @color/nfdwstd_gray
            venueViewModelVenueIsFavoriteVenueFavori = ((androidxDatabindingViewDataBindingSafeUnboxVenueViewModelVenueIsFavorite) ? (getColorFromResource(venueFavoriteHeart, R.color.nfdwstd_red)) : (getColorFromResource(venueFavoriteHeart, R.color.nfdwstd_gray)));
                // read venueViewModel.venue.getValue().address.trim() + ", "
                venueViewModelVenueAddressTrim = venueViewModelVenueAddressTrim + ", ";
                // read venueViewModel.venue.getValue().address.trim() + ", " + venueViewModel.venue.getValue().zipcode
                venueViewModelVenueAddressTrim = venueViewModelVenueAddressTrim + venueViewModelVenueZipcode;
                // read venueViewModel.venue.getValue().address.trim() + ", " + venueViewModel.venue.getValue().zipcode + " "
                venueViewModelVenueAddressTrim = venueViewModelVenueAddressTrim + " ";
                // read venueViewModel.venue.getValue().address.trim() + ", " + venueViewModel.venue.getValue().zipcode + " " + venueViewModel.venue.getValue().city
                venueViewModelVenueAddressTrim = venueViewModelVenueAddressTrim + venueViewModelVenueCity;
        }
        // Builds the string form only on the followers > 0 branch; for example, 12 followers gives
        // "12".
        if ((dirtyFlags & 0x20L) != 0) {
                // read "" + venueViewModel.venue.getValue().followers
                venueViewModelVenueFollowersString = "" + venueViewModelVenueFollowers;
        }
        // A count of 0 or less shows "0", so a negative count never appears.
        if ((dirtyFlags & 0xbL) != 0) {
                // read venueViewModel.venue.getValue().followers > 0 ? "" + venueViewModel.venue.getValue().followers : "0"
                venueViewModelVenueFollowersInt0Followers0 = ((venueViewModelVenueFollowersInt0) ? (venueViewModelVenueFollowersString) : ("0"));
        }
        // All seven views are updated together, so they always reflect the same Venue.
        if ((dirtyFlags & 0xbL) != 0) {

            // Loads both images from the formatted URLs through the app's loadImageFromUrl
            // extension.
            com.sysavan.afgeprijsd.rework.extensions.ExtensionsKt.loadImageFromUrl(this.restaurantTopImage, venueViewModelVenueFormattedDetailImage);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textView2, stringFormatVenueViewModelVe);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.venueAddress, venueViewModelVenueAddressTrim);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.venueDescription, venueViewModelVenueMessage);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.venueFavoriteAmount, venueViewModelVenueFollowersInt0Followers0);
            com.sysavan.afgeprijsd.rework.extensions.ExtensionsKt.loadImageFromUrl(this.venueLogo, venueViewModelVenueFormattedLogo);
            // setImageTintList is only called on API 21 and later, so older devices keep the
            // heart's own colour.
            if (getBuildSdkInt() >= 21) {
                this.venueFavoriteHeart.setImageTintList(androidx.databinding.adapters.Converters.convertColorToColorStateList(venueViewModelVenueIsFavoriteVenueFavori));
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): venueViewModel.venue
        flag 1 (0x2L): venueViewModel
        flag 2 (0x4L): buyListViewModel
        flag 3 (0x8L): null
        flag 4 (0x10L): venueViewModel.venue.getValue().followers > 0 ? "" + venueViewModel.venue.getValue().followers : "0"
        flag 5 (0x20L): venueViewModel.venue.getValue().followers > 0 ? "" + venueViewModel.venue.getValue().followers : "0"
        flag 6 (0x40L): venueViewModel.venue.getValue().isFavorite ? @color/nfdwstd_red : @color/nfdwstd_gray
        flag 7 (0x80L): venueViewModel.venue.getValue().isFavorite ? @color/nfdwstd_red : @color/nfdwstd_gray
    flag mapping end*/
}
