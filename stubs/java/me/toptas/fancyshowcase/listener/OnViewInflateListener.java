// Stand-in for FancyShowCaseView (me.toptas.fancyshowcase), not the real library.
package me.toptas.fancyshowcase.listener;

import android.view.View;

/** Told when the custom layout of a showcase has been inflated, to fill its views. */
public interface OnViewInflateListener {
    void onViewInflated(View view);
}
