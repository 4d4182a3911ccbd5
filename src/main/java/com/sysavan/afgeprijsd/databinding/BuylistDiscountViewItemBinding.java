/*
 * Holds typed references to the views of the buylist_discount_view_item layout, plus the three
 * variables that layout can bind: a Discount, a Venue and a BuyListViewModel. The static inflate
 * and bind methods hand the work to ViewDataBinding with that layout id and return an object of
 * this type. The subclass implements the abstract setters and decides which views each one
 * refreshes. Callers inflate or bind first and then set variables; each getter returns only the
 * value last set, which is null until a setter runs.
 */
package com.sysavan.afgeprijsd.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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
 * Every view field is final and assigned once in the constructor, so it points at the same view of
 * one inflated layout for the whole life of the binding.
 */
public abstract class BuylistDiscountViewItemBinding extends ViewDataBinding {
  @NonNull
  public final TextView discountAmount;

  @NonNull
  public final CardView discountAmountMinus;

  @NonNull
  public final CardView discountAmountPlus;

  @NonNull
  public final ImageView discountCalendarIcon;

  @NonNull
  public final CardView discountCardBackground;

  @NonNull
  public final TextView discountName;

  @NonNull
  public final TextView discountPickupDate;

  @NonNull
  public final TextView discountPickupDateHeader;

  @NonNull
  public final TextView discountPickupTime;

  @NonNull
  public final TextView discountPickupTimeHeader;

  @NonNull
  public final ConstraintLayout discountRoot;

  @NonNull
  public final TextView discountTotalPrice;

  @NonNull
  public final Guideline guidelineButton;

  @NonNull
  public final Guideline guidelineDiscountCenter;

  @NonNull
  public final Guideline guidelineImage;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final ImageView imageView4;

  @NonNull
  public final Group mainGroup;

  /**
   * Written only by the subclass setter and read back by getDiscount. The binding logic reads this
   * field when it rebinds.
   */
  @Bindable
  protected Discount mDiscount;

  @Bindable
  protected Venue mVenue;

  @Bindable
  protected BuyListViewModel mBuyList;

  /**
   * The subclass must pass the views in exactly this parameter order, because each argument is
   * stored unchanged in the field of the same name. _localFieldCount tells ViewDataBinding how
   * many observable fields the binding may watch.
   */
  protected BuylistDiscountViewItemBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView discountAmount, CardView discountAmountMinus,
      CardView discountAmountPlus, ImageView discountCalendarIcon, CardView discountCardBackground,
      TextView discountName, TextView discountPickupDate, TextView discountPickupDateHeader,
      TextView discountPickupTime, TextView discountPickupTimeHeader,
      ConstraintLayout discountRoot, TextView discountTotalPrice, Guideline guidelineButton,
      Guideline guidelineDiscountCenter, Guideline guidelineImage, ImageView imageView,
      ImageView imageView4, Group mainGroup) {
    super(_bindingComponent, _root, _localFieldCount);
    this.discountAmount = discountAmount;
    this.discountAmountMinus = discountAmountMinus;
    this.discountAmountPlus = discountAmountPlus;
    this.discountCalendarIcon = discountCalendarIcon;
    this.discountCardBackground = discountCardBackground;
    this.discountName = discountName;
    this.discountPickupDate = discountPickupDate;
    this.discountPickupDateHeader = discountPickupDateHeader;
    this.discountPickupTime = discountPickupTime;
    this.discountPickupTimeHeader = discountPickupTimeHeader;
    this.discountRoot = discountRoot;
    this.discountTotalPrice = discountTotalPrice;
    this.guidelineButton = guidelineButton;
    this.guidelineDiscountCenter = guidelineDiscountCenter;
    this.guidelineImage = guidelineImage;
    this.imageView = imageView;
    this.imageView4 = imageView4;
    this.mainGroup = mainGroup;
  }

  /**
   * Abstract so the implementation can choose the dirty bit and whether a rebind follows.
   */
  public abstract void setDiscount(@Nullable Discount discount);

  @Nullable
  public Discount getDiscount() {
    return mDiscount;
  }

  public abstract void setVenue(@Nullable Venue venue);

  @Nullable
  public Venue getVenue() {
    return mVenue;
  }

  public abstract void setBuyList(@Nullable BuyListViewModel buyList);

  @Nullable
  public BuyListViewModel getBuyList() {
    return mBuyList;
  }

  /**
   * Uses the default binding component. The root and attachToRoot arguments are passed on
   * unchanged to the layout inflation.
   */
  @NonNull
  public static BuylistDiscountViewItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static BuylistDiscountViewItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<BuylistDiscountViewItemBinding>inflateInternal(inflater, R.layout.buylist_discount_view_item, root, attachToRoot, component);
  }

  /**
   * With no parent, inflation runs with a null root and attachToRoot false, so the view comes back
   * detached.
   */
  @NonNull
  public static BuylistDiscountViewItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static BuylistDiscountViewItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<BuylistDiscountViewItemBinding>inflateInternal(inflater, R.layout.buylist_discount_view_item, null, false, component);
  }

  /**
   * Wraps a view that already exists. The cast in the two-argument overload assumes the view was
   * inflated from buylist_discount_view_item.
   */
  public static BuylistDiscountViewItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static BuylistDiscountViewItemBinding bind(@NonNull View view, @Nullable Object component) {
    return (BuylistDiscountViewItemBinding)bind(component, view, R.layout.buylist_discount_view_item);
  }
}
