package com.sysavan.afgeprijsd.utils;

import android.view.View;

/**
 * Binds a list position to a shared long-click callback. Without a callback the long click is not
 * consumed.
 */
public class OnItemLongClickListener implements View.OnLongClickListener {

    private final int position;
    private final OnItemLongClickCallback onItemLongClickCallback;

    public OnItemLongClickListener(int position, OnItemLongClickCallback onItemLongClickCallback) {
        this.position = position;
        this.onItemLongClickCallback = onItemLongClickCallback;
    }

    @Override
    public boolean onLongClick(View view) {
        if (onItemLongClickCallback == null) {
            return false;
        }
        onItemLongClickCallback.onItemLongClicked(view, position);
        return true;
    }

    public interface OnItemLongClickCallback {
        void onItemLongClicked(View view, int position);
    }
}
