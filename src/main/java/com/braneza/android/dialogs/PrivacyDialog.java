/*
 * Shows a full-screen dialog with onboarding and privacy content, read as JSON from stored
 * preferences. initData parses the JSON and picks the entry with id screen-2 and its English
 * content. It then fills a paged banner carousel with a dot indicator, four text labels, an HTML
 * footer with tappable links, a footer image and a row of icons loaded from URLs. If the JSON or a
 * matching entry is absent, the views stay as inflated. The close icon dismisses the dialog.
 */
package com.braneza.android.dialogs;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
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
import androidx.viewpager.widget.ViewPager;

import com.braneza.android.R;
import com.braneza.android.adapter.PrivacyBannerAdapter;
import com.braneza.android.model.AnonymousOnBoarding;
import com.braneza.android.model.Content;
import com.braneza.android.model.ExpoPrimaryCTA;
import com.braneza.android.utils.PreferencesManager;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;
import com.tbuonomo.viewpagerdotsindicator.WormDotsIndicator;

import java.util.ArrayList;
import java.util.List;

public class PrivacyDialog extends DialogFragment implements View.OnClickListener {
View mRoot;
ViewPager vp_banners;
AnonymousOnBoarding anonymousOnBoarding;
WormDotsIndicator dots_indicator;
ImageView cancelDialog,iv_imgfooter;
TextView label1,label2,label3,label4,label5;
/**
 * Holds the instance most recently made by newInstance; each call replaces it.
 */
static PrivacyDialog privacyDialog;
LinearLayout layout_icons;

public static PrivacyDialog newInstance() { privacyDialog = new PrivacyDialog();
     return privacyDialog;
 }

    /**
     * Stretches the dialog window to fill the screen in both directions each time the fragment
     * starts.
     */
    @Override
    public void onStart() {


        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null)
        {
            int width = ViewGroup.LayoutParams.MATCH_PARENT;
            int height = ViewGroup.LayoutParams.MATCH_PARENT;
            dialog.getWindow().setLayout(width, height);
        }
    }
@Nullable
@Override
public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    mRoot = inflater.inflate(R.layout.dialog_privacy_policy_new, container);
    // The transparent background and missing title bar let the layout draw edge to edge with its
    // own background.
    if (getDialog() != null && getDialog().getWindow() != null) {
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
    }

    initData();

    return mRoot;
}

private void initData() {
        // This key must hold AnonymousOnBoarding JSON. If it is missing, Gson yields null and the
        // views are left empty.
        String anonymousScreensdata = PreferencesManager.getInstance().getString("cd_anonymous_screens");

    cancelDialog = mRoot.findViewById(R.id.cancelDialog);
    cancelDialog.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            dismiss();
        }
    });
    layout_icons = mRoot.findViewById(R.id.layout_icons);
    dots_indicator = mRoot.findViewById(R.id.worm_dots_indicator);
    label1 = mRoot.findViewById(R.id.label1);
    label2 = mRoot.findViewById(R.id.label2);
    label3 = mRoot.findViewById(R.id.label3);
    label4 = mRoot.findViewById(R.id.label4);
    label5 = mRoot.findViewById(R.id.label5);
    label5.setOnClickListener(this);
    iv_imgfooter = mRoot.findViewById(R.id.iv_imgfooter);
    vp_banners = mRoot.findViewById(R.id.vp_banners);

    // Side padding of 48 pixels with clipping turned off lets the neighbouring banners show at the
    // edges of the current one. The page limit set here is replaced by the item count once
    // setViewPager runs.
    vp_banners.setClipToPadding(false);
    vp_banners.setPadding(48, 0, 48, 0);
    vp_banners.setOffscreenPageLimit(6);
    Gson gson = new Gson();

    anonymousOnBoarding = gson.fromJson(anonymousScreensdata, AnonymousOnBoarding.class);
    if (anonymousOnBoarding == null) {
        return;
    }
        // Takes the first entry whose id is screen-2 (ignoring case), and within it the first
        // content whose lang is en. It returns after that entry whether or not English content was
        // found, so a later screen-2 entry is never read.
        for (int u = 0; u < anonymousOnBoarding.useronboarding.size(); u++) {

        if (anonymousOnBoarding.useronboarding.get(u).id.equalsIgnoreCase("screen-2")) {
            for (int a = 0; a < anonymousOnBoarding.useronboarding.get(u).content.size(); a++) {
                if (anonymousOnBoarding.useronboarding.get(u).content.get(a).lang.equalsIgnoreCase("en")) {

                    setViewPager(anonymousOnBoarding.useronboarding.get(u).content.get(a).primaryITEMs);
                    fetchData(anonymousOnBoarding.useronboarding.get(u).content.get(a));
                    setIcons(anonymousOnBoarding.useronboarding.get(u).content.get(a).icons);

                    return;
                }
            }
            return;
        }
    }
}

    /**
     * Adds one 180 by 150 pixel image per URL to the icon row, with 20 pixels of padding on each
     * side; Picasso loads each image in the background.
     */
    private void setIcons(ArrayList<String> icons) {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(180, 150);
        for (int b =0;b<icons.size();b++){
        ImageView iv_image = new ImageView(getContext());
            iv_image.setPadding(20,0,20,0);
            Picasso.get().load(icons.get(b)).into(iv_image);
            layout_icons.addView(iv_image,layoutParams);

        }

}

    private void fetchData(Content contentFooter) {
        label1.setText(contentFooter.title);
        label2.setText(contentFooter.desc);
        label3.setText(contentFooter.secheader1);
        label4.setText(contentFooter.secheader2);
        // The footer text is parsed as HTML and given LinkMovementMethod, so tapping its anchors
        // opens their targets.
        label5.setText(Html.fromHtml(contentFooter.secfooter));
        label5.setMovementMethod(LinkMovementMethod.getInstance());
        Picasso.get().load(contentFooter.footerimgUrl).into(iv_imgfooter);
    }

    private void setViewPager(List<ExpoPrimaryCTA> primaryITEMs) {
    // Setting the offscreen limit to the number of items keeps every banner page alive once it has
    // been created.
    vp_banners.setOffscreenPageLimit(primaryITEMs.size());
    PrivacyBannerAdapter bannerAdapter = new PrivacyBannerAdapter(getActivity(), primaryITEMs);
    vp_banners.setAdapter(bannerAdapter);
    dots_indicator.setViewPager(vp_banners);
}

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }
}
