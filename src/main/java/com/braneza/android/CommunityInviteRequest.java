/*
 * Lists the pending join requests for one community, lets the user approve or reject each one, and
 * opens a requester's profile on tap. Each intent, whether it launches the activity or arrives
 * later, supplies the community id through a link string. It also resets paging and the shared
 * membership list, loads the first page and marks the notification viewed. Later pages load as
 * scrolling nears the end and are appended to mGetCommunityMembership. The adapter renders that
 * list, and the row listeners read their index into it from the view tag. Approving or rejecting
 * sends the membership back with a new status, and on success removes it and rebuilds the adapter.
 */
package com.braneza.android;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.NavUtils;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.braneza.android.adapter.JoinRequestAdapter;
import com.braneza.android.fragment.UserDetailsFragment;
import com.braneza.android.model.GetCommunityMembership;
import com.braneza.android.model.GetUser;
import com.braneza.android.model.GetUserBulk;
import com.braneza.android.model.Pages;
import com.braneza.android.services.APIHelper;
import com.braneza.android.services.APIsInterface;
import com.braneza.android.services.AppHelper;
import com.braneza.android.services.ServiceGenerator;
import com.braneza.android.services.Utils;
import com.braneza.android.utils.PreferencesManager;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CommunityInviteRequest extends BaseActivity {
    ProgressBar loading_spinner;
    View top_header;
    LinearLayout notificationLayout;
    LinearLayout rightmenuButton;
    LinearLayout backmenuButton;
    RecyclerView recyclerview_join;
    JoinRequestAdapter joinRequestAdapter;
    LinearLayout requestsPending;
    LinearLayout Norequests;
    TextView header_txt;
    TextView takemehomeBtn;
    /**
     * Shared backing list: the adapter, the paging callback and all three row listeners use this
     * same instance, so it is cleared and appended in place rather than replaced.
     */
    ArrayList<GetCommunityMembership> mGetCommunityMembership = new ArrayList<>();
    ArrayList<GetUser> getUsersArray= new ArrayList<>();
    /**
     * Zero-based page number sent with the next request; reset to 0 for each new intent and
     * advanced from the server's page info after each reply.
     */
    private int pageIndex = 0;
    private int pageSize = 25;
    /**
     * True while the last reply reported further pages; together with isLoading it gates the
     * scroll-triggered fetch.
     */
    private boolean isMoreMemberExist = false;
    /**
     * Raised once a scroll-triggered fetch is issued and cleared in both callbacks, so scrolling
     * while a page is in flight does not request it again.
     */
    private boolean isLoading = false;
    /**
     * How many rows before the end of the list the next page is requested.
     */
    private int visibleThreshold = 5;
    int lastVisibleItem;
    int totalItemCount;
    int firstVisibleItem;
    String communityId;
    /**
     * Set only when the intent carried a DEEPLINK extra and never cleared afterwards; it switches
     * onBackPressed to parent navigation.
     */
    boolean mStartedFromDeepLink;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_community_joinrequest);
        initData();
        initView();
        Intent intent = getIntent();
        // Routes the launching intent through the same path as later deliveries, so both parse the
        // community id and load page 0 alike. This must follow initView, which creates the adapter
        // that onNewIntent notifies.
        onNewIntent(intent);
    }

    private void initView() {
        loading_spinner = findViewById(R.id.loading_spinner);
        requestsPending = findViewById(R.id.requestsPending);
        Norequests = findViewById(R.id.Norequests);
        takemehomeBtn = findViewById(R.id.takemehomeBtn);
        takemehomeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes through onBackPressed, so this button follows the same deep-link rule as
                // the system back key.
                onBackPressed();
            }
        });
        top_header = findViewById(R.id.top_header);
        // On this screen the shared header shows a back button and the "Requests" title, and it
        // hides the right menu and the notification area.
        top_header.setVisibility(View.VISIBLE);
        header_txt = findViewById(R.id.header_txt);
        header_txt.setTypeface(BraneZaApplication.mSemiboldFont);
        header_txt.setText("Requests");
        rightmenuButton = findViewById(R.id.rightmenuButton);
        backmenuButton = findViewById(R.id.backmenuButton);
        rightmenuButton.setVisibility(View.GONE);
        backmenuButton.setVisibility(View.VISIBLE);
        backmenuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        notificationLayout = findViewById(R.id.notificationLayout);
        notificationLayout.setVisibility(View.GONE);

        recyclerview_join = findViewById(R.id.recyclerview_join);
        // The spinner stays visible until a page reply hides it.
        loading_spinner.setVisibility(View.VISIBLE);


        final LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        recyclerview_join.setLayoutManager(mLayoutManager);

        recyclerview_join.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    try {
                        int firstVisibleItem = mLayoutManager.getChildCount();
                        int totalItem = mLayoutManager.getItemCount();
                        int firstVisibleItemPosition = mLayoutManager.findFirstVisibleItemPosition();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Worked example: with 25 rows loaded and row 20 the last one visible, 25 <= 20 +
                // 5 holds, so page pageIndex is requested; with row 19 last visible it is not.
                totalItemCount = mLayoutManager.getItemCount();
                lastVisibleItem = mLayoutManager.findLastVisibleItemPosition();
                // load the next page when nearing the end of the list
                if (!isLoading && (totalItemCount <= (lastVisibleItem + visibleThreshold)) && isMoreMemberExist) {
                    getPendinRequests(communityId);
                    // The flag is raised after enqueue returns. Retrofit delivers the reply later
                    // on the main thread, so the callback's reset cannot run before this line.
                    isLoading = true;
                }
            }
        });

        // Built once here over mGetCommunityMembership with the three row listeners. Paging only
        // notifies it, while approve and reject replace it.
        joinRequestAdapter = new JoinRequestAdapter(this, mGetCommunityMembership, onApproveClickListener, onRejectClickListener, onUserClickListerner);
        recyclerview_join.setAdapter(joinRequestAdapter);
    }
    @Override
    protected void onNewIntent(Intent intent) {
        // Stored so that later getIntent calls see the latest delivery.
        setIntent(intent);
        String action = intent.getAction();
        String strDeeplink = intent.getStringExtra("DEEPLINK");
        // Marks the notification viewed on every delivery, before any id is parsed, whether or not
        // a NOTIF_ID extra is present.
        ReadNotification(intent.getStringExtra("NOTIF_ID"));
        // the community id follows the "COMMUNITY-ACCESS_ROLE-JOIN/" prefix (27 characters)
        if(strDeeplink!=null){
            // For a link ending in COMMUNITY-ACCESS_ROLE-JOIN/42, lastIndexOf finds where the
            // prefix starts and adding 27 skips past it, leaving 42. If the prefix repeats, the
            // last occurrence is used.
            communityId = strDeeplink.substring(strDeeplink.lastIndexOf
                    ("COMMUNITY-ACCESS_ROLE-JOIN/")+27);
            mStartedFromDeepLink = true;
            // Clears the rows and paging left by any earlier intent, so the new community starts
            // again at page 0.
            pageIndex = 0;
            isMoreMemberExist = false;
            mGetCommunityMembership.clear();
            joinRequestAdapter.notifyDataSetChanged();
            getPendinRequests(communityId);
        }else{
            // Without DEEPLINK, a notification_deepdive_url that Utils.validateString accepts is
            // parsed the same way, and mStartedFromDeepLink is left as it was. With neither extra,
            // nothing is loaded.
            if(Utils.validateString(intent.getStringExtra("notification_deepdive_url"))) {
                communityId = intent.getStringExtra("notification_deepdive_url").substring(
                        intent.getStringExtra("notification_deepdive_url").lastIndexOf
                        ("COMMUNITY-ACCESS_ROLE-JOIN/") + 27);
                pageIndex = 0;
                isMoreMemberExist = false;
                mGetCommunityMembership.clear();
                joinRequestAdapter.notifyDataSetChanged();
                getPendinRequests(communityId);
            }
        }

    }

    /**
     * Sends viewed=true for the given notification id through APIHelper.enqueueWithRetry, passing
     * 5 as its retry argument. When Utils.checkInternetConnection reports no connection, no
     * request is made. The result only logs on a 200 and does not touch the list.
     */
    private void ReadNotification(String ID) {

        AppHelper.init(this);
        APIsInterface apiserviceGet = ServiceGenerator.createService(APIsInterface.class, Utils.URL_SERVER_ADDRESS);
        JsonObject requestNotify = new JsonObject();
        requestNotify.addProperty("viewed", true);
        if (Utils.checkInternetConnection(this)) {
            APIHelper.enqueueWithRetry(apiserviceGet.PatchNotificationFromIntent(ID,true,requestNotify), 5, new Callback() {
                @Override
                public void onResponse(Call call, Response response) {
                    if (response.code() == 200) {
                        Log.e("TAG","isRead");
                    }
                }

                @Override
                public void onFailure(Call call, Throwable t) {

                }
            });
        }
    }

    /**
     * Fetches one page of PENDING_APPROVAL memberships for the community at pageIndex, with
     * pageSize 25. It then updates the paging state and appends the page's rows to the shared
     * list.
     */
    private void getPendinRequests(String communityid) {
        APIsInterface apiserviceUpdate = ServiceGenerator.createService(APIsInterface.class, Utils.URL_SERVER_ADDRESS);
        String projection = "user.media.proImg,user.homeLocation";
        String sort = "homeLocation,contactPoints";
        apiserviceUpdate.CommunityPendingRequest(communityid,true, projection,pageIndex,pageSize,"PENDING_APPROVAL",sort).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // Cleared first, so a later scroll can trigger the next page whatever the body
                // holds.
                isLoading = false;
                Gson gson = new Gson();
                if (response.body() != null) {
                    if (response.body().has("page")) {
                        Pages pages = gson.fromJson(response.body().getAsJsonObject("page"), new TypeToken<Pages>() {
                        }.getType());
                        // pages.number is the page the server returned. With totalPages 3: after
                        // page 0, 3 != 1, so pageIndex becomes 1 and more pages exist. After page
                        // 1 it becomes 2. After page 2, 3 == 3, so paging stops.
                        if(pages.totalPages!=(pageIndex+1)){
                            pageIndex = pages.number+1;
                            isMoreMemberExist = true;
                        }else{
                            isMoreMemberExist = false;
                        }
                    }else{
                        // A body without page info ends paging.
                        isMoreMemberExist = false;
                    }
                }

                try {
                    JsonObject embedded = response.body() != null ? response.body().getAsJsonObject("_embedded") : null;
                    // A reply without a body or without "_embedded" ends loading, and the
                    // spinner is replaced by the empty-state view.
                    if (embedded == null) {
                        loading_spinner.setVisibility(View.GONE);
                        Norequests.setVisibility(View.VISIBLE);
                        return;
                    }
                    ArrayList<GetCommunityMembership> data = gson.fromJson(embedded.getAsJsonArray("userCommunityRelationshipList"), new TypeToken<List<GetCommunityMembership>>() {
                    }.getType());
                    int oldsize = mGetCommunityMembership.size();
                    // Rows are appended, not replaced, so pages build up in order. The first
                    // non-empty page hides the spinner and the empty-state view.
                    if (data.size() > 0) {
                        Norequests.setVisibility(View.GONE);
                        loading_spinner.setVisibility(View.GONE);
                        mGetCommunityMembership.addAll(data);
                        joinRequestAdapter.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // A failed call only re-enables loading. pageIndex and isMoreMemberExist keep
                // their values, so the next qualifying scroll asks for the same page again.
                isLoading = false;
            }
        });
    }

    private void getUserAPIBulk(){

        APIsInterface apiserviceGet = ServiceGenerator.createService(APIsInterface.class, Utils.URL_SERVER_ADDRESS);
        JsonArray arrayId = new JsonArray();
        for (int i=0;i<mGetCommunityMembership.size();i++){
            JsonObject jsonObject=new JsonObject();
            jsonObject.addProperty("id",mGetCommunityMembership.get(i).userId);
            jsonObject.addProperty("httpMethod","Get");
            arrayId.add(jsonObject);
        }
        APIHelper.enqueueWithRetry(apiserviceGet.getUserBulk(arrayId, "ADMIN"), 5, new Callback<JsonArray>() {
            @Override
            public void onResponse(Call<JsonArray> call, Response<JsonArray> response) {
                if (response.code() == 207) {
                    List<GetUserBulk> userBulk = new Gson().fromJson(response.body().toString(), new TypeToken<List<GetUserBulk>>() {
                    }.getType());
                    if (userBulk.size()>=1){
                        for (int i=0;i<userBulk.size();i++){
                            getUsersArray.add(userBulk.get(i).body);
                        }
                        loading_spinner.setVisibility(View.GONE);
                        recyclerview_join.setVisibility(View.VISIBLE);
                        joinRequestAdapter = new JoinRequestAdapter(CommunityInviteRequest.this, mGetCommunityMembership, onApproveClickListener, onRejectClickListener, onUserClickListerner);
                        recyclerview_join.setAdapter(joinRequestAdapter);
                    }
                }
            }

            @Override
            public void onFailure(Call<JsonArray> call, Throwable t) {

            }
        });
    }

    class getUserAPI extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... voids) {
            APIsInterface apiserviceGet = ServiceGenerator.createService(APIsInterface.class, Utils.URL_SERVER_ADDRESS);
            for (int i = 0; i < mGetCommunityMembership.size(); i++) {
                Call<JsonObject> call = apiserviceGet.GetUser(mGetCommunityMembership.get(i).userId);
                try {
                    JsonObject userObject = call.execute().body();
                    GetUser getUser = new Gson().fromJson(userObject.toString(), GetUser.class);
                    getUsersArray.add(getUser);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            loading_spinner.setVisibility(View.GONE);
            recyclerview_join.setVisibility(View.VISIBLE);
            joinRequestAdapter = new JoinRequestAdapter(CommunityInviteRequest.this, mGetCommunityMembership, onApproveClickListener, onRejectClickListener, onUserClickListerner);
            recyclerview_join.setAdapter(joinRequestAdapter);
        }
    }

    private View.OnClickListener onApproveClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The progress bar is looked up within the clicked view itself and its descendants.
            ProgressBar approve_progressbar = v.findViewById(R.id.approve_progressbar);
            approve_progressbar.setVisibility(View.VISIBLE);
            // The row's tag holds its position in mGetCommunityMembership. The membership at that
            // position is captured now and removed when the reply arrives.
            final int approvedidx = (int) v.getTag();
            final GetCommunityMembership approvedItem = mGetCommunityMembership.get(approvedidx);
            // The whole membership is serialized with Gson and its status replaced with APPROVED,
            // then sent as the JSON body. Every other field goes back as it was loaded.
            String getCommunityMembership = new Gson().toJson(mGetCommunityMembership.get(approvedidx));
            try {
                JSONObject approve = new JSONObject(getCommunityMembership);
                approve.remove("status");
                approve.put("status", "APPROVED");
                APIsInterface apiserviceUpdate = ServiceGenerator.createService(APIsInterface.class, Utils.URL_SERVER_ADDRESS);
                RequestBody bodyapproved = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), String.valueOf(approve));
                // The update is addressed by the membership's uuid, not by its list position.
                apiserviceUpdate.UpdateCommunityRequest(mGetCommunityMembership.get(approvedidx).uuid,bodyapproved).enqueue(new Callback<GetCommunityMembership>() {
                    @Override
                    public void onResponse(Call<GetCommunityMembership> call, Response<GetCommunityMembership> response) {
                        if(response.code() == 200 ) {
                            // Removing by object rather than by the captured index still removes
                            // the right row if the list shifted while the call was pending, for
                            // example when a page was appended.
                            mGetCommunityMembership.remove(approvedItem);
                            // A fresh adapter over the same list is set instead of notifying the
                            // old one, so every row is bound again after the removal.
                            joinRequestAdapter = new JoinRequestAdapter(CommunityInviteRequest.this, mGetCommunityMembership, onApproveClickListener, onRejectClickListener, onUserClickListerner);
                            recyclerview_join.setAdapter(joinRequestAdapter);
                            // Handling the last pending request closes the screen through
                            // onBackPressed, including its deep-link route.
                            if(mGetCommunityMembership.size() == 0){
                                onBackPressed();
                            }
                        } else {
                            // On a non-200 reply or a failure, only the bar is hidden. The row
                            // stays, so the action can be tried again.
                            approve_progressbar.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onFailure(Call<GetCommunityMembership> call, Throwable t) {
                        approve_progressbar.setVisibility(View.GONE);
                    }
                });
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    };

    /**
     * Asks for confirmation before rejecting the membership at getidx. It then sends the
     * membership back with status REJECTED, the same way approval sends APPROVED.
     */
    private void ConfirmRejectDialog(View v, int getidx) {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Reject Request to Join");
        // The requester's first and last name come from the embedded getUser and are shown in bold
        // through Html.fromHtml.
        builder.setMessage(Html.fromHtml("Are you sure you want to Reject the 'Join community' request from <b>"+mGetCommunityMembership.get(getidx).getUser.firstName+" "+ mGetCommunityMembership.get(getidx).getUser.lastName+"</b>?"))
                .setCancelable(false)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    // The dialog is not cancelable, so only Yes or No closes it. The row is read
                    // by index again here, at the moment Yes is pressed.
                    public void onClick(DialogInterface dialog, int id) {
                        ProgressBar reject_progressbar = v.findViewById(R.id.reject_progressbar);
                        reject_progressbar.setVisibility(View.VISIBLE);

                        // Captured as an object, so the success callback removes this membership
                        // even if positions change before the reply.
                        final GetCommunityMembership rejectedItem = mGetCommunityMembership.get(getidx);
                        String getCommunityMembership = new Gson().toJson(mGetCommunityMembership.get(getidx));
                        try {
                            JSONObject approve = new JSONObject(getCommunityMembership);
                            approve.remove("status");
                            approve.put("status", "REJECTED");
                            APIsInterface apiserviceUpdate = ServiceGenerator.createService(APIsInterface.class, Utils.URL_SERVER_ADDRESS);
                            RequestBody bodyrejected = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), String.valueOf(approve));
                            apiserviceUpdate.UpdateCommunityRequest(mGetCommunityMembership.get(getidx).uuid,bodyrejected).enqueue(new Callback<GetCommunityMembership>() {
                                @Override
                                public void onResponse(Call<GetCommunityMembership> call, Response<GetCommunityMembership> response) {
                                    if(response.code() == 200) {

                                        mGetCommunityMembership.remove(rejectedItem);
                                        joinRequestAdapter = new JoinRequestAdapter(CommunityInviteRequest.this, mGetCommunityMembership, onApproveClickListener, onRejectClickListener, onUserClickListerner);
                                        recyclerview_join.setAdapter(joinRequestAdapter);
                                        if(mGetCommunityMembership.size() == 0){
                                            onBackPressed();
                                        }
                                    } else {
                                        reject_progressbar.setVisibility(View.GONE);
                                    }
                                }

                                @Override
                                public void onFailure(Call<GetCommunityMembership> call, Throwable t) {
                                    reject_progressbar.setVisibility(View.GONE);
                                }
                            });
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // No leaves the request and the list untouched.
                        dialog.cancel();
                    }
                });
        AlertDialog alert = builder.create();

        alert.setTitle("Reject Request to Join");
        alert.show();
    }


    private View.OnClickListener onRejectClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The tag gives the row's position in mGetCommunityMembership; rejection always goes
            // through the confirmation dialog first.
            int rejectedidx = (int) v.getTag();
            ConfirmRejectDialog(v, rejectedidx);
        }
    };

    private View.OnClickListener onUserClickListerner = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int idx = (int) v.getTag();
            // The profile comes from the user embedded in the membership, so opening it needs no
            // extra request.
            GetUser getAPI = mGetCommunityMembership.get(idx).getUser;
            Bundle messageBundle = new Bundle();
            messageBundle.putSerializable(PreferencesManager.PrefKey.USER_DETAILS, getAPI);
            UserDetailsFragment userDetailsFragment = new UserDetailsFragment();
            userDetailsFragment.setArguments(messageBundle);
            // The details fragment is added over the activity content and pushed on the back
            // stack.
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, userDetailsFragment).addToBackStack("CommunityMembersFragment").commit();
        }
    };
    @Override
    public void onBackPressed() {
        // Only when opened with a DEEPLINK extra: start the parent activity declared for this one,
        // bringing an existing instance to the front, and finish. NavUtils returns null when no
        // parent is declared, and then the default back handling runs.
        if (mStartedFromDeepLink) {

            Intent upIntent = NavUtils.getParentActivityIntent(this);
            if (upIntent != null) {
                upIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(upIntent);
                finish();
            } else {
                super.onBackPressed();
            }
        } else {
            super.onBackPressed();
        }
    }
}
