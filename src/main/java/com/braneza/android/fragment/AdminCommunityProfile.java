/*
 * Lets the admin pick, crop and upload a profile picture for a community being created, then
 * passes the result to the next setup step. The community JSON arrives in the arguments and is
 * parsed into a GetCommunity whose name, country and id fill the screen and the S3 tags. A tap on
 * the photo label starts a square crop. The cropped file is uploaded through TransferUtility, and
 * when the transfer completes an AsyncTask writes the object tags, after which the Next label is
 * shown again. Upload listeners are detached in onPause and reattached to unfinished uploads in
 * onResume. A tap on Next forwards the local crop path and the unchanged community JSON.
 */
package com.braneza.android.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.amazonaws.mobile.client.AWSMobileClient;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferObserver;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferType;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility;
import com.amazonaws.services.s3.AmazonS3Client;
import com.amazonaws.services.s3.model.ObjectMetadata;
import com.amazonaws.services.s3.model.ObjectTagging;
import com.amazonaws.services.s3.model.SetObjectTaggingRequest;
import com.amazonaws.services.s3.model.Tag;
import com.braneza.android.BraneZaApplication;
import com.braneza.android.MainTabsActivity;
import com.braneza.android.R;
import com.braneza.android.model.GetCommunity;
import com.braneza.android.services.AppHelper;
import com.braneza.android.services.Utils;
import com.braneza.android.utils.FragmentToolbarJ;
import com.braneza.android.utils.PreferencesManager;
import com.google.gson.Gson;
import com.theartofdev.edmodo.cropper.CropImage;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

public class AdminCommunityProfile extends BaseFragment implements View.OnClickListener {
    public MainTabsActivity getMain() {
        return MainTabsActivity.getInstance();
    }

    private static final String TAG = "SavedInstanceFragment";
    View mRoot;
    TextView communityName, communityCountry, community_profile_txt1, community_profile_txt2, community_profile_txt3,
            profile_photo, name_next_community;
    ImageView communityProfilePic;
    ProgressBar loading_spinner;
    String profileimgData, Communityresponse;
    GetCommunity getCommunity;
    String fileName;
    File file1;
    private AppHelper appHelper;

    private AmazonS3Client s3;
    private TransferUtility transferUtility;
    private List<TransferObserver> observers;
    private ArrayList<HashMap<String, Object>> transferRecordMaps;

    private Bundle mInstanceBundle = null;

    /**
     * Merges extra arguments into mInstanceBundle and returns this for chaining. The first call
     * keeps the given bundle itself; later calls copy its entries in with putAll, so a repeated
     * key takes the newer value.
     */
    public AdminCommunityProfile pushData(Bundle bundle) {
        if (mInstanceBundle == null) {
            this.mInstanceBundle = bundle;
        } else {
            this.mInstanceBundle.putAll(bundle);
        }
        return this;
    }

    public AdminCommunityProfile() {
        // Asks the framework to keep this instance across activity recreation instead of
        // rebuilding it.
        setRetainInstance(true);
    }

    /**
     * Returns the fragment already registered under TAG in the given manager, or a new one; a new
     * instance is not added to the manager here, so the caller must attach it.
     */
    public static final AdminCommunityProfile getInstance(FragmentManager fragmentManager) {
        AdminCommunityProfile fragment = (AdminCommunityProfile) fragmentManager.findFragmentByTag(TAG);
        if (fragment == null) {
            fragment = new AdminCommunityProfile();

        }
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRoot = inflater.inflate(R.layout.layout_community_profile, container, false);
        initData(mRoot);
        return mRoot;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setUpToolbar(mRoot);
        initUI();
    }

