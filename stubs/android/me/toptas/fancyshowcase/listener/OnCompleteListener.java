// Stand-in for FancyShowCaseView's me.toptas.fancyshowcase.listener.OnCompleteListener (a Kotlin interface there).
package me.toptas.fancyshowcase.listener;

public interface OnCompleteListener {
    void onComplete();
}
