/*
 * Shows the screen that follows a finished community creation and offers two actions: opening the
 * new community or sharing an invite. initData reads the cover image, profile image data and
 * community JSON from the fragment arguments and parses the JSON into a GetCommunity. The "go to
 * community" action passes those same three strings on to CommunityTabFragment, and the "invite"
 * action passes the parsed community and the stored user to Utils.shareCommunity. onStart also
 * loads a Firebase Remote Config value into a list of HomescreenImages. onCreateView must set
 * mRoot before initData runs, because initData finds every view through mRoot.
 */
package com.braneza.android.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility;
import com.amazonaws.services.s3.AmazonS3Client;
import com.braneza.android.MainTabsActivity;
import com.braneza.android.R;
import com.braneza.android.model.GetCommunity;
import com.braneza.android.model.GetDeenPost;
import com.braneza.android.model.GetUser;
import com.braneza.android.model.HomescreenImages;
import com.braneza.android.services.AppHelper;
import com.braneza.android.services.Utils;
import com.braneza.android.utils.FragmentToolbarJ;
import com.braneza.android.utils.PreferencesManager;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.lang.reflect.Type;
import java.util.List;

public class AdminCommunityCreationSuccess extends BaseFragment implements View.OnClickListener {

    View mRoot;
    /**
     * Also used as the back-stack name when this screen is replaced by CommunityTabFragment.
     */
    private static final String TAG = "AdminCommunityCover";
    public static final int REQUEST_LOCATION_PERMISSIONS_CODE = 10;
    private AmazonS3Client s3;
    private TransferUtility transferUtility;
    TextView tvInviteMember , tvGoToCommunity;
    ProgressBar loading_spinner;
    String ImageUri;
    String Communityresponse;
    GetCommunity getCommunity;
    String profileimgData;
    /**
     * Filled asynchronously by the Remote Config listener in onStart, so it stays null until that
     * fetch completes.
     */
    List<HomescreenImages> mHomeImagesArray;
    File file1;
    private FirebaseRemoteConfig mFirebaseRemoteConfig;
    private AppHelper appHelper;
    GetDeenPost getDeenPost;

    @Override
    public void onStart() {
        super.onStart();

        mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
        // The listener runs when the fetch finishes, whether it succeeded or failed, and reads
        // whatever value is active at that point. Registering it with the activity ties it to that
        // activity's lifecycle.
        mFirebaseRemoteConfig.fetchAndActivate()
                .addOnCompleteListener(getMain(), new OnCompleteListener<Boolean>() {
                    @Override
                    public void onComplete(@NonNull Task<Boolean> task) {
                        String sample = mFirebaseRemoteConfig.getString("CD_DEFAULT_POST_IMAGE");
                        Gson g = new Gson();
                        // The anonymous TypeToken subclass keeps the generic
                        // List<HomescreenImages> type, so Gson builds HomescreenImages elements
                        // instead of plain maps.
                        Type type = new TypeToken<List<HomescreenImages>>(){}.getType();
                        mHomeImagesArray =  g.fromJson(sample, type);
                    }
                });
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // mRoot is assigned before initData because initData looks up its views through this
        // field, not through its parameter.
        mRoot = inflater.inflate(R.layout.layout_community_creation_success, container, false);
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
    public void initData(View root) {
        super.initData(root);

        appHelper = new AppHelper();
        s3 = appHelper.getS3Client(getMain());
        // Without arguments, the three strings and getCommunity stay null, and the click handlers
        // then pass those nulls on.
        if (getArguments() != null){
            profileimgData = getArguments().getString(PreferencesManager.PrefKey.COMMUNITY_PROFILE);
            ImageUri = getArguments().getString(PreferencesManager.PrefKey.COMMUNITY_PROFILE_COVER);
            Communityresponse = getArguments().getString(PreferencesManager.PrefKey.COMMUNITY_JSON);

            // Only the invite action reads this parsed copy; the "go to community" action forwards
            // the raw string.
            getCommunity = new Gson().fromJson(Communityresponse, GetCommunity.class);
           }
        tvInviteMember = mRoot.findViewById(R.id.tvInviteMember);
        tvGoToCommunity = mRoot.findViewById(R.id.tvGoToCommunity);
        tvGoToCommunity.setOnClickListener(this);
        tvInviteMember.setOnClickListener(this);
        loading_spinner = mRoot.findViewById(R.id.loading_spinner);
    }

    @Override
    public void initUI() {
        super.initUI();

    }

    @Override
    public void setUpToolbar(View root) {
        super.setUpToolbar(root);
    }

    @Override
    public void onUserVisibleChanged(boolean isFragmentVisible) {
        super.onUserVisibleChanged(isFragmentVisible);
        if (isFragmentVisible) {
            try {
                // The toolbar is hidden only when the activity reports this fragment, or no
                // fragment, as current. Any exception is printed and otherwise ignored.
                if (getMain().getCurrentFragmentName() instanceof AdminCommunityCreationSuccess ||
                        getMain().getCurrentFragmentName() == null) {
                    setUpToolbar2(new FragmentToolbarJ.Builder()
                            .hideToolbar()
                            .build(), getMain().getToolbarCD(), AdminCommunityCreationSuccess.class.getSimpleName());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Reaches the host activity through its static accessor rather than getActivity().
     */
    public MainTabsActivity getMain() {
        return MainTabsActivity.getInstance();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tvGoToCommunity) {
            // The spinner is never hidden again in this class, because this fragment is replaced
            // right after.
            loading_spinner.setVisibility(View.VISIBLE);
            Bundle bundle = new Bundle();
            bundle.putString(PreferencesManager.PrefKey.COMMUNITY_PROFILE_COVER, ImageUri);
            bundle.putString(PreferencesManager.PrefKey.COMMUNITY_PROFILE, profileimgData);
            bundle.putString(PreferencesManager.PrefKey.COMMUNITY_JSON, Communityresponse);
            bundle.putBoolean(PreferencesManager.PrefKey.USER_API, true);
            bundle.putBoolean(PreferencesManager.PrefKey.GO_TO_INVITE_MEMBER, false);
            CommunityTabFragment fragment = new CommunityTabFragment();
            fragment.setArguments(bundle);
            // Because of addToBackStack, pressing back from the community screen returns to this
            // success screen.
            getActivity().getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.main_container_wrapper, fragment)
                    .addToBackStack(TAG)
                    .commit();
        } else if (id == R.id.tvInviteMember) {
            // getUser stays null when the stored USER_JSON string fails validateString, and
            // shareCommunity then receives null for the user.
            GetUser getUser = null;
            if (Utils.validateString(PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_JSON, "")))
                getUser = new Gson().fromJson(PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_JSON, ""), GetUser.class);
            Utils.shareCommunity(getCommunity, getUser, getActivity());
        }
    }
}
