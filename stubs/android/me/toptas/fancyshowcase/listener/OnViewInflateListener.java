// Stand-in for FancyShowCaseView's me.toptas.fancyshowcase.listener.OnViewInflateListener (a Kotlin interface there).
package me.toptas.fancyshowcase.listener;

import android.view.View;

public interface OnViewInflateListener {
    void onViewInflated(View view);
}
