/*
 * Gives typed access to the views of the nfw_voucher_view_item layout and holds two bindable
 * models, a VouchersItem and a Venue, for a concrete subclass to render. Callers get an instance
 * through the static inflate or bind factories. The short overloads fill in DataBindingUtil's
 * default component and delegate to the component-taking ones, which pass this layout's resource
 * id to the ViewDataBinding helpers. Models are set through the abstract setters, while the
 * getters only return the stored fields.
 */
package com.sysavan.afgeprijsd.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.sysavan.afgeprijsd.R;
import com.sysavan.afgeprijsd.data.models.Venue;
import com.sysavan.afgeprijsd.entities.VouchersItem;

public abstract class NfwVoucherViewItemBinding extends ViewDataBinding {
  @NonNull
  public final View blueTopBar;

  @NonNull
  public final View discountbarBackground;

  @NonNull
  public final Guideline guideline;

  @NonNull
  public final ImageView imageView3;

  @NonNull
  public final ImageView imageView7;

  @NonNull
  public final TextView textView6;

  @NonNull
  public final TextView venueCity;

  @NonNull
  public final TextView venueDistance;

  @NonNull
  public final ImageView venueLogo;

  @NonNull
  public final TextView venueName;

  @NonNull
  public final ImageView venueTypeIcon;

  @NonNull
  public final View view;

  @NonNull
  public final TextView voucherContent;

  @NonNull
  public final TextView voucherExpiration;

  @NonNull
  public final ConstraintLayout voucherFullContainer;

  /**
   * Stays null until setVoucherModel runs; the subclass reads this field when it writes the views,
   * so assigning it directly would skip the rebind.
   */
  @Bindable
  protected VouchersItem mVoucherModel;

  @Bindable
  protected Venue mVenueModel;

  /**
   * Each view arrives positionally from the subclass after it has mapped the layout tree, so this
   * parameter order must match the casts there; _localFieldCount is the number of observable
   * fields the binding watches.
   */
  protected NfwVoucherViewItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View blueTopBar, View discountbarBackground, Guideline guideline, ImageView imageView3,
      ImageView imageView7, TextView textView6, TextView venueCity, TextView venueDistance,
      ImageView venueLogo, TextView venueName, ImageView venueTypeIcon, View view,
      TextView voucherContent, TextView voucherExpiration, ConstraintLayout voucherFullContainer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.blueTopBar = blueTopBar;
    this.discountbarBackground = discountbarBackground;
    this.guideline = guideline;
    this.imageView3 = imageView3;
    this.imageView7 = imageView7;
    this.textView6 = textView6;
    this.venueCity = venueCity;
    this.venueDistance = venueDistance;
    this.venueLogo = venueLogo;
    this.venueName = venueName;
    this.venueTypeIcon = venueTypeIcon;
    this.view = view;
    this.voucherContent = voucherContent;
    this.voucherExpiration = voucherExpiration;
    this.voucherFullContainer = voucherFullContainer;
  }

  /**
   * Abstract so the implementation can mark the voucher as dirty and schedule a rebind; a null
   * model is accepted.
   */
  public abstract void setVoucherModel(@Nullable VouchersItem voucherModel);

  @Nullable
  public VouchersItem getVoucherModel() {
    return mVoucherModel;
  }

  public abstract void setVenueModel(@Nullable Venue venueModel);

  @Nullable
  public Venue getVenueModel() {
    return mVenueModel;
  }

  /**
   * When attachToRoot is true the inflated layout is added to root; root also supplies the layout
   * parameters for the inflated view.
   */
  @NonNull
  public static NfwVoucherViewItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static NfwVoucherViewItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<NfwVoucherViewItemBinding>inflateInternal(inflater, R.layout.nfw_voucher_view_item, root, attachToRoot, component);
  }

  @NonNull
  public static NfwVoucherViewItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static NfwVoucherViewItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the inflated root gets no layout parameters from a container and is
    // not attached anywhere.
    return ViewDataBinding.<NfwVoucherViewItemBinding>inflateInternal(inflater, R.layout.nfw_voucher_view_item, null, false, component);
  }

  /**
   * Meant for a view already inflated from this layout, usually its root; the layout id passed
   * below selects the binding class.
   */
  public static NfwVoucherViewItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static NfwVoucherViewItemBinding bind(@NonNull View view, @Nullable Object component) {
    return (NfwVoucherViewItemBinding)bind(component, view, R.layout.nfw_voucher_view_item);
  }
}
