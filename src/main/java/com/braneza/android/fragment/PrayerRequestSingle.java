/*
 * Shows one prayer request and lets the user share it, mark it as prayed, or open an edit or
 * report sheet. onCreateView picks the request id from the arguments or from the latest Branch
 * referral data, and GetPrayer fetches it over Retrofit and hands the parsed object to setData,
 * which fills the views. Until that fetch succeeds prayerRequestList stays null and onClick
 * ignores every tap. A prayed post goes through the presenter, and onCreateInteractionPostSuccess
 * then sets prayerPosted, which blocks a second post from this screen.
 */
package com.braneza.android.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.braneza.android.R;
import com.braneza.android.model.GetUser;
import com.braneza.android.model.PrayerRequestList;
import com.braneza.android.presenters.SinglePrayerPresenter;
import com.braneza.android.services.APIHelper;
import com.braneza.android.services.APIsInterface;
import com.braneza.android.services.ServiceGenerator;
import com.braneza.android.services.Utils;
import com.braneza.android.utils.PreferencesManager;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.squareup.picasso.Picasso;

import io.branch.referral.Branch;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PrayerRequestSingle extends BaseFragment implements View.OnClickListener {
    /**
     * Used as the back stack name when the edit screen is opened.
     */
    String TAG = "PrayerRequestSingle";
    View mRoot;
    ImageView iv_profilepic, iv_setting, like_icon;
   LinearLayout AcceptPost, sharePost;

    TextView tv_title, tv_location, tv_desc, tv_status, tv_prayercount;

    /**
     * Null until GetPrayer succeeds; onClick reads it for every action.
     */
    PrayerRequestList prayerRequestList;
    SinglePrayerPresenter presenter;
    LinearLayout layout_interaction, layout_reuest;
    LinearLayout rejectLayout, likeLayout;
    TextView like_txt;
    /**
     * Parsed from the stored user JSON in initData, and left null when that JSON fails validation.
     */
    GetUser getUser;
    /**
     * Set only by onCreateInteractionPostSuccess.
     */
    boolean prayerPosted;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRoot = inflater.inflate(R.layout.prayer_request_single, container, false);
        initData(mRoot);
        // A prayer id passed in the arguments is loaded; the Branch link is used only when no
        // id was passed.
        if (getArguments() != null && getArguments().getString("cd_prayer_id") != null) {
            GetPrayer(getArguments().getString("cd_prayer_id"));
        } else {
            // Without an id argument, the id comes from the Branch referral data, if any.
            getBranchLink();
        }
        return mRoot;

    }

    private void getBranchLink() {
        // Reads the most recent referral parameters; any error while reading them is printed and
        // nothing is loaded.
        JSONObject referringParams = Branch.getInstance().getLatestReferringParams();
        try {
            if (referringParams.has("~stage")) {
                // Only stage "6" carries a prayer id under cd_prayerId; other stages load nothing.
                if (referringParams.get("~stage").equals("6")) {
                    GetPrayer(referringParams.get("cd_prayerId").toString());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    private void GetPrayer(String PrayerId) {
        // Fetches the request by id; the callback fills the screen only on a successful response.
        APIHelper.enqueueWithRetry(ServiceGenerator.createService(APIsInterface.class, Utils.URL_SERVER_ADDRESS).getPrayerRequestbyId(PrayerId), 2, new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.isSuccessful()) {
                    // The body is turned back into a string and parsed into the model before
                    // setData runs.
                    prayerRequestList = new Gson().fromJson(response.body().toString(), PrayerRequestList.class);
                    setData(prayerRequestList);
                }
            }

            // A failed call leaves the views empty and prayerRequestList unchanged.
            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {

            }
        });
    }

    /**
     * Each block checks its own nulls, so a missing requestor skips the title, country and picture
     * but still shows the description and time.
     */
    private void setData(PrayerRequestList prayerRequestList2) {
        if (prayerRequestList2.requestor != null && prayerRequestList2.requestor.firstName != null)
            tv_title.setText(prayerRequestList2.requestor.firstName + " invited you to pray");
        StringBuffer stringBuffer = new StringBuffer();
        if (prayerRequestList2.requestor != null && prayerRequestList2.requestor.homeLocation != null) {

            // Example: a country of Ghana gives "Ghana, " followed by the formatted creation time.
            stringBuffer.append(prayerRequestList2.requestor.homeLocation.address.country + ", ");

        }
        stringBuffer.append(Utils.Formattime(prayerRequestList2.createdTS, getActivity()));
        tv_location.setText(stringBuffer.toString());
        tv_desc.setText(prayerRequestList2.title);
        tv_status.setVisibility(View.GONE);
        if (prayerRequestList2.requestor != null && prayerRequestList2.requestor.media != null) {
            if (prayerRequestList2.requestor.media.profilePic != null) {
                // Every thumbnail entry is loaded into the same view, so the last thumbnail in the
                // list is the one shown.
                for (int i = 0; i < prayerRequestList2.requestor.media.profilePic.resizedMediaList.size(); i++) {
                    if (prayerRequestList2.requestor.media.profilePic.resizedMediaList
                            .get(i).type.equalsIgnoreCase("thumbnail")) {
                        Picasso.get().load(prayerRequestList2.requestor.media.profilePic.resizedMediaList
                                .get(i).mediaUrl).into(iv_profilepic);
                    }
                }
            }
        }
        if (prayerRequestList2.interactionSummary != null && prayerRequestList2.interactionSummary.userInteractionList != null &&
                prayerRequestList2.interactionSummary.userInteractionList.size() > 0) {

            for (int i = 0; i < prayerRequestList2.interactionSummary.userInteractionList.size(); i++) {
                // A PRAYERDONE interaction on a PRAYERREQUEST resource switches the pray button to
                // its prayed icon and label.
                if (prayerRequestList2.interactionSummary.userInteractionList.get(i).realmGet$resourceType().equalsIgnoreCase("PRAYERREQUEST")) {
                    if (prayerRequestList2.interactionSummary.userInteractionList.get(i).realmGet$interactionType().equalsIgnoreCase("PRAYERDONE")) {
                        like_icon.setImageResource(R.mipmap.prayer_request_icon_hover);
                        like_txt.setText("Prayed");
                    }
                }

            }
        }

        // Count Logic
        if (prayerRequestList2.interactionSummary != null && prayerRequestList2.interactionSummary.interactionCounts != null) {

            // A positive PRAYERDONE count is shown, for example 4 as "4 Prayed"; zero or missing
            // counts hide the view.
            if (prayerRequestList2.interactionSummary.interactionCounts.realmGet$PRAYERDONE() > 0) {
                tv_prayercount.setVisibility(View.VISIBLE);
                tv_prayercount.setText(prayerRequestList2.interactionSummary.interactionCounts.realmGet$PRAYERDONE() + " Prayed");
            } else {
                tv_prayercount.setVisibility(View.GONE);
            }
        }else {
            tv_prayercount.setVisibility(View.GONE);
        }

    }

    @Override
    public void initData(View mRoot) {
        super.initData(mRoot);
        // The user is parsed only when the stored JSON passes validateString; otherwise getUser
        // stays null for sharing.
        if (Utils.validateString(PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_JSON, ""))) {
            getUser = new Gson().fromJson(PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_JSON, ""), GetUser.class);

        }
        // Receives this fragment so it can report back, as in onCreateInteractionPostSuccess.
        presenter = new SinglePrayerPresenter(this);
        tv_title = this.mRoot.findViewById(R.id.tv_title);
        tv_location = this.mRoot.findViewById(R.id.tv_location);
        tv_desc = this.mRoot.findViewById(R.id.tv_desc);
        iv_profilepic = this.mRoot.findViewById(R.id.iv_profilepic);
        tv_status = this.mRoot.findViewById(R.id.tv_status);
        likeLayout = this.mRoot.findViewById(R.id.likeLayout);
        like_icon = this.mRoot.findViewById(R.id.like_icon);
        iv_setting = this.mRoot.findViewById(R.id.iv_setting);
        // Only the settings, share and pray views get this fragment as their click listener.
        iv_setting.setOnClickListener(this);
        like_txt = this.mRoot.findViewById(R.id.like_txt);
        tv_prayercount = this.mRoot.findViewById(R.id.tv_prayercount);
        layout_interaction = this.mRoot.findViewById(R.id.layout_interaction);
        layout_reuest = this.mRoot.findViewById(R.id.layout_reuest);
        rejectLayout = this.mRoot.findViewById(R.id.rejectLayout);
        AcceptPost = this.mRoot.findViewById(R.id.AcceptPost);
        sharePost = this.mRoot.findViewById(R.id.sharePost);
        sharePost.setOnClickListener(this);
        likeLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id=v.getId();
        // Until the request has loaded, every tap does nothing.
        if (prayerRequestList == null) {
            return;
        }
        if (id == R.id.sharePost) {
            // Shares the loaded request along with the stored user, which may be null.
            Utils.sharePrayerRequest(getUser, getActivity(), prayerRequestList);

        }
        else if (id == R.id.likeLayout) {
            // Any earlier PRAYERDONE or PRAYERSKIP interaction, whatever its resource type, or a
            // post already stored from this screen, blocks a new post and shows a toast instead.
            if (prayerPosted) {
                showToast("You have already prayed for this.");
                return;
            }
            if (prayerRequestList.interactionSummary != null && prayerRequestList.interactionSummary.userInteractionList!=null && prayerRequestList.interactionSummary.userInteractionList.size()>0){
                for (int i = 0; i < prayerRequestList.interactionSummary.userInteractionList.size(); i++) {
                    if (prayerRequestList.interactionSummary.userInteractionList.get(i).realmGet$interactionType().equalsIgnoreCase("PRAYERDONE")
                            || prayerRequestList.interactionSummary.userInteractionList.get(i).realmGet$interactionType().equalsIgnoreCase("PRAYERSKIP")) {

                        showToast("You have already prayed for this.");
                        return;
                    }

                }
            }
            // The prayed state and count are displayed after the duplicate check runs. The count
            // is always the stored value plus one, so repeated taps keep showing the same number.
            // Example: stored 4 shows "5 Prayed", zero shows "1 Prayed".
            like_txt.setText("Prayed");
            like_icon.setImageResource(R.mipmap.prayer_request_icon_hover);

            // Without counts the count view is left as setData set it. In the positive branch it
            // is already visible from setData, so only the zero branch has to make it visible.
            if (prayerRequestList.interactionSummary != null && prayerRequestList.interactionSummary.interactionCounts != null) {
                if (prayerRequestList.interactionSummary.interactionCounts.realmGet$PRAYERDONE() > 0) {
                    long total = 0;
                    total = prayerRequestList.interactionSummary.interactionCounts.realmGet$PRAYERDONE() +1;
                    tv_prayercount.setText(total + " Prayed");
                } else {
                    tv_prayercount.setVisibility(View.VISIBLE);
                    tv_prayercount.setText("1" + " Prayed");
                }

            }

            // Body of the interaction: this request's id, the PRAYERREQUEST resource type,
            // PRAYERDONE and the stored user id.
            JsonObject requestObject = new JsonObject();

            requestObject.addProperty("resourceId", prayerRequestList.id);
            requestObject.addProperty("resourceType", "PRAYERREQUEST");
            requestObject.addProperty("interactionType", "PRAYERDONE");
            // The user id defaults to an empty string when none is stored.
            requestObject.addProperty("userId", PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_ID, ""));

            // The flag that blocks repeat posts is set only when the presenter reports success, so
            // taps before that still reach this call.
            presenter.createInteractionPost(requestObject);
        }
        else if (id == R.id.iv_setting) {
            // Builds the post settings sheet each time the settings icon is tapped.
            BottomSheetDialog mBottomSheetDialog = new BottomSheetDialog(getActivity());
            View sheetView = getActivity().getLayoutInflater().inflate(R.layout.popup_post_setting, null);
            mBottomSheetDialog.setContentView(sheetView);
            LinearLayout ll_report_post = sheetView.findViewById(R.id.report_post);
            LinearLayout ll_edit_post = sheetView.findViewById(R.id.edit_post);
            // The stored user id is compared, ignoring case, with the requestor's id: the owner
            // sees Edit, anyone else sees Report.
            if (!PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_ID).equalsIgnoreCase(prayerRequestList.requestor.id)){
                ll_edit_post.setVisibility(View.GONE);
                ll_report_post.setVisibility(View.VISIBLE);
            }
            else {
                ll_edit_post.setVisibility(View.VISIBLE);
                ll_report_post.setVisibility(View.GONE);

            }
            ll_edit_post.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    // The edit screen receives the whole loaded request as JSON under the key
                    // PrayerRequest.
                    bundle.putString("PrayerRequest", new Gson().toJson(prayerRequestList).toString());
                    CreatePrayerRequestFragment CreatePrayerRequestFragment = new CreatePrayerRequestFragment();
                    CreatePrayerRequestFragment.setArguments(bundle);
                    // The edit screen replaces the main container and goes on the back stack, so
                    // Back returns here.
                    getActivity().getSupportFragmentManager()
                            .beginTransaction()
                            .replace(R.id.main_container_wrapper, CreatePrayerRequestFragment)
                            .addToBackStack(TAG)
                            .commit();
                    mBottomSheetDialog.dismiss();

                }
            });
            LinearLayout ll_delete_post = sheetView.findViewById(R.id.delete_post);
            TextView tv_edit = sheetView.findViewById(R.id.tv_edit);
            TextView tv_report_label = sheetView.findViewById(R.id.tv_report_label);

            // The sheet's labels are reworded for prayers, and the delete option is always hidden
            // on this screen.
            tv_edit.setText("Edit Prayer");
            tv_report_label.setText("Report Prayer");
            ll_delete_post.setVisibility(View.GONE);
            ll_report_post.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The settings sheet is dismissed before the report sheet opens.
                    mBottomSheetDialog.dismiss();

                    // The report sheet gets an empty first argument, the request id, the
                    // PRAYERREQUEST type and Utils.resourceVersion.
                    ReportingDialogSheet.newInstance("",
                            prayerRequestList.id, "PRAYERREQUEST", Utils.resourceVersion)
                            .show(getActivity().getSupportFragmentManager(), "ReportingDialogSheet");
                }
            });
            mBottomSheetDialog.show();

        }
    }

    /**
     * Called after a successful interaction post; from then on the pray button only shows the
     * already-prayed toast.
     */
    public void onCreateInteractionPostSuccess(JsonObject jsonObject){
        prayerPosted = true;
    }
}
