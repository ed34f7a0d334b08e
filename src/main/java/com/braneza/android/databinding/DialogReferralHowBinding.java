/*
 * Holds direct references to the views of the dialog_referral_how layout so callers avoid repeated
 * lookups. inflate builds the layout and passes it to bind, and bind runs the constructor. The
 * constructor resolves every field through required and fails at once if any id is absent. getRoot
 * returns the view under which all fields were found.
 */
package com.braneza.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.braneza.android.R;
import com.google.android.youtube.player.YouTubeThumbnailView;

/**
 * View binding of res/layout/dialog_referral_how.xml, written by hand as the view binding
 * generator would make it, since this build runs no Android Gradle plugin. Each field is the view
 * whose snake_case id matches the field's camelCase name.
 */
public final class DialogReferralHowBinding implements ViewBinding {
    /**
     * The view every field was looked up under, returned by getRoot.
     */
    @NonNull
    private final View rootView;
    @NonNull
    public final ImageView ivCancel;
    @NonNull
    public final TextView tvTitle;
    @NonNull
    public final TextView tvDesc;
    @NonNull
    public final ImageView ivBanner;
    @NonNull
    public final TextView tvInvite;
    @NonNull
    public final TextView tvInviteDesc;
    @NonNull
    public final TextView tvInvite2;
    @NonNull
    public final TextView tvInviteDesc2;
    @NonNull
    public final TextView tvInvite3;
    @NonNull
    public final TextView tvInviteDesc3;
    @NonNull
    public final TextView tvTitle2;
    @NonNull
    public final TextView tvDesc2;
    /**
     * Typed as a plain View, so any view class carrying that id satisfies it.
     */
    @NonNull
    public final View videoThumbnailLayout;
    @NonNull
    public final YouTubeThumbnailView videoThumbnailImageView;
    @NonNull
    public final ImageView ivButton;
    @NonNull
    public final TextView next;

    /**
     * Lookups run in field order; the first missing id throws and no binding is returned, so once
     * construction finishes every field is non-null.
     */
    private DialogReferralHowBinding(@NonNull View rootView) {
        this.rootView = rootView;
        ivCancel = required(rootView, R.id.iv_cancel);
        tvTitle = required(rootView, R.id.tv_title);
        tvDesc = required(rootView, R.id.tv_desc);
        ivBanner = required(rootView, R.id.iv_banner);
        tvInvite = required(rootView, R.id.tv_invite);
        tvInviteDesc = required(rootView, R.id.tv_invite_desc);
        tvInvite2 = required(rootView, R.id.tv_invite2);
        tvInviteDesc2 = required(rootView, R.id.tv_invite_desc2);
        tvInvite3 = required(rootView, R.id.tv_invite3);
        tvInviteDesc3 = required(rootView, R.id.tv_invite_desc3);
        tvTitle2 = required(rootView, R.id.tv_title2);
        tvDesc2 = required(rootView, R.id.tv_desc2);
        videoThumbnailLayout = required(rootView, R.id.video_thumbnail_layout);
        videoThumbnailImageView = required(rootView, R.id.video_thumbnail_image_view);
        ivButton = required(rootView, R.id.iv_button);
        next = required(rootView, R.id.next);
    }

    /**
     * T is inferred from the field being assigned, so an id bound to a view of another class fails
     * with ClassCastException at that assignment rather than inside this method.
     */
    private static <T extends View> T required(View rootView, int id) {
        T view = ViewBindings.findChildViewById(rootView, id);
        if (view == null) {
            // The message carries the id's full resource name, showing which view is absent.
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        return view;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogReferralHowBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated against parent with attach false so the root gets parent's layout params; it is
        // added to parent afterwards only when attachToParent is true, which then needs a non-null
        // parent.
        View root = inflater.inflate(R.layout.dialog_referral_how, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogReferralHowBinding bind(@NonNull View rootView) {
        return new DialogReferralHowBinding(rootView);
    }
}
