/*
 * Connects the fragment's bound fields and button click to views in an inflated layout, and
 * disconnects them again. The constructor looks up each view by id; Utils fails with a message
 * naming the field when a view is missing or has the wrong type. It also gives the order button a
 * debouncing listener that calls onViewClicked. unbind nulls the fields, removes that listener and
 * refuses a second call.
 */
package com.sysavan.afgeprijsd.fragments.wallet;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sysavan.afgeprijsd.R;

public class WalletOverviewFragment_ViewBinding implements Unbinder {
  private WalletOverviewFragment target;

  /**
   * Keeps the button view so unbind can detach its click listener.
   */
  private View view2131362310;

  @UiThread
  public WalletOverviewFragment_ViewBinding(final WalletOverviewFragment target, View source) {
    this.target = target;

    View view;
    target.currentWalletAmount = Utils.findRequiredViewAsType(source, R.id.current_wallet_amount, "field 'currentWalletAmount'", TextView.class);
    target.walletWarning = Utils.findRequiredViewAsType(source, R.id.wallet_warning, "field 'walletWarning'", TextView.class);
    view = Utils.findRequiredView(source, R.id.restaurant_pickup_order_btn, "field 'restaurantPickupOrderBtn' and method 'onViewClicked'");
    target.restaurantPickupOrderBtn = Utils.castView(view, R.id.restaurant_pickup_order_btn, "field 'restaurantPickupOrderBtn'", AppCompatButton.class);
    view2131362310 = view;
    // DebouncingOnClickListener drops rapid repeated clicks, so a quick double tap leads to a
    // single onViewClicked call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.walletContentContainer = Utils.findRequiredViewAsType(source, R.id.wallet_content_container, "field 'walletContentContainer'", LinearLayout.class);
    target.walletParticipants = Utils.findRequiredViewAsType(source, R.id.wallet_participants, "field 'walletParticipants'", RecyclerView.class);
    target.walletDescription = Utils.findRequiredViewAsType(source, R.id.wallet_description, "field 'walletDescription'", TextView.class);
    target.walletParticipantsTitle = Utils.findRequiredViewAsType(source, R.id.wallet_participants_title, "field 'walletParticipantsTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WalletOverviewFragment target = this.target;
    // Clearing twice throws, because target is set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.currentWalletAmount = null;
    target.walletWarning = null;
    target.restaurantPickupOrderBtn = null;
    target.walletContentContainer = null;
    target.walletParticipants = null;
    target.walletDescription = null;
    target.walletParticipantsTitle = null;

    // Removing the listener stops the button from calling into the fragment after unbind.
    view2131362310.setOnClickListener(null);
    view2131362310 = null;
  }
}
