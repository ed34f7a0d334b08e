/*
 * A dialog dismiss listener that keeps the EventDetailUserV2Fragment it was built with in a final
 * field.
 */
package com.braneza.android.fragment;

import android.content.DialogInterface;

class EventDetailDismissListener implements DialogInterface.OnDismissListener {
    final EventDetailUserV2Fragment eventDetailFragment;

    EventDetailDismissListener(EventDetailUserV2Fragment fragment) {
        this.eventDetailFragment = fragment;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
    }
}
