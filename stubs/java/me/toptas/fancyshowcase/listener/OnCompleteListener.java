// Stand-in for FancyShowCaseView (me.toptas.fancyshowcase), not the real library.
package me.toptas.fancyshowcase.listener;

/** Told when the last showcase of a queue has been dismissed. */
public interface OnCompleteListener {
    void onComplete();
}
