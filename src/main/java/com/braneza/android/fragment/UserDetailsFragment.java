/*
 * Shows one user's profile. The GetUser passed in the arguments supplies only the id, and the
 * fields are filled from a fresh server copy. onCreateView starts the request, then initData binds
 * the view fields that UpdateDetails later writes to. UpdateDetails builds the name, shows each
 * optional field only when it has a value, and loads a profile image or a gender-based default.
 * When the fragment becomes visible it sets the shared toolbar to a profile title with back and
 * right-hand menu buttons.
 */
package com.braneza.android.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.braneza.android.MainTabsActivity;
import com.braneza.android.R;
import com.braneza.android.model.GetUser;
import com.braneza.android.services.APIHelper;
import com.braneza.android.services.APIsInterface;
import com.braneza.android.services.ServiceGenerator;
import com.braneza.android.services.Utils;
import com.braneza.android.utils.FragmentToolbarJ;
import com.braneza.android.utils.PreferencesManager;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.Date;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UserDetailsFragment extends BaseFragment {
    TextView userBio, userName, userMobileNo, userEmailId, userJob, userDesignation,
            userDOB, userCountry;
    ImageView userProfilePic;
    /**
     * Starts as the object from the arguments and is replaced by the parsed server response on a
     * 200 reply.
     */
    GetUser getUser;
    View mRoot;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        mRoot = inflater.inflate(R.layout.layout_user_view, container, false);

        if (getArguments() != null) {
            getUser = (GetUser) getArguments().getSerializable(PreferencesManager.PrefKey.USER_DETAILS);
        }

        // Needs arguments that hold a GetUser under USER_DETAILS, since its id is read here
        // without a null check.
        getUserDetails(getUser.id);
        // Binds the view fields; UpdateDetails writes to them, so this must happen before the
        // response is handled.
        initData(mRoot);
        return mRoot;
    }

    private void getUserDetails(String userId) {
        Call<JsonObject> call = ServiceGenerator.createService(APIsInterface.class, Utils.URL_SERVER_ADDRESS).GetUser(userId);
        // The request goes through APIHelper with a retry count of 5; only a 200 reply updates the
        // screen, and any other code or a failure leaves the layout as inflated.
        APIHelper.enqueueWithRetry(call, 5, new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.code() == 200) {

                    Gson gson = new Gson();
                    // The body is turned back into a string and parsed with Gson into a new
                    // GetUser, which also replaces the field.
                    getUser = gson.fromJson(response.body().toString(), GetUser.class);
                    UpdateDetails(getUser);

                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {

            }
        });
    }

    private void UpdateDetails(GetUser getUser) {
        // The last name is added after a space only when validateString accepts it, otherwise the
        // first name stands alone.
        if (Utils.validateString(getUser.lastName)) {
            userName.setText(getUser.firstName + " " + getUser.lastName);
        } else {
            userName.setText(getUser.firstName);
        }
        if (getUser.contactPoints != null && getUser.contactPoints.size() > 0) {
            // Shows the value of the first EMAIL contact point, ignoring case; the else branch
            // hides the view until a match is found, so a list with no EMAIL entry ends hidden.
            for (int j = 0; j < getUser.contactPoints.size(); j++) {
                if (getUser.contactPoints.get(j).realmGet$type().equalsIgnoreCase("EMAIL")) {
                    userEmailId.setVisibility(View.VISIBLE);
                    userEmailId.setText(getUser.contactPoints.get(j).realmGet$value());
                    break;
                } else {
                    userEmailId.setVisibility(View.GONE);
                }
            }
            for (int j = 0; j < getUser.contactPoints.size(); j++) {
                if (getUser.contactPoints.get(j).realmGet$type().equalsIgnoreCase("MOBILE")) {
                    userMobileNo.setVisibility(View.VISIBLE);
                    userMobileNo.setText(getUser.contactPoints.get(j).realmGet$value());
                    break;
                } else {
                    userMobileNo.setVisibility(View.GONE);
                }
            }
        } else {
            userEmailId.setVisibility(View.GONE);
            userMobileNo.setVisibility(View.GONE);
        }

        // These fields are only ever made visible here, never hidden, so an empty value keeps
        // whatever visibility the layout gives.
        if (Utils.validateString(getUser.aboutMe)) {
            userBio.setVisibility(View.VISIBLE);
            userBio.setText(getUser.aboutMe);
        }

        if (Utils.validateString(getUser.profField)) {
            userJob.setVisibility(View.VISIBLE);
            userJob.setText(getUser.profField);
        }
        if (Utils.validateString(getUser.profDesignation)) {
            userDesignation.setVisibility(View.VISIBLE);
            userDesignation.setText(getUser.profDesignation);
        }

        if (Utils.validateString(getUser.dateOfBirth)) {
            userDOB.setVisibility(View.VISIBLE);
            String date = getUser.dateOfBirth;
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
            try {
                // Turns a value such as 1990-05-14T00:00:00.000+0000 into 1990-05-14T00:00:00Z to
                // fit the pattern, which is then shown as "14 May 1990". If parsing fails, the
                // view is still made visible but keeps its existing text.
                Date conDate = format.parse(date.replace(".000+0000", "Z"));
                SimpleDateFormat formatSet = new SimpleDateFormat("dd MMMM yyyy");
                userDOB.setText(formatSet.format(conDate) + "");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (getUser.homeLocation != null && getUser.homeLocation.address != null &&
                getUser.homeLocation.address.country != null) {
            userCountry.setVisibility(View.VISIBLE);
            userCountry.setText(getUser.homeLocation.address.country);
        }

        if (getUser.media.profilePic != null && getUser.media.profilePic.resizedMediaList != null) {
            // No break: each thumbnail or resized entry starts a load into the same ImageView, so
            // list order decides which image stays.
            for (int k = 0; k < getUser.media.profilePic.resizedMediaList.size(); k++) {
                if (getUser.media.profilePic.resizedMediaList.get(k).type.equalsIgnoreCase("thumbnail")) {
                    Picasso.get().load(getUser.media.profilePic.resizedMediaList.get(k).mediaUrl).into(userProfilePic);
                } else if (getUser.media.profilePic.resizedMediaList.get(k).type.equalsIgnoreCase("resized")) {
                    Picasso.get().load(getUser.media.profilePic.resizedMediaList.get(k).mediaUrl).into(userProfilePic);
                }
            }
        } else {
            // Only gender 1 gets the male default; any other value gets the female default.
            if (getUser.gender == 1) {
                Picasso.get().load(R.mipmap.male_default).into(userProfilePic);
            } else {
                Picasso.get().load(R.mipmap.female_default).into(userProfilePic);
            }
        }
    }

    @Override
    public void onUserVisibleChanged(boolean visibleToUser) {

        super.onUserVisibleChanged(visibleToUser);
        if (visibleToUser) {
            try {
                // Only sets the toolbar when the activity reports this fragment, or nothing, as
                // current. Exceptions are printed and ignored.
                if (getMain().getCurrentFragmentName() instanceof UserDetailsFragment ||
                        getMain().getCurrentFragmentName() == null) {

                    FragmentToolbarJ toolbarInfo = new FragmentToolbarJ.Builder()
                            .withId(R.id.toolbar_cd)
                            .withTitle(R.string.title_user_profile)
                            .enableBack()
                            .enableRightHamburger().build();
                    setUpToolbar2(toolbarInfo, getMain().getToolbarCD(), UserDetailsFragment.class.getSimpleName());
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public MainTabsActivity getMain() {
        return MainTabsActivity.getInstance();
    }

    @Override
    public void initData(View view) {
        super.initData(view);
        // Looks up views on mRoot rather than the view argument; onCreateView assigns mRoot before
        // calling this.
        userBio = mRoot.findViewById(R.id.userBio);
        userName = mRoot.findViewById(R.id.userName);
        userMobileNo = mRoot.findViewById(R.id.userMobileNo);
        userEmailId = mRoot.findViewById(R.id.userEmailId);
        userJob = mRoot.findViewById(R.id.userJob);
        userDesignation = mRoot.findViewById(R.id.userDesignation);
        userDOB = mRoot.findViewById(R.id.userDOB);
        userCountry = mRoot.findViewById(R.id.userCountry);
        userProfilePic = mRoot.findViewById(R.id.userProfilePic);
    }
}
