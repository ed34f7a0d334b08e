/*
 * Shows a centred referral card that is screen-wide and as tall as its content, filled from the
 * same cached JSON referral configuration as the full-screen prompt. It uses the English content
 * of the entry with id "screen-3" and shows a header, title, description, button label and
 * underlined link. Parsing and view binding happen once in onCreateView. The invite row logs an
 * analytics event and shares a referral for the parsed user. The link logs an event and opens
 * ReferralHowDialog, and the cancel icon dismisses.
 */
package com.braneza.android.dialogs;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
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

public class ReferralDialogResized extends DialogFragment {
    public static final String TAG = "ReferralDialogResized";
    View mRoot;
    GetUser getUser;
    ReferralModel referralModel;
    LinearLayout tv_invite_collab;
    TextView tv_referdesc,tv_refertitle, tv_login, tv_referheaader, tv_buttonHyperlink;
    ImageView iv_banner, iv_cancel;
    FirebaseAnalytics mFirebaseAnalytics;

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            // With full width and WRAP_CONTENT height, the window is only as tall as the inflated
            // layout, and CENTER gravity places it in the middle of the screen.
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            dialog.getWindow().setGravity(Gravity.CENTER);
        }

    }
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRoot = inflater.inflate(R.layout.dialog_referral_resized, container, false);
        if (getDialog() != null && getDialog().getWindow() != null) {
            // The transparent background leaves only the layout visible. The title feature must be
            // requested before the fragment's view is installed as the dialog's content, which is
            // why it happens here in onCreateView.
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        }
        initData(mRoot);
        return mRoot;
    }

    private void initData(View view) {
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());
        getUser = new Gson().fromJson(PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_JSON), GetUser.class);
        // Gson returns null for an empty string, and the loop below then does nothing, leaving the
        // layout's own text in place.
        referralModel = new Gson().fromJson(PreferencesManager.getInstance().getString("cd_rederral_screen", ""), ReferralModel.class);
        tv_referheaader = view.findViewById(R.id.tv_referheaader);
        tv_invite_collab = view.findViewById(R.id.tv_invite_collab);
        tv_invite_collab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.FireBaseAnalytics(mFirebaseAnalytics, ReferralDialogResized.class.getSimpleName(), "share_braneza_referral");
                Utils.shareBraneZa(getUser, getActivity());
            }
        });
        iv_banner = view.findViewById(R.id.iv_banner);
        iv_cancel = view.findViewById(R.id.iv_cancel);
        tv_refertitle = view.findViewById(R.id.tv_refertitle);
        tv_referdesc = view.findViewById(R.id.tv_referdesc);
        tv_login = view.findViewById(R.id.tv_login);
        tv_buttonHyperlink = view.findViewById(R.id.tv_buttonHyperlink);
        // Setting the underline paint flag, rather than using a span, keeps the underline after
        // setData replaces the text with parsed HTML.
        tv_buttonHyperlink.setPaintFlags(tv_buttonHyperlink.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        // Only entries whose id equals "screen-3" ignoring case are used. Each English item among
        // them is applied in turn, so the last match wins.
        for(int c=0; referralModel != null && c<referralModel.referralsList.size(); c++){
            if(referralModel.referralsList.get(c).id.equalsIgnoreCase("screen-3")){
                for(int i=0; i<referralModel.referralsList.get(c).content.size(); i++){
                    if(referralModel.referralsList.get(c).content.get(i).lang.equalsIgnoreCase("en")){
                        setData(referralModel.referralsList.get(c).content.get(i));
                    }
                }
            }
        }

        tv_buttonHyperlink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.FireBaseAnalytics(mFirebaseAnalytics, ReferralDialogResized.class.getSimpleName(), "referral_how_dialog");
                ReferralHowDialog dialog = new ReferralHowDialog();
                // The how-to dialog is added under ReferralDialog.TAG, the same tag the
                // full-screen prompt uses, through the activity's fragment manager, so it appears
                // above this card.
                dialog.show(getActivity().getSupportFragmentManager(), ReferralDialog.TAG);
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

        tv_referheaader.setText(item.title);
        tv_refertitle.setText(item.secheader);
        // The description comes from secdescription1, not desc, and the link text from
        // buttonHyperlink, so this card reads different fields of the same Content model than the
        // full-screen prompt.
        tv_referdesc.setText(item.secdescription1);
        tv_login.setText(item.buttonText);
        tv_buttonHyperlink.setText(Html.fromHtml(item.buttonHyperlink));
    }

}
