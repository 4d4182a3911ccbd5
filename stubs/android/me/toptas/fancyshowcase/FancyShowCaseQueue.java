// Stand-in for FancyShowCaseView's me.toptas.fancyshowcase.FancyShowCaseQueue: shows the added showcases one
// after another (the next when the current one is removed), then calls the complete listener.
package me.toptas.fancyshowcase;

import java.util.LinkedList;
import java.util.Queue;

import me.toptas.fancyshowcase.listener.OnCompleteListener;

public class FancyShowCaseQueue {

    private final Queue<FancyShowCaseView> queue = new LinkedList<>();
    private OnCompleteListener completeListener;

    public FancyShowCaseQueue add(FancyShowCaseView showCaseView) {
        queue.add(showCaseView);
        return this;
    }

    public void show() {
        FancyShowCaseView next = queue.poll();
        if (next != null) {
            next.dismissListener = new Runnable() {
                @Override
                public void run() {
                    show();
                }
            };
            next.show();
        } else if (completeListener != null) {
            completeListener.onComplete();
        }
    }

    public OnCompleteListener getCompleteListener() {
        return completeListener;
    }

    public void setCompleteListener(OnCompleteListener completeListener) {
        this.completeListener = completeListener;
    }
}
