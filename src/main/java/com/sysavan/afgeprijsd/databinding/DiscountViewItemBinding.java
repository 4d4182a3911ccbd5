/*
 * Declares the view fields and bindable variables for the discount card layout, and the static
 * ways to get a binding for it. Both inflate paths and both bind paths end in the deprecated
 * overloads. Those pass R.layout.discount_view_item and the chosen component to
 * ViewDataBinding.inflateInternal or bind. A subclass supplies the view references through the
 * protected constructor and implements the three setters; the getters return the last values those
 * setters stored.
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
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.sysavan.afgeprijsd.R;
import com.sysavan.afgeprijsd.data.models.Discount;
import com.sysavan.afgeprijsd.data.models.Venue;
import com.sysavan.afgeprijsd.rework.buylist.BuyListViewModel;

/**
 * Views with an id in the layout become public final fields; the variables are protected and
 * change only through the setters.
 */
public abstract class DiscountViewItemBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatImageView basketImageview;

  @NonNull
  public final TextView basketPlus;

  @NonNull
  public final LinearLayout cardContent;

  /**
   * The subclass fills this with the remaining-quantity text and empties it when the quantity is
   * zero or less.
   */
  @NonNull
  public final TextView discountAmount;

  @NonNull
  public final Group discountButtonGroup;

  @NonNull
  public final ImageView discountCalendarIcon2;

  /**
   * In the subclass this is slot 0, the root view of the layout.
   */
  @NonNull
  public final CardView discountCardBackground;

  @NonNull
  public final View discountClickCatcher;

  /**
   * The subclass hides this with GONE when the description is null or empty.
   */
  @NonNull
  public final TextView discountDescription;

  @NonNull
  public final ConstraintLayout discountFiller;

  @NonNull
  public final TextView discountName;

  @NonNull
  public final View discountOrderButton;

  @NonNull
  public final TextView discountPickupDate2;

  @NonNull
  public final TextView discountPickupDateHeader;

  @NonNull
  public final TextView discountPickupTime2;

  @NonNull
  public final TextView discountPickupTimeHeader;

  /**
   * Receives the combined old-price and discounted-price text from the subclass.
   */
  @NonNull
  public final TextView discountPricing;

  @NonNull
  public final ConstraintLayout discountRoot;

  @NonNull
  public final Guideline guidelineButton;

  @NonNull
  public final Guideline guidelineButton2;

  @NonNull
  public final Guideline guidelineImage;

  @NonNull
  public final Guideline guidelineImage2;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final ImageView imageView16;

  @NonNull
  public final ImageView imageView4;

  @NonNull
  public final ImageView infobutton;

  @NonNull
  public final Group mainGroup;

  @NonNull
  public final ImageView soldoutView;

  /**
   * Only this variable drives a rebind in the subclass shown; the venue and buy list are only
   * stored.
   */
  @Bindable
  protected Discount mDiscount;

  @Bindable
  protected Venue mVenue;

  @Bindable
  protected BuyListViewModel mBuyList;

  /**
   * Parameters arrive in this fixed order, which the subclass's super call must match argument by
   * argument; _localFieldCount is the number of observed fields, which is 0 there.
   */
  protected DiscountViewItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatImageView basketImageview, TextView basketPlus, LinearLayout cardContent,
      TextView discountAmount, Group discountButtonGroup, ImageView discountCalendarIcon2,
      CardView discountCardBackground, View discountClickCatcher, TextView discountDescription,
      ConstraintLayout discountFiller, TextView discountName, View discountOrderButton,
      TextView discountPickupDate2, TextView discountPickupDateHeader,
      TextView discountPickupTime2, TextView discountPickupTimeHeader, TextView discountPricing,
      ConstraintLayout discountRoot, Guideline guidelineButton, Guideline guidelineButton2,
      Guideline guidelineImage, Guideline guidelineImage2, ImageView imageView,
      ImageView imageView16, ImageView imageView4, ImageView infobutton, Group mainGroup,
      ImageView soldoutView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.basketImageview = basketImageview;
    this.basketPlus = basketPlus;
    this.cardContent = cardContent;
    this.discountAmount = discountAmount;
    this.discountButtonGroup = discountButtonGroup;
    this.discountCalendarIcon2 = discountCalendarIcon2;
    this.discountCardBackground = discountCardBackground;
    this.discountClickCatcher = discountClickCatcher;
    this.discountDescription = discountDescription;
    this.discountFiller = discountFiller;
    this.discountName = discountName;
    this.discountOrderButton = discountOrderButton;
    this.discountPickupDate2 = discountPickupDate2;
    this.discountPickupDateHeader = discountPickupDateHeader;
    this.discountPickupTime2 = discountPickupTime2;
    this.discountPickupTimeHeader = discountPickupTimeHeader;
    this.discountPricing = discountPricing;
    this.discountRoot = discountRoot;
    this.guidelineButton = guidelineButton;
    this.guidelineButton2 = guidelineButton2;
    this.guidelineImage = guidelineImage;
    this.guidelineImage2 = guidelineImage2;
    this.imageView = imageView;
    this.imageView16 = imageView16;
    this.imageView4 = imageView4;
    this.infobutton = infobutton;
    this.mainGroup = mainGroup;
    this.soldoutView = soldoutView;
  }

  /**
   * The subclass stores the value, marks its dirty bit, notifies listeners of BR.discount and
   * schedules a rebind.
   */
  public abstract void setDiscount(@Nullable Discount discount);

  @Nullable
  public Discount getDiscount() {
    return mDiscount;
  }

  /**
   * The subclass only stores the reference; no view reads it.
   */
  public abstract void setVenue(@Nullable Venue venue);

  @Nullable
  public Venue getVenue() {
    return mVenue;
  }

  /**
   * Like setVenue, the value is stored without a rebind.
   */
  public abstract void setBuyList(@Nullable BuyListViewModel buyList);

  @Nullable
  public BuyListViewModel getBuyList() {
    return mBuyList;
  }

  @NonNull
  public static DiscountViewItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Passes the default binding component set through DataBindingUtil.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated use {@link #inflate(LayoutInflater, ViewGroup, boolean)}.
   */
  @Deprecated
  @NonNull
  public static DiscountViewItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout into root, attaches it only when attachToRoot is true,
    // and casts the result to this type.
    return ViewDataBinding.<DiscountViewItemBinding>inflateInternal(inflater, R.layout.discount_view_item, root, attachToRoot, component);
  }

  @NonNull
  public static DiscountViewItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, so the caller must add the returned root view
    // itself.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated use {@link #inflate(LayoutInflater)}.
   */
  @Deprecated
  @NonNull
  public static DiscountViewItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<DiscountViewItemBinding>inflateInternal(inflater, R.layout.discount_view_item, null, false, component);
  }

  /**
   * Wraps a view that was already inflated from discount_view_item instead of inflating a new one.
   */
  public static DiscountViewItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated use {@link #bind(View)}.
   */
  @Deprecated
  public static DiscountViewItemBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id tells DataBindingUtil which binding class to build for the view.
    return (DiscountViewItemBinding)bind(component, view, R.layout.discount_view_item);
  }
}
