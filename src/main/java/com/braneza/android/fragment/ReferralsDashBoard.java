/*
 * Shows the referral dashboard, filling its static texts and images from referral screen content
 * stored as JSON in preferences, and its counts and user list from JSON objects passed to the two
 * public callbacks. initData must run first because it creates the presenter, the parsed user and
 * every view reference that the later methods use. onGetReferralSummary fills the counters and
 * picks the premium or non-premium card. When at least one registered referral exists, it asks the
 * presenter for the first three referred users. onGetReferredUsers then fills the list, the
 * show-more link and the paging fields.
 */
package com.braneza.android.fragment;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.braneza.android.R;
import com.braneza.android.WebviewURL;
import com.braneza.android.adapter.ReferredUserAdapter;
import com.braneza.android.dialogs.ReferralHowDialog;
import com.braneza.android.model.Content;
import com.braneza.android.model.Embedded;
import com.braneza.android.model.GetUser;
import com.braneza.android.model.Pages;
import com.braneza.android.model.ReferralModel;
import com.braneza.android.presenters.ReferralDashBoardPresenter;
import com.braneza.android.services.Utils;
import com.braneza.android.utils.PreferencesManager;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.squareup.picasso.Picasso;

public class ReferralsDashBoard  extends BaseFragment{

    View mRoot;
    GetUser getUser;
    ReferralDashBoardPresenter presenter;
    RecyclerView rv_user;
    CardView card_premium, card_nonpremium;
    LinearLayout layout_invite;
    TextView tv_invite_again;
    ReferralModel referralModel;
    ImageView iv_banner, iv_img1,iv_img2,iv_img3,iv_number4,iv_img4;
    TextView tv_title1,tv_show_more,tv_secheader1, tv_desc,tv_login, tv_number1, tv_number2, tv_number3, tv_label1, tv_label2, tv_label3, tv_label5;
    TextView tv_footer, tv_footerlink, tv_screenName,tv_buttonHyperlink, tv_label4;
    LinearLayout signup_users;

    /**
     * Paging state is written only by onGetReferredUsers. pageIndex starts at 0 and becomes the
     * next page number after each response that reports more pages.
     */
    private int pageIndex = 0;
    private int pageSize = 25;
    boolean isMorePostExist = false;
    boolean isLoading = false;
    String TAG = "ReferralsDashBoard";

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated root is kept in mRoot because initData and the click handlers look up every
        // view through it rather than through the passed view.
        mRoot = inflater.inflate(R.layout.layout_referral, container, false);

        // This call must come before the presenter call below, because presenter is still null
        // until initData constructs it.
        initData(mRoot);

