package com.sendbird.uikit.dialogs;

import android.content.Context;
import android.widget.Toast;

/**
 * Stand-in for the Sendbird UIKit dialog helper (see com.sendbird.uikit.SendBirdUIKit).
 */
public final class DialogHelper {
    private DialogHelper() {
    }

    public static void toastError(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