    @Override
    public void initData(View mRoot) {
        super.initData(mRoot);
        appHelper = new AppHelper();
        // The S3 client uses the AWS mobile client as its credentials source; in this class it is
        // used only for the tagging call after an upload completes.
        s3 = new AmazonS3Client(AWSMobileClient.getInstance());
        transferUtility = appHelper.getTransferUtility(getMain());
        transferRecordMaps = new ArrayList<HashMap<String, Object>>();

        if (getArguments() != null) {
            profileimgData = getArguments().getString(PreferencesManager.PrefKey.COMMUNITY_PROFILE);
            Communityresponse = getArguments().getString(PreferencesManager.PrefKey.COMMUNITY_JSON);
            // Communityresponse is kept as raw JSON so it can be passed on unchanged, while the
            // parsed copy supplies the name, country and id.
            getCommunity = new Gson().fromJson(Communityresponse, GetCommunity.class);
        }
        loading_spinner = mRoot.findViewById(R.id.loading_spinner);

        communityProfilePic = mRoot.findViewById(R.id.communityProfilePic);
        communityName = mRoot.findViewById(R.id.communityName);
        communityName.setTypeface(BraneZaApplication.mRegularFont);
        // These lines read fields of getCommunity directly, so the arguments must carry
        // COMMUNITY_JSON with a name and a location.address.country.
        communityName.setText(getCommunity.name);
        communityCountry = mRoot.findViewById(R.id.communityCountry);
        communityCountry.setTypeface(BraneZaApplication.mRegularFont);
        communityCountry.setText(getCommunity.location.address.country);
        community_profile_txt1 = mRoot.findViewById(R.id.community_profile_txt1);
        community_profile_txt1.setTypeface(BraneZaApplication.mLightFont);
        community_profile_txt2 = mRoot.findViewById(R.id.community_profile_txt2);
        community_profile_txt2.setTypeface(BraneZaApplication.mRegularFont);
        community_profile_txt3 = mRoot.findViewById(R.id.community_profile_txt3);
        community_profile_txt3.setTypeface(BraneZaApplication.mRegularFont);
        profile_photo = mRoot.findViewById(R.id.profile_photo);
        profile_photo.setTypeface(BraneZaApplication.mRegularFont);
        name_next_community = mRoot.findViewById(R.id.name_next_community);
        name_next_community.setTypeface(BraneZaApplication.mRegularFont);
        name_next_community.setOnClickListener(this);

    }

