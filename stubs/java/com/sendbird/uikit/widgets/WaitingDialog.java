package com.sendbird.uikit.widgets;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * Stand-in for the Sendbird UIKit waiting dialog (see com.sendbird.uikit.SendBirdUIKit): one
 * progress dialog at a time.
 */
public final class WaitingDialog {
    private static ProgressDialog dialog;

    private WaitingDialog() {
    }

    public static synchronized void show(Context context) {
        dismiss();
        dialog = new ProgressDialog(context);
        dialog.setCancelable(false);
        dialog.show();
    }

    public static synchronized void dismiss() {
        if (dialog != null && dialog.isShowing()) dialog.dismiss();
        dialog = null;
    }
}
