// Stand-in for SlidingMenu (com.jeremyfeinstein.slidingmenu.lib.SlidingMenu): a FrameLayout that holds the
// activity's content view and, above it, the menu view, hidden (GONE) until toggle opens it. Closing the menu
// (toggle or showContent while it is showing) hides it and then, on the main looper as when the real slide
// animation ends, calls the OnClosedListener set at that time. Shadow, fade and touch settings are accepted and
// have no effect.
package com.jeremyfeinstein.slidingmenu.lib;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {

    public static final int LEFT = 0;
    public static final int TOUCHMODE_MARGIN = 0;

    public interface OnClosedListener {
        void onClosed();
    }

    private final FrameLayout behind;
    private OnClosedListener closedListener;

    public SlidingMenu(Context context) {
        super(context);
        behind = new FrameLayout(context);
        behind.setVisibility(GONE);
        behind.setClickable(true);
        addView(behind, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Puts the content view under the menu. */
    public void setContent(View view, ViewGroup.LayoutParams params) {
        addView(view, 0, params);
    }

    public void setMenu(View view) {
        behind.removeAllViews();
        behind.addView(view);
    }

    public void setMode(int mode) {
    }

    public void setShadowWidthRes(int resId) {
    }

    public void setShadowDrawable(int resId) {
    }

    /** The open menu leaves this much of the content visible at its right. */
    public void setBehindOffsetRes(int resId) {
        ((LayoutParams) behind.getLayoutParams()).rightMargin = getResources().getDimensionPixelSize(resId);
        behind.requestLayout();
    }

    public void setFadeDegree(float degree) {
    }

    public void setTouchModeAbove(int mode) {
    }

    public void setSlidingEnabled(boolean enabled) {
    }

    public boolean isMenuShowing() {
        return behind.getVisibility() == VISIBLE;
    }

    public void toggle(boolean animate) {
        if (isMenuShowing()) {
            showContent(animate);
        } else {
            showMenu(animate);
        }
    }

    public void showMenu(boolean animate) {
        behind.setVisibility(VISIBLE);
    }

    public void showContent() {
        showContent(true);
    }

    public void showContent(boolean animate) {
        if (!isMenuShowing()) {
            return;
        }
        behind.setVisibility(GONE);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (closedListener != null) {
                    closedListener.onClosed();
                }
            }
        });
    }

    public void setOnClosedListener(OnClosedListener listener) {
        closedListener = listener;
    }
}
