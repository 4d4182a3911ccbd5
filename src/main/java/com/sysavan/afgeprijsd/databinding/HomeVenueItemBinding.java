/*
 * Declares the view fields and the single bindable Venue variable for the home venue list item
 * layout, plus static inflate and bind helpers. Every helper ends in the deprecated overloads,
 * which pass R.layout.home_venue_item and a binding component to ViewDataBinding.inflateInternal
 * or bind. A subclass provides the view references through the protected constructor and
 * implements setVenueModel. getVenueModel returns whatever the field last held.
 */
package com.sysavan.afgeprijsd.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.sysavan.afgeprijsd.R;
import com.sysavan.afgeprijsd.data.models.Venue;

/**
 * The fields mirror the views with ids in home_venue_item; this class itself writes to no view.
 */
public abstract class HomeVenueItemBinding extends ViewDataBinding {
  @NonNull
  public final View blueTopBar;

  @NonNull
  public final LinearLayout discountHolder;

  @NonNull
  public final View discountbarBackground;

  @NonNull
  public final AppCompatTextView discountsCounter;

  @NonNull
  public final Guideline guideline;

  @NonNull
  public final TextView venueCity;

  @NonNull
  public final TextView venueDistance;

  @NonNull
  public final ImageView venueFavoriteIcon;

  @NonNull
  public final TextView venueFollowerAmount;

  @NonNull
  public final ConstraintLayout venueFullContainer;

  @NonNull
  public final ImageView venueLogo;

  @NonNull
  public final TextView venueName;

  @NonNull
  public final ImageView venueTypeIcon;

  @NonNull
  public final View view;

  /**
   * Starts as null; the getter returns it as is.
   */
  @Bindable
  protected Venue mVenueModel;

  /**
   * The subclass must pass views in this order; _localFieldCount is its number of observed fields.
   */
  protected HomeVenueItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View blueTopBar, LinearLayout discountHolder, View discountbarBackground,
      AppCompatTextView discountsCounter, Guideline guideline, TextView venueCity,
      TextView venueDistance, ImageView venueFavoriteIcon, TextView venueFollowerAmount,
      ConstraintLayout venueFullContainer, ImageView venueLogo, TextView venueName,
      ImageView venueTypeIcon, View view) {
    super(_bindingComponent, _root, _localFieldCount);
    this.blueTopBar = blueTopBar;
    this.discountHolder = discountHolder;
    this.discountbarBackground = discountbarBackground;
    this.discountsCounter = discountsCounter;
    this.guideline = guideline;
    this.venueCity = venueCity;
    this.venueDistance = venueDistance;
    this.venueFavoriteIcon = venueFavoriteIcon;
    this.venueFollowerAmount = venueFollowerAmount;
    this.venueFullContainer = venueFullContainer;
    this.venueLogo = venueLogo;
    this.venueName = venueName;
    this.venueTypeIcon = venueTypeIcon;
    this.view = view;
  }

  /**
   * Implemented by the subclass, which decides whether setting a venue triggers a rebind.
   */
  public abstract void setVenueModel(@Nullable Venue venueModel);

  @Nullable
  public Venue getVenueModel() {
    return mVenueModel;
  }

  @NonNull
  public static HomeVenueItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component set through DataBindingUtil.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated use {@link #inflate(LayoutInflater, ViewGroup, boolean)}.
   */
  @Deprecated
  @NonNull
  public static HomeVenueItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates home_venue_item into root, attaches it only if attachToRoot is true, and casts the
    // result.
    return ViewDataBinding.<HomeVenueItemBinding>inflateInternal(inflater, R.layout.home_venue_item, root, attachToRoot, component);
  }

  @NonNull
  public static HomeVenueItemBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attachment, so the caller adds the returned root to a view tree.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated use {@link #inflate(LayoutInflater)}.
   */
  @Deprecated
  @NonNull
  public static HomeVenueItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<HomeVenueItemBinding>inflateInternal(inflater, R.layout.home_venue_item, null, false, component);
  }

  /**
   * Wraps a view already inflated from home_venue_item rather than inflating again.
   */
  public static HomeVenueItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated use {@link #bind(View)}.
   */
  @Deprecated
  public static HomeVenueItemBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id selects which binding class is created for the view.
    return (HomeVenueItemBinding)bind(component, view, R.layout.home_venue_item);
  }
}
