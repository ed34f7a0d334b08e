// Stand-in for FancyShowCaseView (me.toptas.fancyshowcase), not the real library.
package me.toptas.fancyshowcase;

import java.util.LinkedList;
import java.util.Queue;

import me.toptas.fancyshowcase.listener.OnCompleteListener;

/** Shows its showcases one after another, each once the one before is dismissed. */
public class FancyShowCaseQueue {
    private final Queue<FancyShowCaseView> queue = new LinkedList<>();
    private OnCompleteListener completeListener;

    public FancyShowCaseQueue add(FancyShowCaseView showCaseView) {
        queue.add(showCaseView);
        return this;
    }

    public void setCompleteListener(OnCompleteListener completeListener) {
        this.completeListener = completeListener;
    }

    public void show() {
        FancyShowCaseView next = queue.poll();
        if (next == null) {
            if (completeListener != null) {
                completeListener.onComplete();
            }
            return;
        }
        next.setOnDismissed(new Runnable() {
            @Override
            public void run() {
                show();
            }
        });
        next.show();
    }
}
