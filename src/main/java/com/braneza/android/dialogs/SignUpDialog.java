package com.braneza.android.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.braneza.android.SignUpActivity;

/**
 * Shown when a user who has not signed up tries something that needs an account: "Sign up" opens
 * the sign-up screen, "Not now" closes the dialog.
 */
public class SignUpDialog extends DialogFragment {

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        return new AlertDialog.Builder(requireActivity())
                .setTitle("Sign up to continue")
                .setMessage("Create your account to join communities, post, comment and RSVP.")
                .setPositiveButton("Sign up", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        startActivity(new Intent(requireActivity(), SignUpActivity.class));
                    }
                })
                .setNegativeButton("Not now", null)
                .create();
    }
}
