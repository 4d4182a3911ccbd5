/*
 * Declares the typed view handle for the menu-item details dialog layout. It has one final field
 * for each view the layout exposes, and two bindable variables, a VenueDetailsViewModel and a
 * Discount, whose setters are abstract. Every static inflate and bind overload ends in
 * ViewDataBinding.inflateInternal or bind with R.layout.nfw_dialog_restaurant_menu_details, so
 * callers get a concrete subclass whose view fields are already filled. Callers then set the two
 * variables, and the subclass writes their values into the views. The getters only return what was
 * last set, or null before any set.
 */
package com.sysavan.afgeprijsd.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.sysavan.afgeprijsd.R;
import com.sysavan.afgeprijsd.data.models.Discount;
import com.sysavan.afgeprijsd.rework.venue_details.VenueDetailsViewModel;

@SuppressWarnings("unchecked")
public abstract class NfwDialogRestaurantMenuDetailsBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatButton cancelDialog;

  @NonNull
  public final AppCompatButton closeDetailsDialog;

  @NonNull
  public final TextView discountAmount2;

  @NonNull
  public final CardView discountAmountMinus;

  @NonNull
  public final CardView discountAmountPlus;

  @NonNull
  public final TextView discountDescription;

  @NonNull
  public final ImageView discountImage;

  @NonNull
  public final Guideline discountImageGuideline;

  @NonNull
  public final TextView discountName;

  @NonNull
  public final TextView discountPickupDate;

  @NonNull
  public final TextView discountPickupTime;

  @NonNull
  public final TextView discountPrice;

  @NonNull
  public final TextView discountQuantity;

  @NonNull
  public final Guideline guideline5;

  @NonNull
  public final ImageView imageView5;

  @NonNull
  public final ImageView imageView6;

  @NonNull
  public final TextView pickupDateHeader;

  @NonNull
  public final TextView textView14;

  @NonNull
  public final TextView textView4;

  @NonNull
  public final Guideline topbarGuideline;

  @NonNull
  public final AppCompatImageView venueFavoriteHeart;

  @NonNull
  public final AppCompatImageView venueIcon;

  @NonNull
  public final TextView venueLocation;

  @NonNull
  public final AppCompatImageView venueLogo;

  @NonNull
  public final TextView venueTitle;

  @NonNull
  public final View view2;

  @NonNull
  public final View view5;

  /**
   * Last value passed to setVenueViewModel; protected so the subclass can read it while rebinding,
   * and null until a caller sets it.
   */
  @Bindable
  protected VenueDetailsViewModel mVenueViewModel;

  /**
   * Last Discount passed to setDiscount; the subclass reads it when it rebuilds the discount
   * texts, and it stays null until set.
   */
  @Bindable
  protected Discount mDiscount;

  /**
   * The subclass passes the views it has already located, in the same order as the fields;
   * _localFieldCount is the number of observable values it tracks, and it is handed on to
   * ViewDataBinding.
   */
  protected NfwDialogRestaurantMenuDetailsBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AppCompatButton cancelDialog, AppCompatButton closeDetailsDialog,
      TextView discountAmount2, CardView discountAmountMinus, CardView discountAmountPlus,
      TextView discountDescription, ImageView discountImage, Guideline discountImageGuideline,
      TextView discountName, TextView discountPickupDate, TextView discountPickupTime,
      TextView discountPrice, TextView discountQuantity, Guideline guideline5, ImageView imageView5,
      ImageView imageView6, TextView pickupDateHeader, TextView textView14, TextView textView4,
      Guideline topbarGuideline, AppCompatImageView venueFavoriteHeart,
      AppCompatImageView venueIcon, TextView venueLocation, AppCompatImageView venueLogo,
      TextView venueTitle, View view2, View view5) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cancelDialog = cancelDialog;
    this.closeDetailsDialog = closeDetailsDialog;
    this.discountAmount2 = discountAmount2;
    this.discountAmountMinus = discountAmountMinus;
    this.discountAmountPlus = discountAmountPlus;
    this.discountDescription = discountDescription;
    this.discountImage = discountImage;
    this.discountImageGuideline = discountImageGuideline;
    this.discountName = discountName;
    this.discountPickupDate = discountPickupDate;
    this.discountPickupTime = discountPickupTime;
    this.discountPrice = discountPrice;
    this.discountQuantity = discountQuantity;
    this.guideline5 = guideline5;
    this.imageView5 = imageView5;
    this.imageView6 = imageView6;
    this.pickupDateHeader = pickupDateHeader;
    this.textView14 = textView14;
    this.textView4 = textView4;
    this.topbarGuideline = topbarGuideline;
    this.venueFavoriteHeart = venueFavoriteHeart;
    this.venueIcon = venueIcon;
    this.venueLocation = venueLocation;
    this.venueLogo = venueLogo;
    this.venueTitle = venueTitle;
    this.view2 = view2;
    this.view5 = view5;
  }

  /**
   * Abstract; in NfwDialogRestaurantMenuDetailsBindingImpl it stores the model, marks the venue
   * views dirty and requests a rebind. Null is accepted and leaves the venue views at their
   * defaults.
   */
  public abstract void setVenueViewModel(@Nullable VenueDetailsViewModel venueViewModel);

  @Nullable
  public VenueDetailsViewModel getVenueViewModel() {
    return mVenueViewModel;
  }

  /**
   * Abstract; the override stores the Discount and marks only the discount texts for rebinding, so
   * the venue views are not touched.
   */
  public abstract void setDiscount(@Nullable Discount discount);

  @Nullable
  public Discount getDiscount() {
    return mDiscount;
  }

  /**
   * Root supplies the layout params for the dialog's top view, and with attachToRoot true the
   * inflated hierarchy is also added to it. Uses the default DataBindingComponent, which may be
   * null.
   */
  @NonNull
  public static NfwDialogRestaurantMenuDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static NfwDialogRestaurantMenuDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<NfwDialogRestaurantMenuDetailsBinding>inflateInternal(inflater, R.layout.nfw_dialog_restaurant_menu_details, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent, so layout params from the XML root have no parent to resolve against
   * until the view is added somewhere.
   */
  @NonNull
  public static NfwDialogRestaurantMenuDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Same as the parentless inflate, but with an explicit DataBindingComponent instead of the
   * default one.
   */
  @NonNull
  @Deprecated
  public static NfwDialogRestaurantMenuDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<NfwDialogRestaurantMenuDetailsBinding>inflateInternal(inflater, R.layout.nfw_dialog_restaurant_menu_details, null, false, component);
  }

  /**
   * For a view already inflated from nfw_dialog_restaurant_menu_details by other means, for
   * example by setContentView; the view must be that layout's root.
   */
  public static NfwDialogRestaurantMenuDetailsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static NfwDialogRestaurantMenuDetailsBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (NfwDialogRestaurantMenuDetailsBinding)bind(component, view, R.layout.nfw_dialog_restaurant_menu_details);
  }
}
