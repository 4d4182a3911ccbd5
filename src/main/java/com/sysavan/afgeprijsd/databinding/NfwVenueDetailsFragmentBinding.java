/*
 * Declares the typed view handles and the two bindable view models for the venue details screen,
 * together with the static entry points that inflate or bind its layout. A subclass passes every
 * view to the constructor in a fixed order and implements the two setters. The getters return
 * whatever model was last stored. Each inflate or bind overload without a component falls through
 * to the matching overload that uses the default component from DataBindingUtil. That overload
 * then hands the layout resource to ViewDataBinding, which builds the subclass instance.
 */
package com.sysavan.afgeprijsd.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.sysavan.afgeprijsd.R;
import com.sysavan.afgeprijsd.rework.buylist.BuyListViewModel;
import com.sysavan.afgeprijsd.rework.venue_details.VenueDetailsViewModel;
import com.sysavan.afgeprijsd.rework.views.CollapsingView;
import com.sysavan.afgeprijsd.rework.views.RoundBubbleView;

/**
 * Callers use these public final fields to reach views directly, so the fields are fixed for the
 * life of the binding.
 */
public abstract class NfwVenueDetailsFragmentBinding extends ViewDataBinding {
  @NonNull
  public final TextView contactCallButtonText;

  @NonNull
  public final CollapsingView contactCollapseBar;

  @NonNull
  public final ConstraintLayout contactContainer;

  @NonNull
  public final Group contactGroup;

  @NonNull
  public final TextView contactHeader;

  @NonNull
  public final AppCompatImageView contactPhoneIcon;

  @NonNull
  public final CollapsingView discountsBar;

  @NonNull
  public final Group discountsGroup;

  @NonNull
  public final Guideline guideline;

  @NonNull
  public final ImageView noResultsImage;

  @NonNull
  public final TextView noResultsText;

  @NonNull
  public final CollapsingView openingHoursBar;

  @NonNull
  public final LinearLayout openingHoursContainer;

  @NonNull
  public final Group openingHoursGroup;

  @NonNull
  public final ScrollView openingHoursScrollContainer;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final ImageView restaurantTopImage;

  /**
   * A RoundBubbleView shown on the details screen; it takes no binding expression and is only
   * exposed as a handle.
   */
  @NonNull
  public final RoundBubbleView testBubble;

  @NonNull
  public final TextView textView2;

  @NonNull
  public final TextView venueAddress;

  @NonNull
  public final TextView venueCurrentOpenorclosed;

  @NonNull
  public final TextView venueDescription;

  @NonNull
  public final RecyclerView venueDiscountsList;

  @NonNull
  public final TextView venueFavoriteAmount;

  @NonNull
  public final AppCompatImageView venueFavoriteHeart;

  @NonNull
  public final AppCompatImageView venueIcon;

  @NonNull
  public final AppCompatImageView venueLogo;

  @NonNull
  public final View view2;

  @NonNull
  public final View view3;

  @Bindable
  protected VenueDetailsViewModel mVenueViewModel;

  @Bindable
  protected BuyListViewModel mBuyListViewModel;

  /**
   * The order of these parameters is a contract with the subclass, which casts each slot of its
   * bindings array into the matching position. _localFieldCount tells the base class how many
   * observables the subclass will register.
   */
  protected NfwVenueDetailsFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView contactCallButtonText, CollapsingView contactCollapseBar,
      ConstraintLayout contactContainer, Group contactGroup, TextView contactHeader,
      AppCompatImageView contactPhoneIcon, CollapsingView discountsBar, Group discountsGroup,
      Guideline guideline, ImageView noResultsImage, TextView noResultsText,
      CollapsingView openingHoursBar, LinearLayout openingHoursContainer, Group openingHoursGroup,
      ScrollView openingHoursScrollContainer, ProgressBar progressBar, ImageView restaurantTopImage,
      RoundBubbleView testBubble, TextView textView2, TextView venueAddress,
      TextView venueCurrentOpenorclosed, TextView venueDescription, RecyclerView venueDiscountsList,
      TextView venueFavoriteAmount, AppCompatImageView venueFavoriteHeart,
      AppCompatImageView venueIcon, AppCompatImageView venueLogo, View view2, View view3) {
    super(_bindingComponent, _root, _localFieldCount);
    this.contactCallButtonText = contactCallButtonText;
    this.contactCollapseBar = contactCollapseBar;
    this.contactContainer = contactContainer;
    this.contactGroup = contactGroup;
    this.contactHeader = contactHeader;
    this.contactPhoneIcon = contactPhoneIcon;
    this.discountsBar = discountsBar;
    this.discountsGroup = discountsGroup;
    this.guideline = guideline;
    this.noResultsImage = noResultsImage;
    this.noResultsText = noResultsText;
    this.openingHoursBar = openingHoursBar;
    this.openingHoursContainer = openingHoursContainer;
    this.openingHoursGroup = openingHoursGroup;
    this.openingHoursScrollContainer = openingHoursScrollContainer;
    this.progressBar = progressBar;
    this.restaurantTopImage = restaurantTopImage;
    this.testBubble = testBubble;
    this.textView2 = textView2;
    this.venueAddress = venueAddress;
    this.venueCurrentOpenorclosed = venueCurrentOpenorclosed;
    this.venueDescription = venueDescription;
    this.venueDiscountsList = venueDiscountsList;
    this.venueFavoriteAmount = venueFavoriteAmount;
    this.venueFavoriteHeart = venueFavoriteHeart;
    this.venueIcon = venueIcon;
    this.venueLogo = venueLogo;
    this.view2 = view2;
    this.view3 = view3;
  }

  /**
   * Left abstract because the subclass decides which dirty bits to set and whether a rebind is
   * requested.
   */
  public abstract void setVenueViewModel(@Nullable VenueDetailsViewModel venueViewModel);

  @Nullable
  public VenueDetailsViewModel getVenueViewModel() {
    return mVenueViewModel;
  }

  public abstract void setBuyListViewModel(@Nullable BuyListViewModel buyListViewModel);

  @Nullable
  public BuyListViewModel getBuyListViewModel() {
    return mBuyListViewModel;
  }

  @NonNull
  public static NfwVenueDetailsFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static NfwVenueDetailsFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    // The root is passed as null and attachToRoot as false, so the view tree stays detached until
    // the caller adds it.
    return ViewDataBinding.<NfwVenueDetailsFragmentBinding>inflateInternal(inflater, R.layout.nfw_venue_details_fragment, null, false, bindingComponent);
  }

  @NonNull
  public static NfwVenueDetailsFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static NfwVenueDetailsFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    return ViewDataBinding.<NfwVenueDetailsFragmentBinding>inflateInternal(inflater, R.layout.nfw_venue_details_fragment, root, attachToRoot, bindingComponent);
  }

  /**
   * Binds to a view that was already inflated from nfw_venue_details_fragment, using the default
   * component.
   */
  public static NfwVenueDetailsFragmentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static NfwVenueDetailsFragmentBinding bind(@NonNull View view,
      @Nullable Object bindingComponent) {
    // The base bind looks up the binding class by layout id; the cast assumes that the view was
    // inflated from this layout.
    return (NfwVenueDetailsFragmentBinding)bind(bindingComponent, view, R.layout.nfw_venue_details_fragment);
  }
}
