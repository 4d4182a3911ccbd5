// Stand-in for FancyShowCaseView (me.toptas.fancyshowcase.FancyShowCaseView, the Kotlin 1.2+ library): show()
// puts, on the main looper, a full-size overlay in the background colour with the custom view inflated into it
// over the activity's content (android.R.id.content); a tap on the overlay removes it. The overlay carries the
// library's tag "ShowCaseViewTag". No focus hole, border or animation is drawn.
package me.toptas.fancyshowcase;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import me.toptas.fancyshowcase.listener.OnViewInflateListener;

public class FancyShowCaseView {

    private static final String CONTAINER_TAG = "ShowCaseViewTag";

    private final Activity activity;
    private final int customViewRes;
    private final OnViewInflateListener viewInflateListener;
    private final int backgroundColor;
    private FrameLayout overlay;
    /** Set by FancyShowCaseQueue: runs when this showcase is removed. */
    Runnable dismissListener;

    private FancyShowCaseView(Builder builder) {
        activity = builder.activity;
        customViewRes = builder.customViewRes;
        viewInflateListener = builder.viewInflateListener;
        backgroundColor = builder.backgroundColor;
    }

    public void show() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (activity.isFinishing()) {
                    return;
                }
                ViewGroup content = activity.findViewById(android.R.id.content);
                overlay = new FrameLayout(activity);
                overlay.setTag(CONTAINER_TAG);
                overlay.setBackgroundColor(backgroundColor);
                overlay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        hide();
                    }
                });
                if (customViewRes != 0) {
                    View view = activity.getLayoutInflater().inflate(customViewRes, overlay, false);
                    overlay.addView(view);
                    if (viewInflateListener != null) {
                        viewInflateListener.onViewInflated(view);
                    }
                }
                content.addView(overlay, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
            }
        });
    }

    public void hide() {
        if (overlay != null && overlay.getParent() != null) {
            ((ViewGroup) overlay.getParent()).removeView(overlay);
        }
        if (dismissListener != null) {
            dismissListener.run();
        }
    }

    public static class Builder {
        private final Activity activity;
        private int customViewRes;
        private OnViewInflateListener viewInflateListener;
        /**
         * Left at 0, fully transparent, unless backgroundColor is called; the library falls back
         * to its own dimmed default colour instead.
         */
        private int backgroundColor;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder focusOn(View view) {
            return this;
        }

        public Builder customView(int layoutResource, OnViewInflateListener listener) {
            customViewRes = layoutResource;
            viewInflateListener = listener;
            return this;
        }

        public Builder focusBorderColor(int focusBorderColor) {
            return this;
        }

        public Builder focusAnimationMaxValue(int focusAnimationMaxValue) {
            return this;
        }

        public Builder backgroundColor(int backgroundColor) {
            this.backgroundColor = backgroundColor;
            return this;
        }

        public FancyShowCaseView build() {
            return new FancyShowCaseView(this);
        }
    }
}
