/*
 * Lets the user pick a cover photo for a community, shows it behind the community's name and
 * country, uploads it to S3 and tags it, then moves on to CommunityTabFragment. The community JSON
 * and the profile image path arrive in the fragment arguments and are forwarded unchanged,
 * together with the cropped cover's path, in the next fragment's bundle. Picking a cover opens the
 * cropper, and onActivityResult then calls beginUpload. Its UploadListener starts
 * ObJectTaggingAsync when the transfer completes, and the spinner replaces the Next button
 * meanwhile. A second chain runs PostApi, the storage permission request, onPermissionsGranted,
 * UploadListenerPost and ObJectTaggingPostAsync: it creates an announcement post, uploads a random
 * default image from Remote Config and tags it with the post's id. Both chains read shared outer
 * fields such as getCommunity, fileName, getDeenPost and the views.
 */
package com.braneza.android.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.amazonaws.mobile.client.AWSMobileClient;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferObserver;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;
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
import com.braneza.android.model.GetDeenPost;
import com.braneza.android.model.HomescreenImages;
import com.braneza.android.services.APIsInterface;
import com.braneza.android.services.AppHelper;
import com.braneza.android.services.ServiceGenerator;
import com.braneza.android.services.Utils;
import com.braneza.android.utils.FragmentToolbarJ;
import com.braneza.android.utils.PermissionHelper;
import com.braneza.android.utils.PreferencesManager;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import com.theartofdev.edmodo.cropper.CropImage;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;
import java.util.UUID;

import org.commonmark.node.Node;
import org.commonmark.parser.Parser;
import org.commonmark.renderer.html.HtmlRenderer;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements View.OnClickListener only for the Next button, which initData registers; the cover
 * picker uses its own anonymous listener.
 */
public class AdminCommunityCover extends BaseFragment implements View.OnClickListener {
    View mRoot;
    private FirebaseRemoteConfig mFirebaseRemoteConfig;
    TextView community_cover_txt1, community_cover_txt2, community_cover_txt3, cover_photo, cover_next_community;
    TextView communityName, communityCountry;
    LinearLayout cover_bg;
    ProgressBar loading_spinner;
    ImageView ProfiPic;
    /**
     * ImageUri holds the plain filesystem path of the cropped cover and stays null until a crop
     * succeeds; Communityresponse keeps the raw community JSON so it can be forwarded as-is;
     * profileimgData is a local file path of the profile image.
     */
    String ImageUri, Communityresponse, profileimgData;

    private TransferUtility transferUtility;
    private AmazonS3Client s3;
    /**
     * Key of the most recent cover upload, built in beginUpload; each UploadListener copies it
     * when constructed.
     */
    String fileName;
    File file1;
    /**
     * Default post images parsed from Remote Config in onStart; onPermissionsGranted picks one at
     * random, so the list must be filled by then.
     */
    List<HomescreenImages> mHomeImagesArray;
    private static final String TAG = "AdminCommunityCover";
    private AppHelper appHelper;
    GetCommunity getCommunity;
    public static final int REQUEST_LOCATION_PERMISSIONS_CODE = 10;
    /**
     * Post returned by the create-post call in PostApi; UploadListenerPost reads its id once the
     * default image upload completes.
     */
    GetDeenPost getDeenPost;

    @Override
    public void onStart() {
        super.onStart();
        mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();

        // The callback runs whether or not the fetch succeeded, because it never checks
        // task.isSuccessful(), and it parses whatever value is active. It is registered again on
        // every onStart, replacing the list each time.
        mFirebaseRemoteConfig.fetchAndActivate().addOnCompleteListener(getMain(),
                new OnCompleteListener<Boolean>() {
                    @Override
                    public void onComplete(@NonNull Task<Boolean> task) {
                        String attributes = mFirebaseRemoteConfig.getString("CD_DEFAULT_POST_IMAGE");
                        Gson gson = new Gson();
                        Type type = new TypeToken<List<HomescreenImages>>() {
                        }.getType();
                        mHomeImagesArray = gson.fromJson(attributes, type);
                    }
                });
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRoot = inflater.inflate(R.layout.layout_community_cover_photo, container, false);
        // mRoot must be assigned before initData runs, because initData finds every view through
        // mRoot rather than through its parameter.
        initData(mRoot);
        return mRoot;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after onCreateView, so initUI can rely on the views bound in initData.
        setUpToolbar(mRoot);
        initUI();
    }

