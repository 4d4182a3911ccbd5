/*
 * Connects the pickup order fragment's view fields to the views in its inflated layout, and later
 * disconnects them. The constructor looks each id up under source and assigns the typed view to
 * the matching field; findRequiredViewAsType throws when a view is absent or of another type,
 * naming the field in its message. unbind nulls the target and then each field, and the fragment
 * calls it from onDestroyView through the Unbinder that ButterKnife.bind returned.
 */
package com.sysavan.afgeprijsd.fragments.restaurants;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sysavan.afgeprijsd.R;

public class RestaurantPickupOrderFragment_ViewBinding implements Unbinder {
  /**
   * Holds the fragment between construction and unbind; null afterwards marks the bindings as
   * cleared.
   */
  private RestaurantPickupOrderFragment target;

  @UiThread
  public RestaurantPickupOrderFragment_ViewBinding(RestaurantPickupOrderFragment target,
      View source) {
    this.target = target;

    target.pickupDetailsTime = Utils.findRequiredViewAsType(source, R.id.pickup_details_time, "field 'pickupDetailsTime'", TextView.class);
    target.activeOrderRestaurantLogo = Utils.findRequiredViewAsType(source, R.id.active_order_restaurant_logo, "field 'activeOrderRestaurantLogo'", ImageView.class);
    target.orderHistoryRowTitle = Utils.findRequiredViewAsType(source, R.id.order_history_row_title, "field 'orderHistoryRowTitle'", TextView.class);
    target.orderHistoryAddress = Utils.findRequiredViewAsType(source, R.id.order_history_address, "field 'orderHistoryAddress'", TextView.class);
    // The active_order_pickup_time view backs orderHistoryRowOrderid, which the fragment fills
    // with the order id and timestamp.
    target.orderHistoryRowOrderid = Utils.findRequiredViewAsType(source, R.id.active_order_pickup_time, "field 'orderHistoryRowOrderid'", TextView.class);
    target.pickupOrderTitle = Utils.findRequiredViewAsType(source, R.id.pickup_order_title, "field 'pickupOrderTitle'", TextView.class);
    // Binding happens at inflation, before item rows are added, so these point at the fragment
    // layout's own views with these ids, not at the rows that reuse them.
    target.orderRowTitle = Utils.findRequiredViewAsType(source, R.id.order_row_title, "field 'orderRowTitle'", TextView.class);
    target.orderRowPrice = Utils.findRequiredViewAsType(source, R.id.order_row_price, "field 'orderRowPrice'", TextView.class);
    target.orderTotalContainer = Utils.findRequiredViewAsType(source, R.id.order_total_container, "field 'orderTotalContainer'", LinearLayout.class);
    target.btnPickupOrder = Utils.findRequiredViewAsType(source, R.id.restaurant_pickup_order_btn, "field 'btnPickupOrder'", AppCompatButton.class);
    target.orderContainer = Utils.findRequiredViewAsType(source, R.id.restaurant_order_ordercontainer, "field 'orderContainer'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RestaurantPickupOrderFragment target = this.target;
    // The target is nulled before the fields, so any second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pickupDetailsTime = null;
    target.activeOrderRestaurantLogo = null;
    target.orderHistoryRowTitle = null;
    target.orderHistoryAddress = null;
    target.orderHistoryRowOrderid = null;
    target.pickupOrderTitle = null;
    target.orderRowTitle = null;
    target.orderRowPrice = null;
    target.orderTotalContainer = null;
    target.btnPickupOrder = null;
    target.orderContainer = null;
  }
}
