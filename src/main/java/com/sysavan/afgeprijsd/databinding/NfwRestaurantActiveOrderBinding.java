/*
 * Declares the typed view handle for the active-order layout nfw_restaurant_active_order. It has
 * final fields for its views and one bindable Venue variable whose setter is abstract. Every
 * static inflate and bind overload ends in ViewDataBinding.inflateInternal or bind with that
 * layout ID. Each returns a concrete subclass whose constructor supplies the views in field order.
 * That subclass decides how the Venue given to setVenueModel reaches the views, while
 * getVenueModel only returns the last value set, or null before any.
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
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.sysavan.afgeprijsd.R;
import com.sysavan.afgeprijsd.data.models.Venue;

@SuppressWarnings("unchecked")
public abstract class NfwRestaurantActiveOrderBinding extends ViewDataBinding {
  @NonNull
  public final TextView activeOrderPickupAddress;

  @NonNull
  public final ImageView activeOrderRestaurantLogo;

  @NonNull
  public final View blueTopBar;

  @NonNull
  public final ImageView discountCalendarIcon;

  @NonNull
  public final TextView discountPickupDate;

  @NonNull
  public final TextView discountPickupDateHeader;

  @NonNull
  public final TextView discountPickupTime;

  @NonNull
  public final TextView discountPickupTimeHeader;

  @NonNull
  public final View discountbarBackground;

  @NonNull
  public final Guideline guideline;

  @NonNull
  public final Guideline guidelineDiscountCenter;

  @NonNull
  public final ImageView imageView13;

  @NonNull
  public final ImageView imageView14;

  @NonNull
  public final ImageView imageView15;

  @NonNull
  public final ImageView imageView17;

  @NonNull
  public final TextView orderHistoryRowTitle;

  @NonNull
  public final TextView orderReminder;

  @NonNull
  public final TextView orderRoute;

  @NonNull
  public final TextView textView6;

  @NonNull
  public final TextView venueDistance;

  @NonNull
  public final ImageView venueTypeIcon;

  @NonNull
  public final View view7;

  @NonNull
  public final LinearLayout voucherContent;

  /**
   * Holds the last Venue given to setVenueModel; it is protected so the subclass can read it
   * during rebinds.
   */
  @Bindable
  protected Venue mVenueModel;

  /**
   * Views arrive in field order, so swapping two arguments of the same type, such as two
   * TextViews, still compiles but wires the wrong views.
   */
  protected NfwRestaurantActiveOrderBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView activeOrderPickupAddress, ImageView activeOrderRestaurantLogo,
      View blueTopBar, ImageView discountCalendarIcon, TextView discountPickupDate,
      TextView discountPickupDateHeader, TextView discountPickupTime,
      TextView discountPickupTimeHeader, View discountbarBackground, Guideline guideline,
      Guideline guidelineDiscountCenter, ImageView imageView13, ImageView imageView14,
      ImageView imageView15, ImageView imageView17, TextView orderHistoryRowTitle,
      TextView orderReminder, TextView orderRoute, TextView textView6, TextView venueDistance,
      ImageView venueTypeIcon, View view7, LinearLayout voucherContent) {
    super(_bindingComponent, _root, _localFieldCount);
    this.activeOrderPickupAddress = activeOrderPickupAddress;
    this.activeOrderRestaurantLogo = activeOrderRestaurantLogo;
    this.blueTopBar = blueTopBar;
    this.discountCalendarIcon = discountCalendarIcon;
    this.discountPickupDate = discountPickupDate;
    this.discountPickupDateHeader = discountPickupDateHeader;
    this.discountPickupTime = discountPickupTime;
    this.discountPickupTimeHeader = discountPickupTimeHeader;
    this.discountbarBackground = discountbarBackground;
    this.guideline = guideline;
    this.guidelineDiscountCenter = guidelineDiscountCenter;
    this.imageView13 = imageView13;
    this.imageView14 = imageView14;
    this.imageView15 = imageView15;
    this.imageView17 = imageView17;
    this.orderHistoryRowTitle = orderHistoryRowTitle;
    this.orderReminder = orderReminder;
    this.orderRoute = orderRoute;
    this.textView6 = textView6;
    this.venueDistance = venueDistance;
    this.venueTypeIcon = venueTypeIcon;
    this.view7 = view7;
    this.voucherContent = voucherContent;
  }

  /**
   * Abstract: the override in the concrete subclass is what carries the Venue to the views, and
   * the annotation allows null.
   */
  public abstract void setVenueModel(@Nullable Venue venueModel);

  @Nullable
  public Venue getVenueModel() {
    return mVenueModel;
  }

  /**
   * Root supplies layout params for the top view, and with attachToRoot true the row is also added
   * to it. Uses the default DataBindingComponent, which may be null.
   */
  @NonNull
  public static NfwRestaurantActiveOrderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static NfwRestaurantActiveOrderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<NfwRestaurantActiveOrderBinding>inflateInternal(inflater, R.layout.nfw_restaurant_active_order, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent, so layout params from the XML root are not resolved against any
   * parent.
   */
  @NonNull
  public static NfwRestaurantActiveOrderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Same as the parentless inflate, but with an explicit DataBindingComponent in place of the
   * default one.
   */
  @NonNull
  @Deprecated
  public static NfwRestaurantActiveOrderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<NfwRestaurantActiveOrderBinding>inflateInternal(inflater, R.layout.nfw_restaurant_active_order, null, false, component);
  }

  /**
   * Binds a view already inflated from nfw_restaurant_active_order, with the default
   * DataBindingComponent; the view must be that layout's root.
   */
  public static NfwRestaurantActiveOrderBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Casts the result of ViewDataBinding.bind for the given layout ID, so the view must come from
   * nfw_restaurant_active_order for the cast to hold.
   */
  @Deprecated
  public static NfwRestaurantActiveOrderBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (NfwRestaurantActiveOrderBinding)bind(component, view, R.layout.nfw_restaurant_active_order);
  }
}
