/*
 * Declares the typed views of the round bubble layout and the static entry points that create a
 * binding for it. Each inflate overload ends in ViewDataBinding.inflateInternal with
 * R.layout.round_bubble_view, and each bind overload ends in ViewDataBinding.bind with the same
 * layout id. The concrete binding class is picked by that id, so every call here must keep passing
 * the bubble layout's id.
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
import androidx.databinding.ViewDataBinding;

import com.sysavan.afgeprijsd.R;

/**
 * Holds the views of the round bubble: the background card, its icon, and the counter badge.
 */
public abstract class RoundBubbleViewBinding extends ViewDataBinding {
    @NonNull
    public final CardView bubbleBackground;
    @NonNull
    public final TextView bubbleCounter;
    @NonNull
    public final CardView bubbleCounterButton;
    @NonNull
    public final ImageView bubbleImage;
    /**
     * Called only by the concrete subclass, which passes in the views it found; the public final
     * fields are set once here and never change for the life of the binding.
     */
    protected RoundBubbleViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
        CardView bubbleBackground, TextView bubbleCounter, CardView bubbleCounterButton,
        ImageView bubbleImage) {
        super(_bindingComponent, _root, _localFieldCount);
        this.bubbleBackground = bubbleBackground;
        this.bubbleCounter = bubbleCounter;
        this.bubbleCounterButton = bubbleCounterButton;
        this.bubbleImage = bubbleImage;
    }
    /**
     * Uses the default component and goes through the two-argument overload, so it ends in an
     * inflate with no parent and no attach.
     */
    @NonNull
    public static RoundBubbleViewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    /**
     * A parent lets the inflated root get its layout parameters; with attachToRoot true the root
     * is also added to that parent.
     */
    @NonNull
    public static RoundBubbleViewBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static RoundBubbleViewBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return (RoundBubbleViewBinding)androidx.databinding.ViewDataBinding.inflateInternal(inflater, R.layout.round_bubble_view, root, attachToRoot, component);
    }
    /**
     * Acts like the four-argument form with a null parent and attachToRoot false, so the caller
     * must add the returned root view itself.
     */
    @NonNull
    @Deprecated
    public static RoundBubbleViewBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable Object component) {
        return (RoundBubbleViewBinding)androidx.databinding.ViewDataBinding.inflateInternal(inflater, R.layout.round_bubble_view, null, false, component);
    }
    /**
     * For a view already inflated from round_bubble_view; it goes through the component overload
     * with the default component.
     */
    public static RoundBubbleViewBinding bind(@NonNull View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static RoundBubbleViewBinding bind(@NonNull View view, @Nullable Object component) {
        return (RoundBubbleViewBinding)bind(component, view, R.layout.round_bubble_view);
    }
}
