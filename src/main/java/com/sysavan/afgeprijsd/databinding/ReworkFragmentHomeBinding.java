/*
 * Gives typed access to the home screen layout rework_fragment_home. It holds a search field, a
 * seek bar with its value and description labels, and a venue RecyclerView inside a
 * SwipeRefreshLayout. It also holds a no-results image and text, a constraint Group and
 * bottom-sheet buttons. One bindable HomeViewModel can be attached; setHomeViewModel is abstract,
 * so storing it and refreshing views falls to a subclass, while getHomeViewModel just returns the
 * field. Instances come from the static inflate and bind factories, whose short overloads pass
 * DataBindingUtil's default component.
 */
package com.sysavan.afgeprijsd.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.sysavan.afgeprijsd.R;
import com.sysavan.afgeprijsd.rework.home.HomeViewModel;
import com.sysavan.afgeprijsd.rework.views.RoundBubbleView;

public abstract class ReworkFragmentHomeBinding extends ViewDataBinding {
  @NonNull
  public final RoundBubbleView bottomBasketButton;

  @NonNull
  public final RoundBubbleView bottomGroceryButton;

  @NonNull
  public final RoundBubbleView bottomOrdersButton;

  @NonNull
  public final CardView bottomSearchBtn;

  @NonNull
  public final CardView bottomSheet;

  @NonNull
  public final RoundBubbleView bottomVouchersButton;

  /**
   * A ConstraintLayout Group applies its visibility and elevation to every view it references, so
   * hiding it hides those views together.
   */
  @NonNull
  public final Group group;

  @NonNull
  public final ImageView noResultsImage;

  @NonNull
  public final TextView noResultsText;

  @NonNull
  public final TextView rangeValue;

  @NonNull
  public final SearchView searchVenues;

  @NonNull
  public final SeekBar seekBar;

  @NonNull
  public final TextView seekbarDescription;

  @NonNull
  public final SwipeRefreshLayout swipeview;

  @NonNull
  public final TextView textView;

  @NonNull
  public final RecyclerView venueList;

  /**
   * Null until a view model is set through the subclass's setter.
   */
  @Bindable
  protected HomeViewModel mHomeViewModel;

  /**
   * Views arrive positionally from the subclass, so the order of these parameters must match the
   * order in which it passes them.
   */
  protected ReworkFragmentHomeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RoundBubbleView bottomBasketButton, RoundBubbleView bottomGroceryButton,
      RoundBubbleView bottomOrdersButton, CardView bottomSearchBtn, CardView bottomSheet,
      RoundBubbleView bottomVouchersButton, Group group, ImageView noResultsImage,
      TextView noResultsText, TextView rangeValue, SearchView searchVenues, SeekBar seekBar,
      TextView seekbarDescription, SwipeRefreshLayout swipeview, TextView textView,
      RecyclerView venueList) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bottomBasketButton = bottomBasketButton;
    this.bottomGroceryButton = bottomGroceryButton;
    this.bottomOrdersButton = bottomOrdersButton;
    this.bottomSearchBtn = bottomSearchBtn;
    this.bottomSheet = bottomSheet;
    this.bottomVouchersButton = bottomVouchersButton;
    this.group = group;
    this.noResultsImage = noResultsImage;
    this.noResultsText = noResultsText;
    this.rangeValue = rangeValue;
    this.searchVenues = searchVenues;
    this.seekBar = seekBar;
    this.seekbarDescription = seekbarDescription;
    this.swipeview = swipeview;
    this.textView = textView;
    this.venueList = venueList;
  }

  /**
   * Abstract: nothing in this class records the model, so only the subclass's setter can update
   * mHomeViewModel and schedule a rebind.
   */
  public abstract void setHomeViewModel(@Nullable HomeViewModel HomeViewModel);

  @Nullable
  public HomeViewModel getHomeViewModel() {
    return mHomeViewModel;
  }

  /**
   * root provides layout parameters and receives the inflated view only if attachToRoot is true.
   */
  @NonNull
  public static ReworkFragmentHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ReworkFragmentHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ReworkFragmentHomeBinding>inflateInternal(inflater, R.layout.rework_fragment_home, root, attachToRoot, component);
  }

  @NonNull
  public static ReworkFragmentHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ReworkFragmentHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No container is given, so the returned root is unattached and carries no parent layout
    // parameters.
    return ViewDataBinding.<ReworkFragmentHomeBinding>inflateInternal(inflater, R.layout.rework_fragment_home, null, false, component);
  }

  /**
   * For a view already inflated from rework_fragment_home; the layout id below picks the binding
   * type.
   */
  public static ReworkFragmentHomeBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ReworkFragmentHomeBinding bind(@NonNull View view, @Nullable Object component) {
    // Narrows the base binding returned for this layout id.
    return (ReworkFragmentHomeBinding)bind(component, view, R.layout.rework_fragment_home);
  }
}
