/*
 * Gives typed access to the views of the nfw_wallet_overview layout: six checkboxes, several text
 * views, a button, a card and its content container. It declares no bindable variables, so no
 * expressions write into these views; any text or checked state comes from the code that holds the
 * binding. Instances come from the static inflate and bind factories, whose short overloads supply
 * DataBindingUtil's default component.
 */
package com.sysavan.afgeprijsd.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.sysavan.afgeprijsd.R;

public abstract class NfwWalletOverviewBinding extends ViewDataBinding {
  /**
   * The checkbox fields follow layout ids such as check_10, with the underscore dropped.
   */
  @NonNull
  public final CheckBox check10;

  @NonNull
  public final CheckBox check15;

  @NonNull
  public final CheckBox check20;

  @NonNull
  public final CheckBox check40;

  @NonNull
  public final CheckBox check5;

  @NonNull
  public final CheckBox check50;

  @NonNull
  public final TextView textView11;

  @NonNull
  public final TextView textView13;

  @NonNull
  public final TextView textView15;

  @NonNull
  public final TextView textView16;

  @NonNull
  public final TextView textView17;

  @NonNull
  public final TextView textView18;

  @NonNull
  public final TextView textView9;

  @NonNull
  public final AppCompatButton topWalletBtn;

  @NonNull
  public final TextView walletAmount;

  @NonNull
  public final CardView walletCard;

  @NonNull
  public final ConstraintLayout walletContent;

  @NonNull
  public final TextView walletDescription;

  /**
   * Views are passed positionally by the subclass from its bindings array, so changing this
   * parameter order means changing the casts there too.
   */
  protected NfwWalletOverviewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CheckBox check10, CheckBox check15, CheckBox check20, CheckBox check40, CheckBox check5,
      CheckBox check50, TextView textView11, TextView textView13, TextView textView15,
      TextView textView16, TextView textView17, TextView textView18, TextView textView9,
      AppCompatButton topWalletBtn, TextView walletAmount, CardView walletCard,
      ConstraintLayout walletContent, TextView walletDescription) {
    super(_bindingComponent, _root, _localFieldCount);
    this.check10 = check10;
    this.check15 = check15;
    this.check20 = check20;
    this.check40 = check40;
    this.check5 = check5;
    this.check50 = check50;
    this.textView11 = textView11;
    this.textView13 = textView13;
    this.textView15 = textView15;
    this.textView16 = textView16;
    this.textView17 = textView17;
    this.textView18 = textView18;
    this.textView9 = textView9;
    this.topWalletBtn = topWalletBtn;
    this.walletAmount = walletAmount;
    this.walletCard = walletCard;
    this.walletContent = walletContent;
    this.walletDescription = walletDescription;
  }

  /**
   * root supplies layout parameters for the inflated view and receives it only when attachToRoot
   * is true.
   */
  @NonNull
  public static NfwWalletOverviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static NfwWalletOverviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<NfwWalletOverviewBinding>inflateInternal(inflater, R.layout.nfw_wallet_overview, root, attachToRoot, component);
  }

  @NonNull
  public static NfwWalletOverviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static NfwWalletOverviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflated with no parent, so the caller must attach the returned root itself.
    return ViewDataBinding.<NfwWalletOverviewBinding>inflateInternal(inflater, R.layout.nfw_wallet_overview, null, false, component);
  }

  /**
   * Expects a view inflated from nfw_wallet_overview; the layout id given below selects this
   * binding type.
   */
  public static NfwWalletOverviewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static NfwWalletOverviewBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast narrows the ViewDataBinding returned for this layout id to the wallet binding.
    return (NfwWalletOverviewBinding)bind(component, view, R.layout.nfw_wallet_overview);
  }
}
