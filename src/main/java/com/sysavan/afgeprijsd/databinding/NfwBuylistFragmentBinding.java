/*
 * Holds the eleven views of the nfw_buylist_fragment layout: the root CoordinatorLayout, a
 * LinearLayout container, a guideline, a bottom CardView with wallet and pay buttons, total
 * discount and total price texts, and three further text views. The static inflate and bind
 * overloads lead to ViewDataBinding.inflateInternal or bind with this layout id and cast the
 * result. The overloads without a component fall back to DataBindingUtil's default component. A
 * subclass passes the views to the constructor, which stores each one in a final field.
 */
package com.sysavan.afgeprijsd.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.Guideline;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.ViewDataBinding;

import com.sysavan.afgeprijsd.R;

public abstract class NfwBuylistFragmentBinding extends ViewDataBinding {
    @NonNull
    public final Guideline buyListGuideline;
    @NonNull
    public final LinearLayout buylistContainer;
    @NonNull
    public final CoordinatorLayout buylistCoordinator;
    @NonNull
    public final TextView buylistTotalDiscount;
    @NonNull
    public final TextView buylistTotalPrice;
    @NonNull
    public final CardView cardBottom;
    @NonNull
    public final AppCompatButton payButton;
    @NonNull
    public final TextView textView3;
    @NonNull
    public final TextView textView5;
    @NonNull
    public final TextView textView7;
    @NonNull
    public final AppCompatButton walletButton;
    /**
     * The parameter order is a contract: the subclass must pass its views in exactly this
     * sequence, or the wrong view lands in a field.
     */
    protected NfwBuylistFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
        Guideline buyListGuideline, LinearLayout buylistContainer,
        CoordinatorLayout buylistCoordinator, TextView buylistTotalDiscount, TextView buylistTotalPrice,
        CardView cardBottom, AppCompatButton payButton, TextView textView3, TextView textView5,
        TextView textView7, AppCompatButton walletButton) {
        // _localFieldCount is the number of observable fields the binding tracks.
        super(_bindingComponent, _root, _localFieldCount);
        this.buyListGuideline = buyListGuideline;
        this.buylistContainer = buylistContainer;
        this.buylistCoordinator = buylistCoordinator;
        this.buylistTotalDiscount = buylistTotalDiscount;
        this.buylistTotalPrice = buylistTotalPrice;
        this.cardBottom = cardBottom;
        this.payButton = payButton;
        this.textView3 = textView3;
        this.textView5 = textView5;
        this.textView7 = textView7;
        this.walletButton = walletButton;
    }
    @NonNull
    public static NfwBuylistFragmentBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and without attaching, by way of the two-argument overload.
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static NfwBuylistFragmentBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot) {
        // When attachToRoot is true, the inflated view is added to root.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static NfwBuylistFragmentBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return (NfwBuylistFragmentBinding)androidx.databinding.ViewDataBinding.inflateInternal(inflater, R.layout.nfw_buylist_fragment, root, attachToRoot, component);
    }
    @NonNull
    @Deprecated
    public static NfwBuylistFragmentBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable Object component) {
        // With a null parent, LayoutInflater ignores the layout params of the XML root element.
        return (NfwBuylistFragmentBinding)androidx.databinding.ViewDataBinding.inflateInternal(inflater, R.layout.nfw_buylist_fragment, null, false, component);
    }
    public static NfwBuylistFragmentBinding bind(@NonNull View view) {
        // Binds an already inflated view of this layout, using the default component.
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static NfwBuylistFragmentBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast assumes the view was inflated from nfw_buylist_fragment.
        return (NfwBuylistFragmentBinding)bind(component, view, R.layout.nfw_buylist_fragment);
    }
}