        presenter.createInteractionPost(PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_ID));
        return mRoot;
    }

    @Override
    public void initData(View view) {
        super.initData(view);
        signup_users = mRoot.findViewById(R.id.signup_users);
        // The user parsed here is the one passed to Utils.shareBraneZa by both invite listeners,
        // so those share actions use the stored user as it was when the view was created.
        getUser = new Gson().fromJson(PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_JSON), GetUser.class);
        presenter = new ReferralDashBoardPresenter(this);
        rv_user = mRoot.findViewById(R.id.rv_user);
        rv_user.setLayoutManager(new LinearLayoutManager(getActivity()));
        layout_invite = mRoot.findViewById(R.id.layout_invite);
        layout_invite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Utils.FireBaseAnalytics(mFirebaseAnalytics, ReferralsDashBoard.class.getSimpleName(), "share_braneza_referral");
                Utils.shareBraneZa(getUser, getActivity());
            }
        });
        tv_invite_again = mRoot.findViewById(R.id.tv_invite_again);
        tv_invite_again.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Utils.FireBaseAnalytics(mFirebaseAnalytics, ReferralsDashBoard.class.getSimpleName(), "share_braneza_referral_again");
                Utils.shareBraneZa(getUser, getActivity());
            }
        });

        Gson g = new Gson();
        // The referral screen content is read from the preferences key "cd_rederral_screen". The
        // loop at the end of this method checks the result for null, so when nothing usable is
        // parsed the views keep their layout defaults.
        referralModel = g.fromJson(PreferencesManager.getInstance().getString("cd_rederral_screen", ""), ReferralModel.class);

        iv_banner = (ImageView) mRoot.findViewById(R.id.iv_banner);
        iv_img1 = (ImageView) mRoot.findViewById(R.id.iv_img1);
        iv_img2 =(ImageView) mRoot.findViewById(R.id.iv_img2);
        iv_img3 = mRoot.findViewById(R.id.iv_img3);
        tv_title1 = (TextView) mRoot.findViewById(R.id.tv_title1);
        tv_show_more = (TextView) mRoot.findViewById(R.id.tv_show_more);
        // OR-ing the flag adds the underline while keeping the paint flags the TextView already
        // has.
        tv_show_more.setPaintFlags(tv_show_more.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        tv_show_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Utils.FireBaseAnalytics(mFirebaseAnalytics, ReferralsDashBoard.class.getSimpleName(), "show_more_referred");
                ReferralUsers referralUsers = new ReferralUsers();
                FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                // The fragment uses add rather than replace and pushes onto the back stack under
                // TAG, so pressing back pops ReferralUsers and shows this dashboard again.
                ft.add(R.id.main_container_wrapper, referralUsers).addToBackStack(TAG).commit();
            }
        });
        tv_secheader1 = (TextView) mRoot.findViewById(R.id.tv_secheader1);
        card_premium = (CardView) mRoot.findViewById(R.id.card_premium);
        card_nonpremium = (CardView) mRoot.findViewById(R.id.card_nonpremium);
        tv_desc = (TextView) mRoot.findViewById(R.id.tv_desc);
        tv_login = (TextView) mRoot.findViewById(R.id.tv_login);
        tv_buttonHyperlink = (TextView) mRoot.findViewById(R.id.tv_buttonHyperlink);
        tv_buttonHyperlink.setPaintFlags(tv_buttonHyperlink.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        tv_buttonHyperlink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ReferralHowDialog dialog = new ReferralHowDialog();
                dialog.show(getActivity().getSupportFragmentManager(), "ReferralDialog");
            }
        });
        tv_screenName = (TextView) mRoot.findViewById(R.id.tv_screenName);
        tv_number1 = (TextView) mRoot.findViewById(R.id.tv_number1) ;
        tv_label1 = (TextView) mRoot.findViewById(R.id.tv_label1) ;
        tv_number2 = (TextView) mRoot.findViewById(R.id.tv_number2) ;
        tv_label2 = (TextView) mRoot.findViewById(R.id.tv_label2) ;

        tv_number3 = (TextView) mRoot.findViewById(R.id.tv_number3) ;
        tv_label3 = (TextView) mRoot.findViewById(R.id.tv_label3) ;
        iv_img4 = (ImageView) mRoot.findViewById(R.id.iv_img4) ;
        iv_number4 = (ImageView) mRoot.findViewById(R.id.iv_number4) ;
        tv_label4 = (TextView) mRoot.findViewById(R.id.tv_label4) ;
        tv_label5 = (TextView) mRoot.findViewById(R.id.tv_label5) ;
        tv_footer = (TextView) mRoot.findViewById(R.id.tv_footer) ;
        tv_footerlink = (TextView) mRoot.findViewById(R.id.tv_footerlink) ;
        tv_footerlink.setPaintFlags(tv_footerlink.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        // Fill the screen with the English content of the "screen-2" entry
        for (int i = 0; referralModel != null && i < referralModel.referralsList.size(); i++) {
            // Ids and language codes match ignoring case. If several English entries match,
            // setData runs for each one and the last entry's values win.
            if (referralModel.referralsList.get(i).id.equalsIgnoreCase("screen-2")) {
                for (int j = 0; j < referralModel.referralsList.get(i).content.size(); j++) {
                    if (referralModel.referralsList.get(i).content.get(j).lang.equalsIgnoreCase("en")) {
                        setData(referralModel.referralsList.get(i).content.get(j));
                    }
                }
            }
        }
    }

    /**
     * This method expects at least four primaryITEMs and three icons, because it indexes them
     * directly and a shorter list throws IndexOutOfBoundsException. The fourth item alone supplies
     * label 4, the HTML of label 5, the number-4 image and the premium card's link.
     */
    private void setData(final Content content) {
        Picasso.get().load(content.imgurl).into(iv_banner);
        tv_title1.setText(Html.fromHtml(content.title));
        tv_secheader1.setText(Html.fromHtml(content.secheader1));
        tv_desc.setText(content.desc);
        tv_buttonHyperlink.setText(Html.fromHtml(content.buttonHyperlink));
        tv_screenName.setText(content.screenName);
        tv_label1.setText(content.primaryITEMs.get(0).label);
        tv_label2.setText(content.primaryITEMs.get(1).label);
        tv_label3.setText(content.primaryITEMs.get(2).label);
        tv_label4.setText(content.primaryITEMs.get(3).label);
        tv_label5.setText(Html.fromHtml(content.primaryITEMs.get(3).desc));
        Picasso.get().load(content.icons.get(0)).into(iv_img1);
        Picasso.get().load(content.icons.get(1)).into(iv_img2);
        Picasso.get().load(content.icons.get(2)).into(iv_img3);
        Picasso.get().load(content.primaryITEMs.get(3).imgurl).into(iv_number4);
        tv_footerlink.setText(content.footerHyperlink);
        tv_footer.setText(Html.fromHtml(content.footer));
        // The footer opens footerimgUrl, not footerHyperlink, in WebviewURL, and only when
        // Utils.validateString accepts it. Otherwise the click does nothing.
        tv_footerlink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Utils.validateString(content.footerimgUrl)) {
                    Intent i = new Intent(v.getContext(), WebviewURL.class);
                    i.putExtra("linkurl", content.footerimgUrl);
                    i.putExtra("TOOLBARTITLE", "Referral");
                    v.getContext().startActivity(i);
                }
            }
        });
        // This listener is attached only inside setData, so if no English "screen-2" content was
        // found, clicking the premium card does nothing.
        card_premium.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Utils.FireBaseAnalytics(mFirebaseAnalytics, ReferralsDashBoard.class.getSimpleName(), "braneza_premium");
                if (Utils.validateString(content.primaryITEMs.get(3).cta)) {
                    Intent i = new Intent(v.getContext(), WebviewURL.class);
                    i.putExtra("linkurl", content.primaryITEMs.get(3).cta);
                    i.putExtra("TOOLBARTITLE", "Referral");
                    v.getContext().startActivity(i);
                }
            }
        });
    }

    /**
     * All three keys must be present, because JsonObject.get returns null for a missing key and
     * getAsLong on it then throws.
     */
    public void onGetReferralSummary(JsonObject jsonObject) {
        long referrals = jsonObject.get("referrals").getAsLong();
        long registeredReferrals = jsonObject.get("registeredReferrals").getAsLong();
        long referralsNeededForPremium = jsonObject.get("referralsNeededForPremium").getAsLong();
        // Appending "" turns the long into text. Passing a number to setText would be read as a
        // string resource id instead.
        tv_number1.setText(referrals + "");
        tv_number2.setText(registeredReferrals + "");
        // For example, if referralsNeededForPremium is 0, the premium card shows. If it is 2, the
        // non-premium card shows with "2" in tv_number3 and the signed-up list is hidden. The
        // premium branch leaves signup_users as it is.
        if (referralsNeededForPremium < 1) {
            card_nonpremium.setVisibility(View.GONE);
            card_premium.setVisibility(View.VISIBLE);
        } else {
            signup_users.setVisibility(View.GONE);
            card_premium.setVisibility(View.GONE);
            card_nonpremium.setVisibility(View.VISIBLE);
            tv_number3.setText(referralsNeededForPremium + "");
        }
        // Users are requested only when at least one registered referral exists. The call asks for
        // page 0 with size 3, using the fixed filter strings shown, so the dashboard lists at most
        // three users.
        if (registeredReferrals > 0)
            presenter.getReferredUsers(PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_ID),0, 3, "USER", "CREATE", "REGISTERED");
    }

    public void onGetReferredUsers(JsonObject jsonObject) {
        Gson g = new Gson();
        try {
            // The object is serialized back to a string so that Gson can map it onto Embedded.
            // signup_users becomes visible only when the embedded section parses to a non-null
            // value.
            Embedded embedded = g.fromJson(jsonObject.toString(), Embedded.class);
            if (embedded == null || embedded.embedded == null) {
                showToast("No Users found");
            } else {
                signup_users.setVisibility(View.VISIBLE);
                ReferredUserAdapter membersAdapter = new ReferredUserAdapter(getActivity(), embedded.embedded.activityLists);
                rv_user.setAdapter(membersAdapter);
            }
            if (jsonObject.has("page")) {
                Pages page = g.fromJson(jsonObject.getAsJsonObject("page"), new TypeToken<Pages>() {
                }.getType());

                // "Show more" appears when there are more referred users than the 3 this screen asks for.
                if (page.totalElements > 3) {
                    tv_show_more.setVisibility(View.VISIBLE);
                } else {
                    tv_show_more.setVisibility(View.GONE);
                }
                // pageIndex is compared before it is updated. For example, on the first response
                // pageIndex is 0: with totalPages 3, 3 != 1, so pageIndex becomes number + 1 and
                // more pages are flagged. With totalPages 1, isLoading becomes true and
                // isMorePostExist becomes false.
                if (page.totalPages != (pageIndex + 1)) {
                    isLoading = false;
                    pageIndex = page.number + 1;
                    isMorePostExist = true;
                } else {
                    isLoading = true;
                    isMorePostExist = false;
                }

            } else {
                // Without a "page" object, no further pages are assumed, but isLoading and
                // pageIndex keep their previous values.
                isMorePostExist = false;
            }

        } catch (JsonSyntaxException e) {
            // Malformed JSON is only printed. Any views already changed before the failure stay
            // changed, and the paging fields keep whatever values they had reached.
            e.printStackTrace();
        }
    }
}
