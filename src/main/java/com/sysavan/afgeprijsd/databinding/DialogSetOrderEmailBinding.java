/*
 * Holds typed references to the views of the dialog_set_order_email layout: the close and submit
 * buttons, the email input and its layout, the newsletter checkbox, and the text views. It
 * declares no bindable variables, so it only gives typed access to views. It is obtained through
 * the static inflate or bind methods.
 */
package com.sysavan.afgeprijsd.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.sysavan.afgeprijsd.R;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public abstract class DialogSetOrderEmailBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatButton closeDialog;

  @NonNull
  public final TextInputEditText dialogEmailInput;

  @NonNull
  public final CheckBox dialogNewsletter;

  @NonNull
  public final Guideline guideline6;

  @NonNull
  public final ImageView imageView10;

  @NonNull
  public final TextView orderEmailDescription;

  @NonNull
  public final AppCompatButton orderSetEmailButton;

  @NonNull
  public final TextInputLayout textInputLayout;

  @NonNull
  public final TextView textView10;

  @NonNull
  public final TextView textView8;

  @NonNull
  public final View view4;

  /**
   * Each view argument is stored unchanged in its final field, so the caller must supply the views
   * in this exact parameter order.
   */
  protected DialogSetOrderEmailBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatButton closeDialog, TextInputEditText dialogEmailInput, CheckBox dialogNewsletter,
      Guideline guideline6, ImageView imageView10, TextView orderEmailDescription,
      AppCompatButton orderSetEmailButton, TextInputLayout textInputLayout, TextView textView10,
      TextView textView8, View view4) {
    super(_bindingComponent, _root, _localFieldCount);
    this.closeDialog = closeDialog;
    this.dialogEmailInput = dialogEmailInput;
    this.dialogNewsletter = dialogNewsletter;
    this.guideline6 = guideline6;
    this.imageView10 = imageView10;
    this.orderEmailDescription = orderEmailDescription;
    this.orderSetEmailButton = orderSetEmailButton;
    this.textInputLayout = textInputLayout;
    this.textView10 = textView10;
    this.textView8 = textView8;
    this.view4 = view4;
  }

  /**
   * Uses the default binding component. The root and attachToRoot arguments are passed on
   * unchanged to inflateInternal.
   */
  @NonNull
  public static DialogSetOrderEmailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DialogSetOrderEmailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<DialogSetOrderEmailBinding>inflateInternal(inflater, R.layout.dialog_set_order_email, root, attachToRoot, component);
  }

  /**
   * Inflates with a null root and attachToRoot false, so the dialog view comes back detached.
   */
  @NonNull
  public static DialogSetOrderEmailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DialogSetOrderEmailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<DialogSetOrderEmailBinding>inflateInternal(inflater, R.layout.dialog_set_order_email, null, false, component);
  }

  /**
   * Wraps an already inflated view. The cast in the next overload assumes the view came from
   * dialog_set_order_email.
   */
  public static DialogSetOrderEmailBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogSetOrderEmailBinding bind(@NonNull View view, @Nullable Object component) {
    return (DialogSetOrderEmailBinding)bind(component, view, R.layout.dialog_set_order_email);
  }
}
