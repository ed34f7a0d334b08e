/*
 * Builds and immediately shows platform AlertDialogs. Three package-private overloads fill in
 * default buttons and pass everything to one private method, which applies title, icon, message
 * and buttons and skips the optional parts when they are absent. getInstance hands out one lazily
 * created shared instance, and the class keeps no other state.
 */
package com.braneza.android.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import androidx.annotation.Nullable;

public class DialogUtil {
    /**
     * Created on the first getInstance call. The constructor is public, so further instances can
     * still be made directly.
     */
    private static DialogUtil sDialogUtil;

    public DialogUtil() {

    }

    public static DialogUtil getInstance() {
        if (sDialogUtil == null) {
            sDialogUtil = new DialogUtil();
        }
        return sDialogUtil;

    }


    /**
     * The title is set only when non-null and the icon only when nonzero, so 0 means no icon. The
     * negative button is added only when its label is non-null, and negativeAction may then be
     * null. The dialog is already showing when it is returned, so callers get a live dialog they
     * can dismiss.
     */
    private AlertDialog showAlertDialog(final Context context, @Nullable final String title, int icon,
                                        String message, final String positiveLabel,
                                        DialogInterface.OnClickListener positiveAction, @Nullable String negativeLabel,
                                        @Nullable DialogInterface.OnClickListener negativeAction, boolean isCancelable) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setCancelable(isCancelable);
        builder.setMessage(message);
        if (icon != 0) {
            builder.setIcon(icon);
        }
        builder.setPositiveButton(positiveLabel, positiveAction);
        if (negativeLabel != null) {
            builder.setNegativeButton(negativeLabel, negativeAction);
        }

        if (title != null) {
            builder.setTitle(title);
        }

        AlertDialog dialog = builder.create();
        dialog.show();
        return dialog;
    }

    /**
     * Adds a negative button whose click only dismisses the dialog. If negativeLabel is null, the
     * private method skips the button and this listener is never attached.
     */
    AlertDialog showAlertDialog(final Context context, final String title, int icon, String message, final String positiveLabel, DialogInterface.OnClickListener positiveAction, final String negativeLabel, boolean isCancelable) {
        return showAlertDialog(context, title, icon, message, positiveLabel, positiveAction, negativeLabel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }, isCancelable);
    }

    /**
     * Single-button form: the positive button only dismisses, and no negative button is added.
     */
    AlertDialog showAlertDialog(final Context context, final String title, int icon, String message, final String positiveLabel, boolean isCancelable) {
        return showAlertDialog(context, title, icon, message, positiveLabel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }, null, null, isCancelable);
    }

    /**
     * The caller supplies the positive action, and no negative button is added.
     */
    AlertDialog showAlertDialog(final Context context, String title, int icon, String message, String positiveLabel, DialogInterface.OnClickListener positiveAction, boolean isCancelable) {
        return showAlertDialog(context, title, icon, message, positiveLabel, positiveAction, null, null, isCancelable);
    }
}