    @Override
    public void initUI() {
        super.initUI();
        // A previously chosen image arrives as Base64 text; it is decoded only when
        // Utils.validateString accepts it, and a failed decode gives a null bitmap.
        if (Utils.validateString(profileimgData)) {
            Bitmap decodedByte = StringToBitMap(profileimgData);
            communityProfilePic.setImageBitmap(decodedByte);
        }


        profile_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The cropper is asked for a 1:1 crop scaled to 500 by 500 pixels; its result
                // comes back in onActivityResult under CROP_IMAGE_ACTIVITY_REQUEST_CODE.
                Intent intent = CropImage.activity(null)
                        .setAspectRatio(1, 1)
                        .setRequestedSize(500, 500)
                        .getIntent(getContext());
                // The photo label and the Next label are restyled before the crop starts, whether
                // or not the user finishes cropping.
                profile_photo.setBackgroundResource(R.drawable.beforeclick);
                profile_photo.setTextColor(getResources().getColor(R.color.brownish_grey));
                name_next_community.setBackgroundColor(getResources().getColor(R.color.dark_sky_blue));
                startActivityForResult(intent, CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE);
            }
        });
    }

    @Override
    public void setUpToolbar(View mRoot) {
        super.setUpToolbar(mRoot);
    }

    @Override
    public void onUserVisibleChanged(boolean isVisible) {
        super.onUserVisibleChanged(isVisible);
        if (isVisible) {
            try {
                if (getMain().getCurrentFragmentName() instanceof AdminCommunityProfile
                        || getMain().getCurrentFragmentName() == null) {
                    setUpToolbar2(new FragmentToolbarJ.Builder().hideToolbar().build(), getMain().getToolbarCD(), AdminCommunityProfile.class.getSimpleName());
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    String ImageUri;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the cropper's request code is handled; a crop that does not return RESULT_OK leaves
        // ImageUri and the picture unchanged.
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            if (resultCode == Activity.RESULT_OK) {
                try {

                    // ImageUri holds the local file path of the cropped image; it is the value
                    // Next forwards and the path beginUpload reads.
                    ImageUri = result.getUri().getPath();

                    Uri resultUri = result.getUri();
                    Bitmap bitmap = MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(), resultUri);

                    new BitmapDrawable(getActivity().getResources(), bitmap);
                    communityProfilePic.setImageURI(resultUri);
                    beginUpload(ImageUri);

                } catch (Exception e) {
                    // Any failure while reading the crop result clears ImageUri, so Next forwards
                    // null.
                    ImageUri = null;
                }

            }
        }
    }

    /**
     * Decodes Base64 text with default flags into a bitmap. Malformed Base64 is caught and gives
     * null, and BitmapFactory also returns null for bytes that are not an image.
     */
    public Bitmap StringToBitMap(String encodedString) {
        try {
            byte[] encodeByte = Base64.decode(encodedString, Base64.DEFAULT);
            Bitmap bitmap = BitmapFactory.decodeByteArray(encodeByte, 0, encodeByte.length);
            return bitmap;
        } catch (Exception e) {
            e.getMessage();
            return null;
        }
    }

    private void beginUpload(String filePath) {
        if (filePath == null) {
            return;
        }
        // Next stays hidden until tagging ends in ObJectTaggingAsync.onPostExecute, or the upload
        // fails.
        loading_spinner.setVisibility(View.VISIBLE);
        name_next_community.setVisibility(View.GONE);
        file1 = new File(filePath);
        // The key is built from the identity id, a random UUID and the original extension. For a
        // crop file named crop.jpg it becomes public/img/or/<identity id>/<uuid>.jpg, so repeated
        // uploads do not share a key.
        fileName = "public/img/or/" + AWSMobileClient.getInstance().getIdentityId() + "/" + UUID.randomUUID().toString() + file1.getName().substring(file1.getName().lastIndexOf("."));
        ObjectMetadata metadata = new ObjectMetadata();
        // The same tag string is attached as user metadata under x-amz-tagging when the upload
        // starts; the tags are written again with setObjectTagging once it completes.
        metadata.addUserMetadata("x-amz-tagging", getObjectTag());
        TransferObserver observer = transferUtility.upload(fileName, file1, metadata);
        // The completion handler tags the key of the transfer that completed.
        observer.setTransferListener(new UploadListener());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebuilds the transfer records and reattaches the listeners that onPause removed.
        initData();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Detaches the listeners from every known upload, because those listeners update this
        // fragment's views. observers stays null until initData has run.
        if (observers != null && !observers.isEmpty()) {
            for (TransferObserver observer : observers) {
                observer.cleanTransferListener();
            }
        }
    }

    private void initData() {
        transferRecordMaps.clear();
        // Use TransferUtility to get all upload transfers.
        observers = transferUtility.getTransfersWithType(TransferType.UPLOAD);
        TransferListener listener = new UploadListener();
        for (TransferObserver observer : observers) {
            // Record each transfer in transferRecordMaps
            HashMap<String, Object> map = new HashMap<>();
            appHelper.fillMap(map, observer, false);
            transferRecordMaps.add(map);

            // Sets listeners to in progress transfers
            if (TransferState.WAITING.equals(observer.getState())
                    || TransferState.WAITING_FOR_NETWORK.equals(observer.getState())
                    || TransferState.IN_PROGRESS.equals(observer.getState())) {
                observer.setTransferListener(listener);
            }
        }
    }

    /**
     * COMPLETED triggers tagging; errors, FAILED and CANCELED restore Next; progress is not acted on.
     */
    private class UploadListener implements TransferListener {
        @Override
        public void onError(int id, Exception ex) {
            onUploadFailed();
        }

        /**
         * Clears ImageUri so Next forwards no path, and restores the Next label that beginUpload
         * hid.
         */
        private void onUploadFailed() {
            ImageUri = null;
            loading_spinner.setVisibility(View.GONE);
            name_next_community.setVisibility(View.VISIBLE);
        }

        @Override
        public void onProgressChanged(int id, long current, long total) {

        }

        @Override
        public void onStateChanged(int id, com.amazonaws.mobileconnectors.s3.transferutility.TransferState state) {
            // The state name is compared without regard to case, which for this enum matches only
            // COMPLETED.
            if (state.name().equalsIgnoreCase("COMPLETED")) {
                // Tag the uploaded object
                TransferObserver done = transferUtility.getTransferById(id);
                // If the observer for this id can no longer be found, the key of the most recent
                // upload from beginUpload is tagged instead.
                new ObJectTaggingAsync().execute(done != null ? done.getKey() : fileName);
            } else if (TransferState.FAILED.equals(state) || TransferState.CANCELED.equals(state)) {
                onUploadFailed();
            }
        }
    }

    public String getObjectTag() {
        // Builds the tags in query-string form. With user id u1 and community id c9 it returns
        // uploadedBy=u1&resourceId=c9&resourceType=COMMUNITY&type=CommunityProfilePic&ownerResType=COMMUNITY&ownerResId=c9.
        return "uploadedBy=" + PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_ID, "") + "&resourceId=" + getCommunity.id + "&resourceType=COMMUNITY&type=CommunityProfilePic&ownerResType=COMMUNITY&ownerResId=" + getCommunity.id;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.name_next_community) {
            Bundle bundle = new Bundle();
            // ImageUri is the local crop path, or null when no crop succeeded or the upload
            // failed; the community JSON is forwarded as it was received.
            bundle.putString(PreferencesManager.PrefKey.COMMUNITY_PROFILE, ImageUri);
            bundle.putString(PreferencesManager.PrefKey.COMMUNITY_JSON, Communityresponse);
            AdminCommunityCover adminCommunityCover =new AdminCommunityCover();
            adminCommunityCover.setArguments(bundle);
            getActivity().getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.main_container_wrapper, adminCommunityCover)
                    .addToBackStack(TAG)
                    .commit();
        }
    }

    class ObJectTaggingAsync extends AsyncTask<String, Integer, String> {

        @Override
        protected String doInBackground(String... params) {
            // Receives the S3 key of the uploaded object as its only parameter.
            String filename = params[0];
            List<Tag> tagSet = new ArrayList<>();
            String userid = PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_ID, "");
            Tag tag1 = new Tag("uploadedBy", userid);

            tagSet.add(tag1);
            tagSet.add(new Tag("resourceType", "COMMUNITY"));
            String commuinityID = getCommunity.id;
            tagSet.add(new Tag("resourceId", commuinityID));
            tagSet.add(new Tag("ownerResType", "COMMUNITY"));
            tagSet.add(new Tag("ownerResId", getCommunity.id));
            tagSet.add(new Tag("type", "CommunityProfilePic"));
            // A tagging failure is only printed; the task still returns the key, so onPostExecute
            // shows Next either way.
            try {
                s3.setObjectTagging(new SetObjectTaggingRequest("cu-cd-pr-ugc-sg", filename, new ObjectTagging(tagSet)));
            } catch (Exception e) {
                e.printStackTrace();
            }

            return filename;
        }

        @Override
        protected void onPostExecute(String file) {
            super.onPostExecute(file);
            // Runs on the main thread, so it can restore the Next label that beginUpload hid.
            loading_spinner.setVisibility(View.GONE);
            name_next_community.setVisibility(View.VISIBLE);
        }
    }


}