    @Override
    public void initData(View view) {
        super.initData(view);
        appHelper = new AppHelper();
        s3 = new AmazonS3Client(AWSMobileClient.getInstance());
        // getCommunity is parsed only when arguments exist, but the lines below dereference it,
        // down to location.address.country. The fragment must therefore be created with
        // COMMUNITY_JSON holding those fields.
        if (getArguments() != null) {
            profileimgData = getArguments().getString(PreferencesManager.PrefKey.COMMUNITY_PROFILE);
            Communityresponse = getArguments().getString(PreferencesManager.PrefKey.COMMUNITY_JSON);
            getCommunity = new Gson().fromJson(Communityresponse, GetCommunity.class);
        }

        communityName = mRoot.findViewById(R.id.communityName);
        communityName.setTypeface(BraneZaApplication.mRegularFont);
        communityName.setText(getCommunity.name);

        communityCountry = mRoot.findViewById(R.id.communityCountry);
        communityCountry.setTypeface(BraneZaApplication.mRegularFont);
        communityCountry.setText(getCommunity.location.address.country);

        loading_spinner = mRoot.findViewById(R.id.loading_spinner);

        ProfiPic = mRoot.findViewById(R.id.ProfiPic);

        cover_bg = mRoot.findViewById(R.id.cover_bg);

        community_cover_txt1 = mRoot.findViewById(R.id.community_cover_txt1);
        community_cover_txt1.setTypeface(BraneZaApplication.mLightFont);

        community_cover_txt2 = mRoot.findViewById(R.id.community_cover_txt2);
        community_cover_txt2.setTypeface(BraneZaApplication.mRegularFont);

        community_cover_txt3 = mRoot.findViewById(R.id.community_cover_txt3);
        community_cover_txt3.setTypeface(BraneZaApplication.mRegularFont);

        cover_photo = mRoot.findViewById(R.id.cover_photo);
        cover_photo.setTypeface(BraneZaApplication.mRegularFont);

        cover_next_community = mRoot.findViewById(R.id.cover_next_community);
        // The fragment itself is the listener, and onClick filters on this view's id.
        cover_next_community.setOnClickListener(this);
        cover_next_community.setTypeface(BraneZaApplication.mRegularFont);

    }

