package com.sysavan.afgeprijsd.utils;

import android.view.View;

/**
 * Binds a list position to a shared callback, so one callback can serve every row and still learn
 * which row (and which of its views) was clicked.
 */
public class OnItemClickListener implements View.OnClickListener {

    private final int position;
    private final OnItemClickCallback onItemClickCallback;

    public OnItemClickListener(int position, OnItemClickCallback onItemClickCallback) {
        this.position = position;
        this.onItemClickCallback = onItemClickCallback;
    }

    @Override
    public void onClick(View view) {
        onItemClickCallback.onItemClicked(view, position);
    }

    public interface OnItemClickCallback {
        void onItemClicked(View view, int position);
    }
}
