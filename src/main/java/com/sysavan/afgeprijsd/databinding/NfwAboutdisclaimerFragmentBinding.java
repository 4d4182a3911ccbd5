/*
 * Holds the eight views of the nfw_aboutdisclaimer_fragment layout: for each of the about and
 * disclaimer sections, a CollapsingView bar, a Group, a ScrollView and a TextView. The static
 * inflate and bind overloads all lead to ViewDataBinding.inflateInternal or bind with this layout
 * id and cast the result. The overloads without a component pass DataBindingUtil's default
 * component. A subclass supplies the views to the constructor, which stores each one in a final
 * field exactly once.
 */
package com.sysavan.afgeprijsd.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.ViewDataBinding;

import com.sysavan.afgeprijsd.R;
import com.sysavan.afgeprijsd.rework.views.CollapsingView;

public abstract class NfwAboutdisclaimerFragmentBinding extends ViewDataBinding {
    @NonNull
    public final CollapsingView aboutBar;
    @NonNull
    public final Group aboutGroup;
    @NonNull
    public final ScrollView aboutScroll;
    @NonNull
    public final TextView aboutText;
    @NonNull
    public final CollapsingView disclaimerBar;
    @NonNull
    public final Group disclaimerGroup;
    @NonNull
    public final ScrollView disclaimerScroll;
    @NonNull
    public final TextView disclaimerText;
    /**
     * _localFieldCount is the number of observable fields the binding tracks; the view arguments
     * are stored unchanged.
     */
    protected NfwAboutdisclaimerFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
        CollapsingView aboutBar, Group aboutGroup, ScrollView aboutScroll, TextView aboutText,
        CollapsingView disclaimerBar, Group disclaimerGroup, ScrollView disclaimerScroll,
        TextView disclaimerText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.aboutBar = aboutBar;
        this.aboutGroup = aboutGroup;
        this.aboutScroll = aboutScroll;
        this.aboutText = aboutText;
        this.disclaimerBar = disclaimerBar;
        this.disclaimerGroup = disclaimerGroup;
        this.disclaimerScroll = disclaimerScroll;
        this.disclaimerText = disclaimerText;
    }
    @NonNull
    public static NfwAboutdisclaimerFragmentBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and without attaching, by way of the two-argument overload.
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static NfwAboutdisclaimerFragmentBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot) {
        // When attachToRoot is true, the inflated layout is added to root.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static NfwAboutdisclaimerFragmentBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return (NfwAboutdisclaimerFragmentBinding)androidx.databinding.ViewDataBinding.inflateInternal(inflater, R.layout.nfw_aboutdisclaimer_fragment, root, attachToRoot, component);
    }
    @NonNull
    @Deprecated
    public static NfwAboutdisclaimerFragmentBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable Object component) {
        // With a null parent, LayoutInflater does not apply the layout params from the XML root
        // element.
        return (NfwAboutdisclaimerFragmentBinding)androidx.databinding.ViewDataBinding.inflateInternal(inflater, R.layout.nfw_aboutdisclaimer_fragment, null, false, component);
    }
    public static NfwAboutdisclaimerFragmentBinding bind(@NonNull View view) {
        // Binds an existing view that was already inflated from this layout, rather than inflating
        // a new one.
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static NfwAboutdisclaimerFragmentBinding bind(@NonNull View view,
        @Nullable Object component) {
        // The cast assumes the view belongs to nfw_aboutdisclaimer_fragment.
        return (NfwAboutdisclaimerFragmentBinding)bind(component, view, R.layout.nfw_aboutdisclaimer_fragment);
    }
}
