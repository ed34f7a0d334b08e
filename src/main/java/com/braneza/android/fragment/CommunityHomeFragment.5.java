package com.braneza.android.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.amazonaws.mobile.client.AWSMobileClient;
import com.amazonaws.mobile.client.results.Device;
import com.amazonaws.mobile.client.results.Tokens;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferObserver;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility;
import com.amazonaws.services.s3.model.ObjectMetadata;
import com.braneza.android.R;
import com.braneza.android.dialogs.SignUpDialog;
import com.braneza.android.dialogs.WebviewDIalog;
import com.braneza.android.model.BraneZaBusinessCommunity;
import com.braneza.android.model.CustomerSupport;
import com.braneza.android.model.GetCommunity;
import com.braneza.android.model.GetCommunityMembership;
import com.braneza.android.model.GetUser;
import com.braneza.android.presenters.CommunityHomePresenter;
import com.braneza.android.services.AppHelper;
import com.braneza.android.services.Utils;
import com.braneza.android.utils.PreferencesManager;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.sendbird.uikit.widgets.WaitingDialog;
import com.theartofdev.edmodo.cropper.CropImage;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class CommunityHomeFragment extends BaseFragment implements View.OnClickListener {

    CommunityHomePresenter presenter;
    GetCommunity getCommunity;
    List<GetCommunityMembership> listGetCommunityMembership;
    boolean isMemberORModerator;
    boolean isModeratorORAdmin;
    File file1;
    String fileName;
    private TransferUtility transferUtility;
    Dialog dialog;
    ImageView imgCommunityProfilePic;
    ProgressBar pbImage, pbCover;
    private AppHelper appHelper;

    List<BraneZaBusinessCommunity> listBraneZaBusinessCommunities;
    GetUser getUser;
    String strImageUri;

    private void paymentWebview(String uuid, String featurelist, String userId) {
        JsonObject paymentObject = new JsonObject();

        // Tokens are fetched first and the device key second. Each callback posts back to the UI
        // thread before building the request or touching the fragment manager. If either call
        // fails, the error handler is empty and no dialog appears.
        AWSMobileClient.getInstance().getTokens(new com.amazonaws.mobile.client.Callback<Tokens>() {
            @Override
            public void onResult(Tokens result) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Retrieve the device that is currently signed in to add its key to the payment request.
                        AWSMobileClient.getInstance().getDeviceOperations().get(new com.amazonaws.mobile.client.Callback<Device>() {
                            @Override
                            public void onResult(final Device device) {
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            paymentObject.addProperty("communitymembershipuuid", uuid);
                                            paymentObject.addProperty("communitymemberuserid", userId);
                                            paymentObject.addProperty("communityid", getCommunity.id);
                                            paymentObject.addProperty("featureid", featurelist);
                                            paymentObject.addProperty("userpoolid", "YOUR_USER_POOL_ID");
                                            paymentObject.addProperty("identitypoolid", "YOUR_IDENTITY_POOL_ID");
                                            paymentObject.addProperty("clientid", "YOUR_CLIENT_ID");
                                            paymentObject.addProperty("region", "ap-southeast-1");
                                            paymentObject.addProperty("sub", PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.AWS_SUB_ID));
                                            paymentObject.addProperty("idtoken", result.getIdToken().getTokenString());
                                            paymentObject.addProperty("accesstoken", result.getAccessToken().getTokenString());
                                            paymentObject.addProperty("refreshtoken", result.getRefreshToken().getTokenString());
                                            paymentObject.addProperty("devicekey", device.getDeviceKey());

                                            FragmentTransaction ft = getFragmentManager().beginTransaction();
                                            // Any fragment already shown under the "dialog" tag is
                                            // removed first, so only one payment dialog is open at
                                            // a time.
                                            Fragment prev = getFragmentManager().findFragmentByTag("dialog");
                                            if (prev != null) {
                                                ft.remove(prev);
                                            }
                                            ft.addToBackStack(null);
                                            WebviewDIalog dialogFragment = WebviewDIalog.newInstance(paymentObject.toString());
                                            // Request code 30 is the code onActivityResult checks
                                            // to route the dialog's result to showSuccessDialog.
                                            dialogFragment.setTargetFragment(CommunityHomeFragment.this, 30);
                                            dialogFragment.show(ft, "dialog");

                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                });
                            }

                            @Override
                            public void onError(final Exception e) {
                            }
                        });
                    }
                });
            }

            @Override
            public void onError(Exception e) {
            }
        });


    }

    /**
     * The "message" key must match the key onActivityResult reads for request code 30.
     */
    public static Intent newWebViewIntent(String jsonExtra) {
        Intent intent = new Intent();
        intent.putExtra("message", jsonExtra);
        return intent;
    }

    private void openSendBirdAPI() {
        // The waiting dialog is shown before the presenter starts the channel lookup.
        WaitingDialog.show(getActivity());
        presenter.getGroupChannel(getCommunity.id);
    }

    private void popupCommunitySettings() {
        BottomSheetDialog mBottomSheetDialog = new BottomSheetDialog(getActivity());
        View sheetView = getActivity().getLayoutInflater().inflate(R.layout.popup_community_settings, null);
        mBottomSheetDialog.setContentView(sheetView);
        TextView coverph = (TextView) sheetView.findViewById(R.id.cover_photo);
        TextView profph = (TextView) sheetView.findViewById(R.id.update_profile);
        TextView lv = (TextView) sheetView.findViewById(R.id.leave_community);


        BottomSheetDialog mBottomSheetDialog1 = new BottomSheetDialog(getActivity());
        View sheetView1 = getActivity().getLayoutInflater().inflate(R.layout.generic_bottom_dialog, null);

        // Index 0 is the membership this screen acts on, so the list must not be empty. A missing
        // community is filled from getCommunity so the visibility check below has data.
        if (listGetCommunityMembership.get(0).community == null) {
            listGetCommunityMembership.get(0).community = getCommunity;
        }
        // Only PUBLIC content visibility turns the action into unfollowing. Any other value,
        // including null, means leaving.
        if (listGetCommunityMembership.get(0).community.contentVisibilityType != null && listGetCommunityMembership.get(0).community.contentVisibilityType.equalsIgnoreCase("PUBLIC")) {
            lv.setText("Unfollow Community");
        }
        else {
            lv.setText("Leave Community");
        }
        TextView communitySetting = (TextView) sheetView.findViewById(R.id.community_settings);


        TextView reportcoverph = (TextView) sheetView.findViewById(R.id.report_cover_photo);
        TextView reportprofph = (TextView) sheetView.findViewById(R.id.report_profile_photo);
        TextView reportcom = (TextView) sheetView.findViewById(R.id.report_community);
        if (isModeratorORAdmin) {
            reportcom.setVisibility(View.GONE);
        } else {
            reportcom.setVisibility(View.VISIBLE);
        }


        // Members and moderators who have the business list loaded see report options and no edit
        // options. Everyone else, including anyone whose list is null, gets edit options and
        // neither leave nor report.
        if (isMemberORModerator && listBraneZaBusinessCommunities != null) {

            coverph.setVisibility(View.GONE);
            profph.setVisibility(View.GONE);
            communitySetting.setVisibility(View.GONE);

            boolean isPresent = false;

            // The loop does not stop early. Any active entry whose id matches this community hides
            // the leave option.
            for (int i = 0; i < listBraneZaBusinessCommunities.size(); i++) {
                if (listGetCommunityMembership.get(0).communityId.equalsIgnoreCase(listBraneZaBusinessCommunities.get(i).collabdeenid)) {
                    if (listBraneZaBusinessCommunities.get(i).active) {
                        lv.setVisibility(View.GONE);
                        isPresent = true;
                    }
                }
            }

            if (!isPresent) {
                lv.setVisibility(View.VISIBLE);
            }
            reportcoverph.setVisibility(View.VISIBLE);
            reportprofph.setVisibility(View.VISIBLE);
            reportcom.setVisibility(View.VISIBLE);

        } else {
            coverph.setVisibility(View.VISIBLE);
            profph.setVisibility(View.VISIBLE);
            communitySetting.setVisibility(View.VISIBLE);
            lv.setVisibility(View.GONE);

            reportcoverph.setVisibility(View.GONE);
            reportprofph.setVisibility(View.GONE);
            reportcom.setVisibility(View.GONE);

        }

        // The cover photo report and the profile photo report open the same generic sheet.
        reportcoverph.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                mBottomSheetDialog.dismiss();
                mBottomSheetDialog1.setContentView(sheetView1);
                mBottomSheetDialog1.show();

            }
        });
        reportprofph.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                mBottomSheetDialog.dismiss();
                mBottomSheetDialog1.setContentView(sheetView1);
                mBottomSheetDialog1.show();

            }
        });
        reportcom.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                mBottomSheetDialog.dismiss();

                ReportingDialogSheet.newInstance("", listGetCommunityMembership.get(0).communityId, "COMMUNITY", Utils.resourceVersion).show(getActivity().getSupportFragmentManager(), "ReportingDialogSheet");

            }
        });
        coverph.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                mBottomSheetDialog.dismiss();
                // A cover photo is cropped 4:3 and tagged 0. The profile photo below is cropped
                // 1:1 and tagged 1. Both use request code 203, and onActivityResult tells them
                // apart by the UPLOADPIC extra.
                Intent intent = CropImage.activity(null)
                        .setAspectRatio(4, 3)
                        .getIntent(getContext());

                intent.putExtra(PreferencesManager.PrefKey.UPLOADPIC, 0);
                startActivityForResult(intent, 203);
            }
        });

        profph.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                mBottomSheetDialog.dismiss();

                Intent intent = CropImage.activity(null)
                        .setAspectRatio(1, 1)
                        .getIntent(getContext());
                intent.putExtra(PreferencesManager.PrefKey.UPLOADPIC, 1);
                startActivityForResult(intent, 203);
            }
        });

        lv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                // Anonymous users are sent to sign up instead of being allowed to leave.
                if (getUser.type.equalsIgnoreCase(PreferencesManager.PrefKey.ANONYMOUS)) {
                    SignUpDialog signUpDialog = new SignUpDialog();
                    signUpDialog.show(getActivity().getSupportFragmentManager(), "SignUpDialog");
                    return;
                }
                BottomSheetDialog dialog = new BottomSheetDialog(getActivity());
                View sheet = getActivity().getLayoutInflater().inflate(R.layout.leave_community_dialog, null);
                dialog.setContentView(sheet);
                Button leaveconfirm = (Button) sheet.findViewById(R.id.leaveconfirm);

                final ProgressBar loading_spinner = (ProgressBar) sheet.findViewById(R.id.loading_spinner);
                loading_spinner.setVisibility(View.GONE);
                leaveconfirm.setVisibility(View.VISIBLE);

                leaveconfirm.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The spinner replaces the confirm button and both sheets close before the
                        // delete request starts.
                        showProgressDialog();

                        loading_spinner.setVisibility(View.VISIBLE);
                        leaveconfirm.setVisibility(View.GONE);
                        dialog.dismiss();
                        mBottomSheetDialog.dismiss();
                        // The membership uuid, community id and user id all come from the first
                        // membership entry.
                        presenter.deleteCommunityMembership(listGetCommunityMembership.get(0).uuid, listGetCommunityMembership.get(0).communityId, listGetCommunityMembership.get(0).userId);
                    }
                });

                dialog.show();

            }
        });

        communitySetting.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                mBottomSheetDialog.dismiss();
                List<CustomerSupport> lisdata = new ArrayList<>();
                Gson gson = new Gson();
                // The "customer_ticket" preference must hold a JSON list. The first entry with id
                // "COMM_SETTING" is opened, either in an external viewer when isExt is set or in
                // the in-app WebView otherwise.
                lisdata = gson.fromJson(PreferencesManager.getInstance().getString("customer_ticket"), new TypeToken<List<CustomerSupport>>() {
                }.getType());

                for (int i = 0; i < lisdata.size(); i++) {
                    if (lisdata.get(i).id.equalsIgnoreCase("COMM_SETTING")) {
                        if (lisdata.get(i).isExt) {
                            final Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse(lisdata.get(i).url));
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent(getActivity(), WebViewActivity.class);
                            intent.putExtra("URL", lisdata.get(i).url);
                            intent.putExtra("title", "Community Setting");
                            startActivity(intent);
                        }
                        break;
                    }
                }
            }
        });
        mBottomSheetDialog.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 203) {
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            if (resultCode == Activity.RESULT_OK) {
                try {

                    // A result without this extra is treated as a cover photo (0).
                    int uploadValue = data.getIntExtra(PreferencesManager.PrefKey.UPLOADPIC, 0);
                    strImageUri = result.getUri().getPath();

                    Uri resultUri = result.getUri();


                    // The bitmap is decoded before the upload starts. A failure here skips the
                    // upload, and the spinners below are never shown.
                    Bitmap imgbitmap = MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(), resultUri);


                    // For a profile picture, the picture is hidden behind its spinner. For a cover
                    // photo, only the cover spinner is shown.
                    if (uploadValue == 1) {
                        imgCommunityProfilePic.setVisibility(View.GONE);
                        pbImage.setVisibility(View.VISIBLE);
                    } else if (uploadValue == 0) {
                        pbCover.setVisibility(View.VISIBLE);
                    }
                    beginUpload(strImageUri, uploadValue, imgbitmap);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (requestCode == 30) {
            // The payment dialog returns a JSON string under "message".
            showSuccessDialog(data.getStringExtra("message"));

        }
    }

    private void showSuccessDialog(String message) {
        BottomSheetDialog dialogBottom = new BottomSheetDialog(getActivity());
        View layout = getActivity().getLayoutInflater().inflate(R.layout.dialog_succes_members, null);
        dialogBottom.setContentView(layout);
        // The dialog cannot be cancelled, so it closes only through iv_cancel, which also triggers
        // the refresh.
        dialogBottom.setCancelable(false);
        TextView tvContainer = (TextView) layout.findViewById(R.id.tv_success);
        TextView tvLabell = (TextView) layout.findViewById(R.id.tv_label);

        // Only "displayHtml" and "success" are read. A missing key leaves the layout's default
        // text. "success" counts only when it equals "true", ignoring case. Malformed JSON is
        // logged and the dialog still opens.
        try {
            JSONObject jsonObject = new JSONObject(message);

            if (jsonObject.has("displayHtml")) {
                tvContainer.setText(Html.fromHtml(jsonObject.getString("displayHtml")));
            }
            if (jsonObject.has("success")) {
                if (jsonObject.getString("success").equalsIgnoreCase("true")) {
                    tvLabell.setText("Success");
                } else {
                    tvLabell.setText("Failed");
                }
            }


        } catch (JSONException e) {
            e.printStackTrace();
        }
        ImageView iv_cancel = (ImageView) layout.findViewById(R.id.iv_cancel);
        iv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogBottom.dismiss();
                FragmentTransaction ft = getFragmentManager().beginTransaction();
                // Turning reordering off keeps the detach and attach steps as two separate
                // operations, so they are not merged into a no-op. Detaching and re-attaching this
                // fragment rebuilds its view, which shows the community state after payment.
                if (Build.VERSION.SDK_INT >= 26) {
                    ft.setReorderingAllowed(false);
                }
                ft.detach(CommunityHomeFragment.this).attach(CommunityHomeFragment.this).commit();
            }
        });

        dialogBottom.show();
    }

    @Override
    public void onStart() {

        super.onStart();
        // Registration happens on every start, and the business list is reloaded each time. A
        // failure to read it is only logged.
        EventBus.getDefault().register(this);

        try {
            getMultiAdminValue();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void getMultiAdminValue() {

        String json = PreferencesManager.getInstance().getString("cd_business_community");
        Gson gson = new Gson();
        listBraneZaBusinessCommunities = new ArrayList<>();
        // Gson returns null for a missing preference, which leaves the list null;
        // popupCommunitySettings then takes its admin branch. If the JSON is malformed, the
        // exception reaches onStart's catch and the empty list set just above remains.
        listBraneZaBusinessCommunities = gson.fromJson(json, new TypeToken<List<BraneZaBusinessCommunity>>() {
        }.getType());


    }

    // Attaches a file to the upload request
    private void beginUpload(String filePath, int uploadValue, Bitmap imgbitmap) {
        // A null path returns without uploading, so any spinner shown by the caller stays visible.
        if (filePath == null) {
            return;
        }
        file1 = new File(filePath);

        transferUtility = this.appHelper.getTransferUtility(getActivity());
        ObjectMetadata metadata = new ObjectMetadata();
        if (uploadValue == 0) {
            // Cover photos and profile photos are stored under the same key pattern and differ
            // only in the tagging metadata.
            metadata.addUserMetadata("x-amz-tagging", getCoverObjectTag());
            // The object key is "public/img/or/<identity id>/<random UUID><extension>". For
            // example, "crop.jpg" gives ".../<uuid>.jpg". A name with no dot makes substring(-1)
            // throw, and the catch in onActivityResult absorbs it.
            fileName = "public/img/or/" + AWSMobileClient.getInstance().getIdentityId() + "/" + UUID.randomUUID().toString() + file1.getName().substring(file1.getName().lastIndexOf("."));
        } else if (uploadValue == 1) {
            metadata.addUserMetadata("x-amz-tagging", getObjectTag());
            fileName = "public/img/or/" + AWSMobileClient.getInstance().getIdentityId() + "/" + UUID.randomUUID().toString() + file1.getName().substring(file1.getName().lastIndexOf("."));
        }

        TransferObserver observer = transferUtility.upload(fileName, file1,metadata);
        // The listener receives the upload kind and the decoded bitmap so it can update the
        // matching view once the transfer finishes.
        observer.setTransferListener(new UploadListener(uploadValue, imgbitmap));



    }

    /**
     * The user's first name and the raw profile JSON are cached before the progress dialog is
     * dismissed and the screen goes back.
     */
    public void onGetProfileSuccess(JsonObject response) {
        final Gson gson = new Gson();
        GetUser logUser = gson.fromJson(response.toString(), GetUser.class);
        PreferencesManager.getInstance().put(PreferencesManager.PrefKey.USER_NAME, logUser.firstName);
        PreferencesManager.getInstance().put(PreferencesManager.PrefKey.USER_JSON, response.toString());
        dismissProgressDialog();
        getActivity().onBackPressed();
    }
}
