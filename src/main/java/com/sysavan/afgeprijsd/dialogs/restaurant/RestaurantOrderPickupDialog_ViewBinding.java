/*
 * Connects the views of a given root to RestaurantOrderPickupDialog for ButterKnife. The
 * constructor looks up each view by id, casts it and stores it in the dialog's field. The two
 * buttons also get click listeners that call confirmPickup and closePopup. unbind undoes all of
 * this once.
 */
package com.sysavan.afgeprijsd.dialogs.restaurant;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sysavan.afgeprijsd.R;

public class RestaurantOrderPickupDialog_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which marks the bindings as cleared.
   */
  private RestaurantOrderPickupDialog target;

  /**
   * Each button view is kept so that unbind can remove its click listener later.
   */
  private View view7f0a01e1;

  private View view7f0a01df;

  @UiThread
  public RestaurantOrderPickupDialog_ViewBinding(final RestaurantOrderPickupDialog target,
      View source) {
    this.target = target;

    View view;
    target.restaurantPickupTitle = Utils.findRequiredViewAsType(source, R.id.restaurant_pickup_title, "field 'restaurantPickupTitle'", TextView.class);
    // The description string names the field and the method, and it is used in the error raised
    // when the required view is absent from the source.
    view = Utils.findRequiredView(source, R.id.pickup_confirm_button, "field 'pickupConfirmButton' and method 'confirmPickup'");
    target.pickupConfirmButton = Utils.castView(view, R.id.pickup_confirm_button, "field 'pickupConfirmButton'", AppCompatButton.class);
    view7f0a01e1 = view;
    // A debouncing listener drops clicks that arrive in quick succession, so a fast double tap
    // sends one pickup request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.confirmPickup();
      }
    });
    view = Utils.findRequiredView(source, R.id.pickup_cancel_button, "field 'pickupCancelButton' and method 'closePopup'");
    target.pickupCancelButton = Utils.castView(view, R.id.pickup_cancel_button, "field 'pickupCancelButton'", AppCompatButton.class);
    view7f0a01df = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.closePopup();
      }
    });
    target.restaurantPickupCode = Utils.findRequiredViewAsType(source, R.id.restaurant_pickup_code, "field 'restaurantPickupCode'", TextView.class);
    target.orderOverviewText = Utils.findRequiredViewAsType(source, R.id.order_overview_text, "field 'orderOverviewText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RestaurantOrderPickupDialog target = this.target;
    // Throws when bindings are cleared a second time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.restaurantPickupTitle = null;
    target.pickupConfirmButton = null;
    target.pickupCancelButton = null;
    target.restaurantPickupCode = null;
    target.orderOverviewText = null;

    // The listeners are removed so the views no longer hold references to the dialog.
    view7f0a01e1.setOnClickListener(null);
    view7f0a01e1 = null;
    view7f0a01df.setOnClickListener(null);
    view7f0a01df = null;
  }
}