    @Override
    public void initUI() {
        super.initUI();
        // profileimgData is a file path, not a URI string, so it is wrapped in a File before
        // becoming a file URI.
        if (profileimgData != null) {
            File imgFile1 = new File(profileimgData);
            ProfiPic.setImageURI(Uri.fromFile(imgFile1));
        }

        cover_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The 4:3 ratio fixes the crop shape, and the result comes back in
                // onActivityResult under CROP_IMAGE_ACTIVITY_REQUEST_CODE.
                Intent intent = CropImage.activity(null)
                        .setAspectRatio(4, 3)
                        .getIntent(getContext());
                // Both buttons are restyled before the cropper opens, so the new style stays even
                // if the crop is cancelled.
                cover_photo.setBackgroundResource(R.drawable.beforeclick);
                cover_photo.setTextColor(getResources().getColor(R.color.brownish_grey));
                cover_next_community.setBackgroundColor(getResources().getColor(R.color.dark_sky_blue));
                startActivityForResult(intent, CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE);

            }
        });

    }

    @Override
    public void setUpToolbar(View view) {
        super.setUpToolbar(view);
    }

    @Override
    public void onUserVisibleChanged(boolean isVisibleToUser) {
        super.onUserVisibleChanged(isVisibleToUser);
        if(isVisibleToUser){
            try {
                // The toolbar is hidden only when this fragment is the activity's current one or
                // none is recorded yet; any exception from the lookup is printed and ignored.
                if (getMain().getCurrentFragmentName() instanceof AdminCommunityCover || getMain().getCurrentFragmentName() == null) {
                    setUpToolbar2(
                            new FragmentToolbarJ.Builder()
                                    .hideToolbar()
                                    .build(),getMain().getToolbarCD(),AdminCommunityCover.class.getSimpleName());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public MainTabsActivity getMain() {
        // Uses the static MainTabsActivity instance, not getActivity(). Remote Config, the
        // toolbar, PermissionHelper and TransferUtility all receive this instance.
        return MainTabsActivity.getInstance();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.cover_next_community) {
            // Showing the spinner and hiding Next keeps the button from being tapped again while
            // the transaction is committed.
            loading_spinner.setVisibility(View.VISIBLE);
            cover_next_community.setVisibility(View.GONE);
            Bundle bundle = new Bundle();
            // ImageUri is null if no crop has succeeded, and the bundle then carries null for the
            // cover.
            bundle.putString(PreferencesManager.PrefKey.COMMUNITY_PROFILE_COVER, ImageUri);
            bundle.putString(PreferencesManager.PrefKey.COMMUNITY_PROFILE, profileimgData);
            bundle.putString(PreferencesManager.PrefKey.COMMUNITY_JSON, Communityresponse);
            bundle.putBoolean(PreferencesManager.PrefKey.USER_API, true);
            CommunityTabFragment fragment1 = new CommunityTabFragment();
            fragment1.setArguments(bundle);
            // Using replace with addToBackStack lets Back return here;
            // ObJectTaggingPostAsync.onPostExecute repeats the same navigation.
            getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.main_container_wrapper, fragment1)
                    .addToBackStack("AdminCommunityCover").commit();
        }
    }

    /**
     * Creates an announcement post for the community. On a 201 reply it stores the post and
     * continues the default-image chain by asking for storage permission.
     */
    private void PostApi() {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("title", "Assalamualaikum");
        jsonObject.addProperty("contentMarkdown", "Our community is now on BraneZa, follow us for all official announcements and updates.");

        // The same sentence is rendered to HTML with commonmark; as a single paragraph it becomes
        // a p element followed by a newline. escapeHtml(false) passes any raw HTML in the markdown
        // through unescaped.
        Node document = Parser.builder().build().parse("Our community is now on BraneZa, follow us for all official announcements and updates.");
        HtmlRenderer renderer = HtmlRenderer.builder().escapeHtml(false).build();

        jsonObject.addProperty("contentHTML", renderer.render(document));
        jsonObject.addProperty("communityId", getCommunity.id);
        Log.i("keyboard", "keyboard visible: " + PreferencesManager.getInstance().getString
                (PreferencesManager.PrefKey.COMMUNITY_ID, ""));
        jsonObject.addProperty("postType", "ANNOUNCEMENT");
        jsonObject.addProperty("communityType", getCommunity.communityType);

        APIsInterface apIsInterface = ServiceGenerator.createService(APIsInterface.class, Utils.URL_SERVER_ADDRESS);
        apIsInterface.CreateCommunityPost(jsonObject).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // Only a 201 continues the chain. Any other status, or a body that fails
                // Utils.validateString, stops here and nothing further happens.
                if (response.code() == 201) {
                    Log.e("TAG RESPONSE", response.body().toString());
                    if (Utils.validateString(response.body().toString())) {
                        Gson gson = new Gson();
                        getDeenPost = gson.fromJson(response.body().toString(), GetDeenPost.class);
                        // Permission results from this request arrive in onPermissionsGranted.
                        AdminCommunityCover.this.requestStoragePermission();
                    }
                }

            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                Log.e("TAG", t.toString());
                // On a network failure only the spinner is hidden; the Next button is left as it
                // was.
                loading_spinner.setVisibility(View.GONE);
            }
        });
    }


    @Override
    public void onPermissionsGranted(int requestCode, ArrayList<String> perms) {
        super.onPermissionsGranted(requestCode, perms);
        final Random rn = new Random();
        // nextInt(size) yields an index from 0 to size-1, for example 0, 1 or 2 for three images;
        // an empty list makes nextInt throw IllegalArgumentException.
        Picasso.get().load(mHomeImagesArray.get(rn.nextInt(mHomeImagesArray.size())).ImageURL).into(new Target() {
            @Override
            public void onBitmapLoaded(final Bitmap bitmap, Picasso.LoadedFrom from) {
                try {
                    String root = Environment.getExternalStorageDirectory().toString();
                    // The JPEG is written under a collabpost folder on external storage, which
                    // needs the storage permission granted just before; mkdirs creates the folder
                    // on first use.
                    File myDir = new File(root + "/collabpost");
                    if (!myDir.exists()) {
                        myDir.mkdirs();
                    }
                    // The file name is the current Date's toString plus .jpg, and that name alone
                    // becomes the S3 key below.
                    String name = new Date().toString() + ".jpg";
                    myDir = new File(myDir, name);
                    FileOutputStream out = new FileOutputStream(myDir);

                    // Uses JPEG quality 90 of 100. The stream is flushed and closed before the
                    // upload reads the file.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
                    out.flush();
                    out.close();

                    loading_spinner.setVisibility(View.VISIBLE);
                    cover_next_community.setVisibility(View.GONE);

                    transferUtility = appHelper.getTransferUtility(getMain());
                    // Unlike beginUpload, this names the bucket explicitly and uses the bare file
                    // name as key, with no metadata; the listener receives the same name so it can
                    // tag the object later.
                    TransferObserver transferObserver = transferUtility.upload("cu-cd-pr-ugc-sg", myDir.getName(), myDir);
                    transferObserver.setTransferListener(new AdminCommunityCover.UploadListenerPost(myDir.getName()));

                } catch (Exception e) {
                }
            }

            @Override
            public void onBitmapFailed(Exception e, Drawable errorDrawable) {
            }

            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) {
            }
        });

    }

    /**
     * Stores the helper in the permissionHelper field inherited from BaseFragment and passes this
     * fragment as the result callback, so a grant lands in onPermissionsGranted.
     */
    public void requestStoragePermission() {
        Log.d(TAG, "requestLocationPermission() called");
        permissionHelper = PermissionHelper.Builder()
                .with(getMain())
                .requestCode(REQUEST_LOCATION_PERMISSIONS_CODE)
                .setPermissionResultCallback(this)
                .askFor(PermissionHelper.Permission.STORAGE)
                .build();
        permissionHelper.requestPermissions();

    }

    /**
     * Inserts the bitmap into the shared MediaStore and returns the new entry's URI as a string,
     * or null if the insert fails.
     */
    public String getImageUri(Context inContext, Bitmap inImage) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        inImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        String path = MediaStore.Images.Media.insertImage(inContext.getContentResolver(), inImage, "Title", null);
        return path;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // CropImage.getActivityResult reads the crop result from the returned intent. Only
        // RESULT_OK proceeds, so a cancelled crop leaves the cover and ImageUri unchanged.
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            if (resultCode == Activity.RESULT_OK) {
                try {
                    // getPath drops the file scheme, so ImageUri is a plain path that beginUpload
                    // can open as a File.
                    ImageUri = result.getUri().getPath();

                    Uri resultUri = result.getUri();
                    // The whole cropped image is decoded and set as the background before the
                    // upload starts. If decoding throws, the exception is printed and no upload
                    // happens.
                    Bitmap bitmap = MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(), resultUri);
                    BitmapDrawable bitmapDrawable = new BitmapDrawable(getActivity().getResources(), bitmap);
                    cover_bg.setBackground(bitmapDrawable);
                    beginUpload(ImageUri, "cover");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void beginUpload(String filePath, String type) {
        // A null path returns before the spinner is shown, so the UI stays unchanged.
        if (filePath == null) {
            return;
        }
        loading_spinner.setVisibility(View.VISIBLE);
        cover_next_community.setVisibility(View.GONE);
        file1 = new File(filePath);

        transferUtility = appHelper.getTransferUtility(getMain());
        // Builds the key as public/img/or/, then the identity id, a slash, a random UUID and the
        // extension. The extension starts at the last dot of the local name, so cropped.jpg gives
        // .jpg; a name with no dot makes lastIndexOf return -1 and substring throw.
        fileName = "public/img/or/" + AWSMobileClient.getInstance().getIdentityId() + "/" + UUID.randomUUID().toString()
                + file1.getName().substring(file1.getName().lastIndexOf("."));

        ObjectMetadata objectMetadata = new ObjectMetadata();
        // Attaches the getObjectTag string as user metadata on the upload; ObJectTaggingAsync also
        // sets the tags explicitly after completion.
        objectMetadata.addUserMetadata("x-amz-tagging", getObjectTag());
        // This upload form names no bucket, so TransferUtility uses the default bucket it was
        // configured with.
        TransferObserver transferObserver = transferUtility.upload(fileName, file1, objectMetadata);

        // Only the cover type attaches UploadListener, which is what later resets the spinner and
        // the Next button.
        if (type.equalsIgnoreCase("cover")) {
            transferObserver.setTransferListener(new UploadListener());
        }
    }

    /**
     * Builds a query-string style tag list. For example, user u1 and community c9 give
     * uploadedBy=u1&resourceId=c9&resourceType=COMMUNITY&type=CommunityCoverPhoto&ownerResType=COMMUNITY&ownerResId=c9,
     * and a missing USER_ID preference yields an empty uploadedBy value.
     */
    public String getObjectTag() {
        String tag = "uploadedBy=" + PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_ID, "") +
                "&resourceId=" + getCommunity.id +
                "&resourceType=COMMUNITY" +
                "&type=CommunityCoverPhoto" +
                "&ownerResType=COMMUNITY" +
                "&ownerResId=" + getCommunity.id;
        return tag;
    }

    /**
     * On completion it hands the key to ObJectTaggingAsync, whose onPostExecute restores the UI;
     * on error it restores the UI directly.
     */
    private class UploadListener implements TransferListener {
        private final String key = fileName;

        @Override
        public void onStateChanged(int id, TransferState state) {
            // Only the COMPLETED state starts tagging. Progress callbacks do nothing.
            if (state.name().equalsIgnoreCase("COMPLETED")) {
                // Tags the key captured when this listener was created by beginUpload.
                new ObJectTaggingAsync().execute(key);
            }
        }

        @Override
        public void onProgressChanged(int id, long bytesCurrent, long bytesTotal) {
        }

        @Override
        public void onError(int id, Exception ex) {
            // On error the object is never tagged, so the spinner and Next button are reset here,
            // which lets the user continue.
            loading_spinner.setVisibility(View.GONE);
            cover_next_community.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Runs the blocking S3 tagging call off the main thread and restores the UI on the main thread
     * afterwards.
     */
    class ObJectTaggingAsync extends AsyncTask<String, Integer, String> {
        @Override
        protected String doInBackground(String... params) {
            String key = params[0];

            List<Tag> tagSet = new ArrayList<Tag>();
            String userId = PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_ID, "");
            tagSet.add(new Tag("uploadedBy", userId));
            tagSet.add(new Tag("resourceType", "COMMUNITY"));
            // resourceId and ownerResId both take the community id, matching the pairs in
            // getObjectTag.
            String communityId = getCommunity.id;
            tagSet.add(new Tag("resourceId", communityId));
            tagSet.add(new Tag("ownerResType", "COMMUNITY"));
            tagSet.add(new Tag("ownerResId", getCommunity.id));
            tagSet.add(new Tag("type", "CommunityCoverPhoto"));

            try {
                // setObjectTagging replaces the object's whole tag set with these six tags, and
                // any failure is only logged.
                s3.setObjectTagging(new SetObjectTaggingRequest("cu-cd-pr-ugc-sg",
                        key,
                        new ObjectTagging(tagSet)));
            } catch (Exception e) {
                Log.e(TAG, "Object tagging failed", e);
            }

            // The key is returned whether or not tagging failed, so onPostExecute always restores
            // the UI.
            return key;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            loading_spinner.setVisibility(View.GONE);
            cover_next_community.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Tracks the default-image upload started in onPermissionsGranted; the name passed in is both
     * the local file name and the S3 key.
     */
    private class UploadListenerPost implements TransferListener {
        String fileName;

        public UploadListenerPost(String fileName) {
            this.fileName = fileName;
        }

        @Override
        public void onStateChanged(int id, TransferState state) {
            if (state.name().equalsIgnoreCase("COMPLETED")) {
                // PostApi set getDeenPost before the permission request, so its id is available
                // here to tag the image with its post.
                new ObJectTaggingPostAsync().execute(fileName, getDeenPost.id);
            }

        }

        @Override
        public void onProgressChanged(int id, long bytesCurrent, long bytesTotal) {
        }

        @Override
        public void onError(int id, Exception ex) {
        }
    }

    /**
     * Tags the default post image on a background thread. params[0] is the S3 key and params[1]
     * the post id, the order UploadListenerPost passes them in.
     */
    class ObJectTaggingPostAsync extends AsyncTask<String, Integer, String> {
        @Override
        protected String doInBackground(String... params) {
            String key = params[0];

            List<Tag> tagSet = new ArrayList<Tag>();
            String postId = params[1];
            tagSet.add(new Tag("postId", postId));
            tagSet.add(new Tag("type", "PostCoverPhoto"));
            String userId = PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_ID, "");
            tagSet.add(new Tag("uploadedBy", userId));
            String communityId = getCommunity.id;
            tagSet.add(new Tag("communityId", communityId));
            try {
                // Uses the same bucket as the upload in onPermissionsGranted; these four tags
                // replace any existing set, and errors are only logged.
                s3.setObjectTagging(new SetObjectTaggingRequest("cu-cd-pr-ugc-sg",
                        key,
                        new ObjectTagging(tagSet)));
            } catch (Exception e) {
                Log.e(TAG, "Object tagging failed", e);
            }

            return key;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // Runs after tagging whether or not it succeeded, performs the same navigation as the
            // Next button with the same bundle, then shows a toast.
            loading_spinner.setVisibility(View.GONE);
            Bundle bundle = new Bundle();
            bundle.putString(PreferencesManager.PrefKey.COMMUNITY_PROFILE_COVER, ImageUri);
            bundle.putString(PreferencesManager.PrefKey.COMMUNITY_PROFILE, profileimgData);
            bundle.putString(PreferencesManager.PrefKey.COMMUNITY_JSON, Communityresponse);
            bundle.putBoolean(PreferencesManager.PrefKey.USER_API, true);
            CommunityTabFragment fragment1 = new CommunityTabFragment();
            fragment1.setArguments(bundle);
            getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.main_container_wrapper, fragment1)
                    .addToBackStack("AdminCommunityCover").commit();
            showToast("Upload Done.");
        }
    }
}
