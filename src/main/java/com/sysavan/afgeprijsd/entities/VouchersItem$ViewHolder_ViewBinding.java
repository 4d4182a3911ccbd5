/*
 * Connects a voucher row holder's four view fields to child views of the row and later disconnects
 * them. The constructor looks up each field by id in the source view. unbind nulls every field and
 * the stored target, so a second unbind call throws IllegalStateException.
 */
package com.sysavan.afgeprijsd.entities;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sysavan.afgeprijsd.R;

public class VouchersItem$ViewHolder_ViewBinding implements Unbinder {
  private VouchersItem.ViewHolder target;

  @UiThread
  public VouchersItem$ViewHolder_ViewBinding(VouchersItem.ViewHolder target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view has another type, and the quoted field
    // name appears in the message.
    target.description = Utils.findRequiredViewAsType(source, R.id.row_voucher_items, "field 'description'", TextView.class);
    target.expiration_time = Utils.findRequiredViewAsType(source, R.id.voucher_pickup_time, "field 'expiration_time'", TextView.class);
    target.logo = Utils.findRequiredViewAsType(source, R.id.voucher_logo, "field 'logo'", ImageView.class);
    target.storeName = Utils.findRequiredViewAsType(source, R.id.voucher_store_title, "field 'storeName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VouchersItem.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.description = null;
    target.expiration_time = null;
    target.logo = null;
    target.storeName = null;
  }
}
