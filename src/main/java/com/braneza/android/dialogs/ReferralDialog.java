/*
 * Shows a full-screen referral prompt filled from a JSON referral configuration cached in
 * preferences. On view creation it parses that configuration and the stored user, binds the views,
 * and copies in the English content of the entry with id "screen-1". Tapping the invite row logs
 * an analytics event and shares a referral for the parsed user. Tapping the underlined footer logs
 * an event and opens ReferralHowDialog, and the cancel icon dismisses.
 */
package com.braneza.android.dialogs;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.braneza.android.R;
import com.braneza.android.model.Content;
import com.braneza.android.model.GetUser;
import com.braneza.android.model.ReferralModel;
import com.braneza.android.services.Utils;
import com.braneza.android.utils.PreferencesManager;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

public class ReferralDialog extends DialogFragment {
    public static final String TAG = "ReferralDialog";
    View mRoot;
    GetUser getUser;
    ReferralModel referralModel;
    LinearLayout tv_invite_collab;
    TextView tv_login, tv_desc, textView8, tv_footer;
    ImageView iv_banner, iv_cancel;
    FirebaseAnalytics mFirebaseAnalytics;

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            // MATCH_PARENT in both directions makes the dialog window fill the screen; it is set
            // in onStart, once the dialog and its window have been built.
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }

    }
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRoot = inflater.inflate(R.layout.dialog_referral, container, false);
        if (getDialog() != null && getDialog().getWindow() != null) {
            // The transparent drawable removes the default dialog frame so only the inflated
            // layout shows. The title feature is requested here, before the fragment's view
            // becomes the dialog's content.
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        }
        initData(mRoot);
        return mRoot;
    }

    private void initData(View view) {
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());
        getUser = new Gson().fromJson(PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_JSON), GetUser.class);
        referralModel = new Gson().fromJson(PreferencesManager.getInstance().getString("cd_rederral_screen", ""), ReferralModel.class);
        tv_invite_collab = view.findViewById(R.id.tv_invite_collab);
        tv_invite_collab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.FireBaseAnalytics(mFirebaseAnalytics, ReferralDialog.class.getSimpleName(), "share_braneza_referral");
                Utils.shareBraneZa(getUser, getActivity());
            }
        });
        iv_banner = view.findViewById(R.id.iv_banner);
        iv_cancel = view.findViewById(R.id.iv_cancel);
        tv_desc = view.findViewById(R.id.tv_desc);
        textView8 = view.findViewById(R.id.textView8);
        tv_login = view.findViewById(R.id.tv_login);
        tv_footer = view.findViewById(R.id.tv_footer);
        // OR-ing in the underline flag keeps the view's other paint flags, and it stays set when
        // setData later replaces the text.
        tv_footer.setPaintFlags(tv_footer.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        // An empty stored string makes Gson return null, so the null test in the loop condition
        // skips all content and the views keep their layout text. Every English item of every
        // "screen-1" entry goes to setData, so when several match, the last one's values remain.
        for(int c=0; referralModel != null && c<referralModel.referralsList.size(); c++){
            if(referralModel.referralsList.get(c).id.equalsIgnoreCase("screen-1")){
                for(int i=0; i<referralModel.referralsList.get(c).content.size(); i++){
                    if(referralModel.referralsList.get(c).content.get(i).lang.equalsIgnoreCase("en")){
                        setData(referralModel.referralsList.get(c).content.get(i));
                    }
                }
            }
        }

        tv_footer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.FireBaseAnalytics(mFirebaseAnalytics, ReferralDialog.class.getSimpleName(), "referral_how_dialog");
                ReferralHowDialog dialog = new ReferralHowDialog();
                // It goes through the activity's fragment manager, so the how-to dialog stacks
                // above this one, which stays open underneath.
                dialog.show(getActivity().getSupportFragmentManager(), TAG);
            }
        });


        iv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    private void setData(Content item) {
        Picasso.get()
                .load(item.imgUrl)
                .into(iv_banner);

        tv_desc.setText(item.desc);
        textView8.setText(item.secheader);
        tv_login.setText(item.buttonText);
        // The footer string is parsed as HTML, so its markup shows as styled text rather than raw
        // tags.
        tv_footer.setText(Html.fromHtml(item.footerHyperlink1));
    }

}
