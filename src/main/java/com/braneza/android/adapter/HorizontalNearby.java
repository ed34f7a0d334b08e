/*
 * Feeds a horizontal RecyclerView of community cards, optionally led by a "create community"
 * header card that appears only when the stored COMMUNITY_ID preference fails
 * Utils.validateString. getItemCount, getItemViewType and onBindViewHolder each re-read that
 * preference and must agree: with the header present, position 0 is the header and position p
 * binds NearBycommunities1.get(p - 1). Tapping a card opens a community fragment. Tapping its
 * button either shows a sign-up dialog to anonymous users or posts a membership request, then
 * refreshes the cached user and community JSON in PreferencesManager through chained asynchronous
 * calls. setData replaces the list and triggers a full rebind.
 */
package com.braneza.android.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.braneza.android.BraneZaApplication;
import com.braneza.android.R;
import com.braneza.android.dialogs.SignUpDialog;
import com.braneza.android.fragment.AdminCommunityOnBoardingFragment;
import com.braneza.android.fragment.CommunityActivationPendingFargment;
import com.braneza.android.fragment.CommunityTabFragment;
import com.braneza.android.model.GetCommunity;
import com.braneza.android.model.GetCommunityMembership;
import com.braneza.android.model.GetUser;
import com.braneza.android.services.APIHelper;
import com.braneza.android.services.APIsInterface;
import com.braneza.android.services.ServiceGenerator;
import com.braneza.android.services.Utils;
import com.braneza.android.utils.PreferencesManager;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HorizontalNearby extends RecyclerView.Adapter {
    private static final int TYPE_HEADER = 0;// Declaring Variable to Understand which View is being worked on
// IF the view under inflation and population is header or Item
    private static final int TYPE_ITEM = 1;
    /**
     * Set from the parent in onCreateViewHolder and later used to load header resources in
     * onBindViewHolder, so it relies on RecyclerView creating a holder before it binds one.
     */
    Context context;
    /**
     * Adapter-owned list: setData copies the caller's elements in, so later changes to the
     * caller's list show only after setData is called again.
     */
    private List<GetCommunity> NearBycommunities1 = new ArrayList<>();
    private int mRowIndex = -1;
    SharedPreferences mPreferences = BraneZaApplication.getAppContext().getSharedPreferences(Utils.PREF_NAME, Context.MODE_PRIVATE);
    /**
     * Snapshot of the signed-in user parsed in the constructor; it stays null when USER_JSON fails
     * validation, and both click handlers treat null the same as an anonymous user.
     */
    GetUser getUser;

    /**
     * Reads USER_JSON once. The refresh callbacks below write a new USER_JSON but assign it only
     * to local variables, so this field keeps the value from construction.
     */
    public  HorizontalNearby() {
        if (Utils.validateString(PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_JSON, ""))) {
            this.getUser = new Gson().fromJson(PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_JSON, ""), GetUser.class);
        }
    }

    /**
     * Null or empty input is ignored and leaves the current rows in place; otherwise the whole
     * list is replaced and notifyDataSetChanged rebinds every row without per-item animations.
     */
    public void setData(List<GetCommunity> NearBycommunities, Context context) {
        if (NearBycommunities != null && NearBycommunities.size() > 0) {
            this.NearBycommunities1.clear();
            this.NearBycommunities1.addAll(NearBycommunities);
            notifyDataSetChanged();
        }
    }



    public void setRowIndex(int index) {
        mRowIndex = index;
    }

    /**
     * Only position 0 can be a header, and only while COMMUNITY_ID fails Utils.validateString;
     * every other case, including every position once a valid community id is stored, is
     * TYPE_ITEM.
     */
    @Override
    public int getItemViewType(int position) {
        if (Utils.validateString(PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.COMMUNITY_ID, ""))) {

        } else {
            if (!Utils.validateString(PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.COMMUNITY_ID, ""))) {
                // Similarly add more if conditions if you have more type of views at different position
                if (position == 0) {
                    return TYPE_HEADER;
                }
            }
        }
        return TYPE_ITEM;
    }


    // Override onCreateViewHolder which deals with the inflation of the view
    // under inflation and population of Cells.

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Captured here because the header binding later needs a Context for resources and this
        // adapter receives none in its constructor.
        context = parent.getContext();
        View itemView;
        // Both view types inflate the same card layout; they differ only in the holder class and
        // in how onBindViewHolder fills it.
        if (viewType == TYPE_ITEM) {
            itemView = LayoutInflater.from(context).inflate(R.layout.nearby_horizontal_layout, parent, false);
            return new ItemViewHolder(itemView);
        } else if (viewType == TYPE_HEADER) {
            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.nearby_horizontal_layout, parent, false);
            return new HeaderViewHolder(itemView);
        }
        // Reached only for a view type other than the two constants, and getItemViewType returns
        // neither anything else.
        return null;
    }

    // Override onBindViewHolder which deals with the setting of different data
    // and methods related to clicks on particular items of the RecyclerView.
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        if (holder instanceof ItemViewHolder) {
            final ItemViewHolder itemHolder = (ItemViewHolder) holder;
            final GetCommunity getCommunity;
            // Must match getItemCount's offset: without a valid COMMUNITY_ID the header takes
            // position 0, so with 3 communities position 1 maps to index 0 and position 3 maps to
            // index 2.
            if (Utils.validateString(PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.COMMUNITY_ID, ""))) {
                getCommunity = NearBycommunities1.get(position);
            } else {
                getCommunity = NearBycommunities1.get(position-1);
            }

            itemHolder.community_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final AppCompatActivity activity = (AppCompatActivity) v.getContext();
                    Bundle mBundle = new Bundle();

                    // A status of ACTIVE (case-insensitive) opens the community tab keyed by its
                    // handle; any other status opens the pending-activation screen with the whole
                    // community serialized by Gson. Both are added, not replaced, in
                    // main_container_wrapper under the back stack name "WeCommunityTab", so Back
                    // removes the added fragment.
                    if (getCommunity.status.equalsIgnoreCase("ACTIVE")) {
                        CommunityTabFragment communityTabFragment = new CommunityTabFragment();

                        mBundle.putString(PreferencesManager.PrefKey.COMMUNITY_HANDLE, getCommunity.handle);
                        // set Fragmentclass Arguments
                        communityTabFragment.setArguments(mBundle);
                        activity.getSupportFragmentManager().beginTransaction()
                                .add(R.id.main_container_wrapper, communityTabFragment).addToBackStack("WeCommunityTab").commit();
                    } else {
                        String commList = new Gson().toJson(getCommunity);
                        mBundle.putString(PreferencesManager.PrefKey.COMMUNITY_JSON, commList);
                        CommunityActivationPendingFargment fragment = new CommunityActivationPendingFargment();
                        fragment.setArguments(mBundle);
                        activity.getSupportFragmentManager().beginTransaction()
                                .add(R.id.main_container_wrapper, fragment).addToBackStack("WeCommunityTab").commit();


                    }
                }
            });
            itemHolder.tv_communityName.setText(getCommunity.name);
            // The location line prefers the city, falls back to the country, and is hidden when
            // neither is present; visibility is set on every bind because holders are reused.
            if (getCommunity.location != null && getCommunity.location.address != null && getCommunity.location.address.city != null) {
                itemHolder.tv_communityLocation.setVisibility(View.VISIBLE);
                itemHolder.tv_communityLocation.setText(getCommunity.location.address.city);

            } else if (getCommunity.location != null && getCommunity.location.address != null && getCommunity.location.address.country != null) {
                itemHolder.tv_communityLocation.setVisibility(View.VISIBLE);
                itemHolder.tv_communityLocation.setText(getCommunity.location.address.country);
            } else {
                itemHolder.tv_communityLocation.setVisibility(View.GONE);
                itemHolder.itemView.setTag(position);
            }

            // Resets the progress and button state that a recycled holder may still carry from an
            // earlier join in progress.
            itemHolder.join_progressbar.setVisibility(View.GONE);
            itemHolder.tv_followCommunity.setVisibility(View.VISIBLE);
            // The tag records which community this holder currently shows; the request callbacks
            // compare it by identity to tell whether the holder was rebound while they waited.
            itemHolder.tv_followCommunity.setTag(getCommunity);
            // The check is null-safe and case-insensitive: a missing visibility type counts as
            // non-public and shows JOIN COMMUNITY.
            if (getCommunity.contentVisibilityType != null && getCommunity.contentVisibilityType.equalsIgnoreCase("PUBLIC")) {

                itemHolder.tv_followCommunity.setText("FOLLOW");
            } else {
                itemHolder.tv_followCommunity.setText("JOIN COMMUNITY");
            }

            itemHolder.tv_followCommunity.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The literal comes first so that a null contentVisibilityType takes the
                    // PENDING_APPROVAL branch instead of throwing.
                    if ("public".equalsIgnoreCase(getCommunity.contentVisibilityType)) {
                        JoinRequest(getCommunity.id, "FOLLOWING", v);
                    } else {
                        JoinRequest(getCommunity.id, "PENDING_APPROVAL", v);
                    }
                }


                // Users who are anonymous or absent get the sign-up dialog and no request is sent.
                // Otherwise the button is swapped for the progress bar and disabled, and a JSON
                // body with userId, communityId and invitedBy (the community's createdBy) is
                // posted through CommunityRequest. The outcome restores the button, and a 201 also
                // starts the user and community refresh chain.
                private void JoinRequest(String communityId, String followingStatus, final View view) {

                    final AppCompatActivity activity = (AppCompatActivity) view.getContext();
                    // Call signUp Dailogue here
                    //SubscribeButton is clicked But we are anonymous User So Signup Again
                    if (getUser == null || getUser.type.equalsIgnoreCase(PreferencesManager.PrefKey.ANONYMOUS)) {
                        SignUpDialog signupdialoge = new SignUpDialog();
                        signupdialoge.show(activity.getSupportFragmentManager(), "SignUpDialog");
                    } else {

                        itemHolder.join_progressbar.setVisibility(View.VISIBLE);
                        itemHolder.tv_followCommunity.setVisibility(View.GONE);

                        JSONObject communityRequest = new JSONObject();
                        // JSONObject.put declares JSONException, so the body is built inside a
                        // try; if a put throws, the request still goes out with the keys added
                        // before it.
                        try {

                            communityRequest.put("userId", PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_ID, ""));
                            communityRequest.put("communityId", communityId);
                            communityRequest.put("invitedBy", getCommunity.createdBy);

                            List<String> stringArray = new ArrayList<String>();

                            stringArray.add("Member");

                            JSONArray jsonRoles = new JSONArray(stringArray);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }


                        // Stays disabled until a non-201 response or a failure re-enables it,
                        // which blocks repeat taps while the request is in flight; after a 201 it
                        // stays disabled.
                        itemHolder.tv_followCommunity.setClickable(false);

                        APIsInterface apIs = ServiceGenerator.createService(APIsInterface.class,
                                Utils.URL_SERVER_ADDRESS);
                        // The JSONObject's string form is sent as the raw request body with a JSON
                        // UTF-8 media type.
                        APIHelper.enqueueWithRetry(apIs.CommunityRequest(RequestBody.create(MediaType.parse("application/json;charset=UTF-8"),
                                String.valueOf(communityRequest))), 5, new Callback<GetCommunityMembership>() {

                            @Override
                            public void onResponse(Call<GetCommunityMembership> call, retrofit2.Response<GetCommunityMembership> response) {
                                // If the holder was rebound to another community while waiting,
                                // its views are left alone, but on a 201 the preference refresh
                                // below still runs.
                                final boolean sameCard = itemHolder.tv_followCommunity.getTag() == getCommunity;
                                if (sameCard) {
                                    itemHolder.join_progressbar.setVisibility(View.GONE);
                                    itemHolder.tv_followCommunity.setVisibility(View.VISIBLE);
                                }
                                // Only 201 counts as success; any other code on the same card just
                                // re-enables the button and keeps the original label.
                                if (response.code() == 201) {

                                    if (sameCard && "public".equalsIgnoreCase(getCommunity.contentVisibilityType)) {
                                        itemHolder.tv_followCommunity.setText("FOLLOWING");
                                    } else if (sameCard) {
                                        itemHolder.tv_followCommunity.setText("Pending Request");
                                    }

                                    APIsInterface apiService = ServiceGenerator.createService(APIsInterface.class, Utils.URL_SERVER_ADDRESS);

                                    // Re-fetches the current user so that the cached USER_JSON
                                    // includes the new membership.
                                    APIHelper.enqueueWithRetry(apiService.GetUser(PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_ID, "")), 5, new Callback<JsonObject>() {

                                        @Override
                                        public void onResponse(Call<JsonObject> call, retrofit2.Response<JsonObject> response) {
                                            if (response.code() == 200) {
                                                GetUser getUser = new Gson().fromJson(response.body().toString(), GetUser.class);
                                                PreferencesManager.getInstance().put(PreferencesManager.PrefKey.USER_JSON, response.body().toString());

                                                Date date = new Date();

                                                // The UTC time is written as 17 digits, year through
                                                // milliseconds, and parsed as a long. Later times
                                                // therefore give larger values, and 17 digits fit
                                                // within a long's 19.
                                                SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmssSSS");
                                                format.setTimeZone(TimeZone.getTimeZone("UTC"));
                                                String text = format.format(date);
                                                PreferencesManager.getInstance().put(PreferencesManager.PrefKey.USER_UPDATED_TIME, Long.valueOf(text).longValue());

                                                JsonArray jarray = new JsonArray();
                                                JSONObject jObject = new JSONObject();
                                                // Builds one bulk entry per membership, each holding
                                                // the community id and httpMethod "Get", for a
                                                // single GetCOmmunitiesBulk call; an empty
                                                // membership list gives an empty array.
                                                for (int i = 0; i < getUser.userCommunities.size(); i++) {
                                                    JsonObject jobject2 = new JsonObject();

                                                    jobject2.addProperty("id", getUser.userCommunities.get(i).communityId);
                                                    jobject2.addProperty("httpMethod", "Get");

                                                    jarray.add(jobject2);
                                                }


                                                APIHelper.enqueueWithRetry(apiService.GetCOmmunitiesBulk(jarray), new Callback<JsonArray>() {
                                                    @Override
                                                    public void onResponse(Call<JsonArray> call, retrofit2.Response<JsonArray> response) {
                                                        // Only a 207 multi-status response is cached; other
                                                        // codes and failures leave USER_COMMUNITIES as it
                                                        // was.
                                                        if (response.code() == 207) {
                                                            PreferencesManager.getInstance().put(PreferencesManager.PrefKey.USER_COMMUNITIES, response.body().toString());
                                                        }
                                                    }

                                                    @Override
                                                    public void onFailure(Call<JsonArray> call, Throwable t) {

                                                    }
                                                });
                                            }
                                        }

                                        @Override
                                        public void onFailure(Call<JsonObject> call, Throwable t) {

                                        }
                                    });


                                } else if (sameCard) {
                                    itemHolder.tv_followCommunity.setClickable(true);
                                }
                            }

                            @Override
                            public void onFailure(Call<GetCommunityMembership> call, Throwable t) {
                                // Same identity check as in onResponse: the button is restored
                                // only if the holder still shows this community.
                                if (itemHolder.tv_followCommunity.getTag() == getCommunity) {
                                    itemHolder.join_progressbar.setVisibility(View.GONE);
                                    itemHolder.tv_followCommunity.setVisibility(View.VISIBLE);
                                    itemHolder.tv_followCommunity.setClickable(true);
                                }
                            }
                        });

                    }


                }

                // Sends a CommunityRole request and, on 200, shows the following or pending label
                // and runs the same user and bulk-community refresh as JoinRequest. It does not
                // compare the holder's tag before updating the views, and a failure is only
                // logged.
                private void CreateCommunityRole(String communityMemberId, String role, String communityId, String contentVisibilityType) {

                    APIsInterface apIs = ServiceGenerator.createService(APIsInterface.class, Utils.URL_SERVER_ADDRESS);
                    APIHelper.enqueueWithRetry(apIs.CommunityRole(communityMemberId, role, communityId, contentVisibilityType), 5, new Callback() {
                        @Override
                        public void onResponse(Call call, Response response) {
                            if (response.code() == 200) {

                                itemHolder.join_progressbar.setVisibility(View.GONE);
                                itemHolder.tv_followCommunity.setVisibility(View.VISIBLE);
                                if (getCommunity.contentVisibilityType.equalsIgnoreCase("public")) {
                                    itemHolder.tv_followCommunity.setText("FOLLOWING");

                                } else {
                                    itemHolder.tv_followCommunity.setText("Pending Request");

                                }
                                APIsInterface apiService = ServiceGenerator.createService(APIsInterface.class, Utils.URL_SERVER_ADDRESS);

                                APIHelper.enqueueWithRetry(apiService.GetUser(PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_ID, "")), 5, new Callback<JsonObject>() {

                                    @Override
                                    public void onResponse(Call<JsonObject> call, retrofit2.Response<JsonObject> response) {
                                        if (response.code() == 200) {
                                            GetUser getUser = new Gson().fromJson(response.body().toString(), GetUser.class);
                                            PreferencesManager.getInstance().put(PreferencesManager.PrefKey.USER_JSON, response.body().toString());
                                            Date date = new Date();

                                            SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmssSSS");
                                            format.setTimeZone(TimeZone.getTimeZone("UTC"));
                                            String text = format.format(date);
                                            PreferencesManager.getInstance().put(PreferencesManager.PrefKey.USER_UPDATED_TIME, Long.valueOf(text).longValue());

                                            JsonArray jarray = new JsonArray();
                                            JSONObject jObject = new JSONObject();
                                            for (int i = 0; i < getUser.userCommunities.size(); i++) {
                                                JsonObject jobject2 = new JsonObject();

                                                jobject2.addProperty("id", getUser.userCommunities.get(i).communityId);
                                                jobject2.addProperty("httpMethod", "Get");

                                                jarray.add(jobject2);
                                            }


                                            APIHelper.enqueueWithRetry(apiService.GetCOmmunitiesBulk(jarray), new Callback<JsonArray>() {
                                                @Override
                                                public void onResponse(Call<JsonArray> call, retrofit2.Response<JsonArray> response) {
                                                    if (response.code() == 207) {
                                                        PreferencesManager.getInstance().put(PreferencesManager.PrefKey.USER_COMMUNITIES, response.body().toString());
                                                    }
                                                }

                                                @Override
                                                public void onFailure(Call<JsonArray> call, Throwable t) {

                                                }
                                            });
                                        }
                                    }

                                    @Override
                                    public void onFailure(Call<JsonObject> call, Throwable t) {

                                    }
                                });

                            }
                        }

                        @Override
                        public void onFailure(Call call, Throwable t) {
                            Log.e("TAG", t.toString());
                        }
                    });

                }

            });

            // Each resized entry whose type is "thumbnail" (case-insensitive) is loaded into the
            // community image; the bundled default picture is used only when profilePic itself is
            // null.
            if (getCommunity.media.profilePic != null) {
                for (int j = 0; j < getCommunity.media.profilePic.resizedMediaList.size(); j++) {
                    if (getCommunity.media.profilePic.resizedMediaList.get(j).type.equalsIgnoreCase("thumbnail")) {
                        Picasso.get().load(getCommunity.media.profilePic.resizedMediaList.get(j).mediaUrl).into(itemHolder.img_communityPic);
                    }

                }
            } else {
                Picasso.get().load(R.mipmap.community_default_1).into(itemHolder.img_communityPic);

            }
        } else if (holder instanceof HeaderViewHolder) {
            HeaderViewHolder headerHolder = (HeaderViewHolder) holder;
            // The header card shows fixed placeholder text and the CREATE COMMUNITY action in
            // place of community data.
            headerHolder.tv_communityName.setText("Your Community");
            headerHolder.tv_communityLocation.setText("Your Location");

            headerHolder.tv_followCommunity.setText("CREATE COMMUNITY");
            headerHolder.tv_followCommunity.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {


                    // Anonymous or absent users are sent to sign up; signed-in users get the admin
                    // onboarding fragment, added to the main container under the same back stack
                    // name as the community screens.
                    final AppCompatActivity activity = (AppCompatActivity) v.getContext();
                    // Call signUp Dailogue here
                    //SubscribeButton is clicked But we are anonymous User So Signup Again
                    if (getUser == null || getUser.type.equalsIgnoreCase(PreferencesManager.PrefKey.ANONYMOUS)) {
                        SignUpDialog signupdialoge = new SignUpDialog();
                        signupdialoge.show(activity.getSupportFragmentManager(), "SignUpDialog");
                    } else {
                        AdminCommunityOnBoardingFragment adminCommunityOnBoardingFragment = new AdminCommunityOnBoardingFragment();


                        activity.getSupportFragmentManager().beginTransaction()
                                .add(R.id.main_container_wrapper, adminCommunityOnBoardingFragment).addToBackStack("WeCommunityTab").commit();


                    }
                }
            });
            // Restyles the button of the shared card layout for the header, using the context
            // captured in onCreateViewHolder.
            headerHolder.tv_followCommunity.setBackground(context.getResources().getDrawable(R.drawable.button_bg));
            headerHolder.tv_followCommunity.setTextColor(context.getResources().getColor(R.color.white_three));
            Picasso.get().load(R.mipmap.community_default_1).into(headerHolder.img_communityPic);


        }
    }

    /**
     * Adds one slot for the header exactly when getItemViewType produces it, so an empty list with
     * no community id still shows the header on its own.
     */
    @Override
    public int getItemCount() {
        if (Utils.validateString(PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.COMMUNITY_ID, ""))) {
            return NearBycommunities1.size();
        } else {
            return NearBycommunities1.size() + 1;
        }
    }


    /**
     * Card views looked up once per inflation, including community_layout, which receives the
     * whole-card click.
     */
    private class ItemViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_communityLocation, tv_communityName, tv_followCommunity;
        ImageView img_communityPic;
        CardView community_layout;
        ProgressBar join_progressbar;

        public ItemViewHolder(View v) {
            super(v);
            tv_communityName = v.findViewById(R.id.tv_communityName);
            tv_communityLocation = v.findViewById(R.id.tv_communityLocation);
            tv_followCommunity = v.findViewById(R.id.tv_followCommunity);
            img_communityPic = v.findViewById(R.id.img_communityPic);
            join_progressbar = v.findViewById(R.id.join_progressbar);
            community_layout = v.findViewById(R.id.community_layout);
        }
    }

    /**
     * Same lookups as ItemViewHolder except community_layout, so the header card itself has no
     * click handler and only its button responds.
     */
    private class HeaderViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_communityLocation, tv_communityName, tv_followCommunity;
        ProgressBar join_progressbar;
        ImageView img_communityPic;

        public HeaderViewHolder(View v) {
            super(v);
            tv_communityName = v.findViewById(R.id.tv_communityName);
            tv_communityLocation = v.findViewById(R.id.tv_communityLocation);
            tv_followCommunity = v.findViewById(R.id.tv_followCommunity);
            img_communityPic = v.findViewById(R.id.img_communityPic);
            join_progressbar = v.findViewById(R.id.join_progressbar);

        }
    }
}
