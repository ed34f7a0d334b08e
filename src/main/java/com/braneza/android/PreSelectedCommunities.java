/*
 * Screen for choosing communities to join: it collects the ids of the chosen communities in one
 * shared JSON array and then joins them all at once or skips ahead. onCreate reads the user JSON
 * from the intent and wires the views. It then checks the Branch referral params for an invited
 * community and asks the presenter for a nearby list and for a configured list of suggested ids.
 * The public handlers that take JSON responses fill the nearby and suggested lists. Checkbox
 * listeners on the invite card and on both lists add or drop ids in that array, and the Next
 * button label follows its size. After a join, the Branch params decide whether the user goes to
 * CommunityJoinActivity or to MainTabsActivity with a cleared task.
 */
package com.braneza.android;

import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.braneza.android.adapter.PreNearByCommunityAdapter;
import com.braneza.android.adapter.PreSuggestedCommunitiesAdapter;
import com.braneza.android.model.ConfigModel;
import com.braneza.android.model.Embedded;
import com.braneza.android.model.Flag;
import com.braneza.android.model.GetCommunitiesBulk;
import com.braneza.android.model.GetCommunity;
import com.braneza.android.model.GetUser;
import com.braneza.android.presenters.PresectedCommunitiesPresenter;
import com.braneza.android.services.APIHelper;
import com.braneza.android.services.APIsInterface;
import com.braneza.android.services.ServiceGenerator;
import com.braneza.android.services.Utils;
import com.braneza.android.utils.PreferencesManager;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.squareup.picasso.Picasso;

import io.branch.referral.Branch;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PreSelectedCommunities extends BaseActivity implements View.OnClickListener {

    String response;
    TextView tv_communityname, tv_communityType, tv_communityLocation, tv_suggested, tv_NearBy;
    Button next;
    PreSuggestedCommunitiesAdapter preSuggestedCommunitiesAdapter;
    PreNearByCommunityAdapter preNearByCommunityAdapter;
    RecyclerView rv_suggested, rv_nearby;
    ImageView iv_show, iv_invite, iv_community;
    CheckBox cb_community;
    PresectedCommunitiesPresenter presectedCommunitiesPresenter;
    RelativeLayout layout_suggested;
    /**
     * Suggested communities from the bulk fetch, backing the rv_suggested adapter; entries are
     * only appended, never cleared.
     */
    List<GetCommunitiesBulk> getCommunitiesBulks;
    /**
     * Ids sent to the join call, shared by the invite card, both lists and the bulk handler.
     * Checking appends without a duplicate test, and unchecking removes only the first
     * case-insensitive match.
     */
    JsonArray selectedcommunities;
    /**
     * Parsed user passed on to MainTabsActivity on every path that opens it.
     */
    JsonObject userJson;
    LinearLayout no_communities_layout,layout_communitydetails,layout_invite_join;
    ProgressBar loading_spinner,loading_spinner_main;
    /**
     * Invited community; stays null until GetCommunity or GetCommunityHandle gets a 200 response.
     */
    GetCommunity getCommunity;
    /**
     * Despite its name, this is the list shown in rv_nearby, filled by
     * onSuggestedCommunitySuccess.
     */
    List<GetCommunity> suggestedcommunities = new ArrayList<>();
    /**
     * Starts false, so the first tap on layout_suggested shows rv_suggested.
     */
    boolean isShowingSuggested = false;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preselected_layout);
        getCommunitiesBulks = new ArrayList<>();
        response = getIntent().getStringExtra(PreferencesManager.PrefKey.USER_JSON);
        // getAsJsonObject requires the extra to hold a JSON object, or onCreate fails here.
        userJson = new JsonParser().parse(getIntent().getStringExtra(PreferencesManager.PrefKey.USER_JSON)).getAsJsonObject();
        // Must run before checkBranch and the presenter calls: it creates layout_invite_join,
        // selectedcommunities and the presenter they use.
        initData();
        checkBranch();

        // Longitude comes before latitude, and both fall back to an empty string when nothing is
        // stored.
        presectedCommunitiesPresenter.getSuggestedCommunities(PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_LONGITUDE, ""),
                PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_LATITUDE, ""),
                "25", "FAITH", 0, 25);
        presectedCommunitiesPresenter.getConfigCommunities("LIS-FOLLOW-SUGGESTED-COMMUNITIES-ID");

    }

    /**
     * Fetches an invited community only when the params carry "~stage" plus an id or a handle, and
     * the id wins when both are present. Any exception, such as a failed get, is printed, leaving
     * the invite card at whatever visibility the layout gave it.
     */
    private void checkBranch() {

        JSONObject sessionParams = Branch.getInstance().getLatestReferringParams();
        try {
            if (sessionParams.has("~stage")) {
                if (sessionParams.has("cd_community_id")) {
                    layout_invite_join.setVisibility(View.VISIBLE);
                    GetCommunity(sessionParams.get("cd_community_id").toString());
                } else if (sessionParams.has("cd_community_handle")) {
                    layout_invite_join.setVisibility(View.VISIBLE);
                    GetCommunityHandle(sessionParams.get("cd_community_handle").toString());
                } else {
                    layout_invite_join.setVisibility(View.GONE);
                }


            } else {
                layout_invite_join.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void initData() {
        // The base setup runs first, then this activity's own views.
        super.initData();
        iv_invite = (ImageView) findViewById(R.id.iv_invite);
        iv_invite.setOnClickListener(this);
        layout_invite_join = (LinearLayout) findViewById(R.id.layout_invite_join);
        layout_communitydetails = (LinearLayout) findViewById(R.id.layout_communitydetails);
        tv_communityname = (TextView) findViewById(R.id.tv_communityname);
        tv_communityType = (TextView) findViewById(R.id.tv_communityType);
        tv_communityLocation = (TextView) findViewById(R.id.tv_communityLocation);
        iv_community = (ImageView) findViewById(R.id.iv_community);
        cb_community = (CheckBox) findViewById(R.id.cb_community);
        cb_community.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

                // The id comes from the GetCommunity or GetCommunityHandle response, so a tap
                // before it arrives, or after it failed, selects or drops nothing.
                if (getCommunity == null) return;
                // Unchecking drops the community's id and checking appends it; the label update
                // below uses the same rule as the list listeners.
                if (b == false) {
                    for (int i = 0; i < selectedcommunities.size(); i++) {
                        if (getCommunity.id.equalsIgnoreCase(selectedcommunities.get(i).getAsString())) {
                            selectedcommunities.remove(i);
                            break;
                        }
                    }
                } else {
                    selectedcommunities.add(getCommunity.id);
                }

                // "Join" while at least one id is queued, otherwise "Skip"; the Next handler
                // branches on the same size test.
                if (selectedcommunities.size() > 0)
                    next.setText("Join");
                else
                    next.setText("Skip");
            }
        });
        no_communities_layout = (LinearLayout) findViewById(R.id.no_communities_layout);
        loading_spinner = (ProgressBar) findViewById(R.id.loading_spinner);
        // Hidden again by onSuggestedCommunitySuccess in both of its branches.
        loading_spinner.setVisibility(View.VISIBLE);
        loading_spinner_main = (ProgressBar)findViewById(R.id.loading_spinner_main);
        next = (Button) findViewById(R.id.next);
        next.setOnClickListener(this);
        layout_suggested = (RelativeLayout) findViewById(R.id.layout_suggested);
        layout_suggested.setOnClickListener(this);
        iv_show = (ImageView) findViewById(R.id.iv_show);
        // Created before checkBranch runs, so setCommunityData can add the invited id to it.
        selectedcommunities = new JsonArray();
        // The presenter receives this activity, so it is built only after the views it may update.
        presectedCommunitiesPresenter = new PresectedCommunitiesPresenter(this);
        rv_nearby = (RecyclerView) findViewById(R.id.rv_nearby);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        rv_nearby.setLayoutManager(linearLayoutManager);
        tv_suggested = (TextView) findViewById(R.id.tv_suggested);
        tv_NearBy = (TextView) findViewById(R.id.tv_NearBy);
        rv_suggested = (RecyclerView) findViewById(R.id.rv_suggested);
        LinearLayoutManager linearLayoutManager1 = new LinearLayoutManager(this);
        rv_suggested.setLayoutManager(linearLayoutManager1);


    }

    /**
     * Parses the config value as a JSON array of ids and turns each one into a batch GET entry for
     * the bulk request. For example, a val of ["a","b"] becomes
     * [{"id":"a","httpMethod":"Get"},{"id":"b","httpMethod":"Get"}]. If val is not a valid array,
     * a JSONException is printed, no bulk request is sent and the suggested list stays empty.
     */
    public void getConfigCommuntiies(JsonObject response) {

        ConfigModel models = new Gson().fromJson(response.toString(), ConfigModel.class);
        JSONArray arrays = null;
        try {
            arrays = new JSONArray(models.val);
            JsonArray jsonArray = new JsonArray();
            for (int i = 0; i < arrays.length(); i++) {
                JsonObject object = new JsonObject();
                // toString keeps numeric ids usable by turning them into strings for the id
                // property.
                object.addProperty("id", arrays.get(i).toString());
                object.addProperty("httpMethod", "Get");
                jsonArray.add(object);

            }
            presectedCommunitiesPresenter.getConfigCommunitiesBulk(jsonArray);
            Log.e("TAG", arrays.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * The cast requires each checkbox's tag to be its GetCommunitiesBulk item. The listener
     * updates the item's flag, the join list and the button label.
     */
    private View.OnClickListener onSuggestedCheckBoxClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            CheckBox cb = (CheckBox) v;
            GetCommunitiesBulk item = (GetCommunitiesBulk) cb.getTag();
            item.setSelected(cb.isChecked());
            if (cb.isChecked() == false) {
                for (int i = 0; i < selectedcommunities.size(); i++) {
                    if (item.body.id.equalsIgnoreCase(selectedcommunities.get(i).getAsString())) {
                        selectedcommunities.remove(i);
                        break;
                    }
                }
            } else {
                selectedcommunities.add(item.body.id);
            }

            if (selectedcommunities.size() > 0)
                next.setText("Join");
            else
                next.setText("Skip");

            // Copies the checked state onto the entry in the backing list with the same id, so
            // that entry reflects the tap as well.
            for (int i = 0; i < getCommunitiesBulks.size(); i++) {
                if (item.body.id.equalsIgnoreCase(getCommunitiesBulks.get(i).body.id)) {
                    getCommunitiesBulks.get(i).setSelected(cb.isChecked());
                    break;
                }
            }

        }
    };

    /**
     * An empty response changes nothing, not even the button label. Otherwise the parsed items are
     * appended and get a new adapter.
     */
    public void getConfigCommuntiiesBulk(JsonArray response) {

        Gson gson = new Gson();
        if (response.size() > 0) {
            getCommunitiesBulks.addAll(gson.fromJson(response.toString(), new TypeToken<List<GetCommunitiesBulk>>() {
            }.getType()));
            if (getCommunitiesBulks != null) {

                preSuggestedCommunitiesAdapter = new PreSuggestedCommunitiesAdapter(this, getCommunitiesBulks, onSuggestedCheckBoxClickListener);
                rv_suggested.setAdapter(preSuggestedCommunitiesAdapter);

                // Every suggested community starts queued for joining. For example, 3 results add
                // 3 ids to any already present, such as the invited one, so the label becomes
                // "Join".
                for (int i = 0; i < getCommunitiesBulks.size(); i++) {
                    selectedcommunities.add(getCommunitiesBulks.get(i).body.id);
                }

            }

            if (selectedcommunities.size() > 0)
                next.setText("Join");
            else
                next.setText("Skip");

        }
    }

    /**
     * Appends the embedded communities to the nearby list and attaches a new adapter. A body
     * without the embedded part shows the empty-state layout instead. The spinner is hidden either
     * way.
     */
    public void onSuggestedCommunitySuccess(JsonObject response) {

        Embedded embedded = new Gson().fromJson(response.toString(), Embedded.class);
        if (embedded != null && embedded.embedded != null) {
            loading_spinner.setVisibility(View.GONE);
            suggestedcommunities.addAll(embedded.embedded.communities);
            preNearByCommunityAdapter = new PreNearByCommunityAdapter(this, suggestedcommunities, onNearByCheckBoxClickListener);
            rv_nearby.setAdapter(preNearByCommunityAdapter);

        } else {
            loading_spinner.setVisibility(View.GONE);
            no_communities_layout.setVisibility(View.VISIBLE);
        }

    }

    /**
     * On 200, a Branch session with "~stage" and "cd_community_id" refreshes the user before
     * moving on. Every other case opens main tabs, including a session invited by handle. Any
     * other status shows a toast and routes the same way a failed join does.
     */
    public void onCommunityJoined(int status) {
        if (status == 200) {

            JSONObject sessionParams = Branch.getInstance().getLatestReferringParams();
            try {
                if (sessionParams.has("~stage")) {
                    if (sessionParams.has("cd_community_id")) {
                        // Reloads the user and then the names of their communities before opening
                        // CommunityJoinActivity.
                        GetUser();
                    } else {
                        Intent intent = new Intent(this, MainTabsActivity.class);
                        intent.putExtra(PreferencesManager.PrefKey.USER_JSON, userJson.toString());
                        // NEW_TASK with CLEAR_TASK empties the back stack, so Back cannot return
                        // to this screen.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                        finish();
                    }

                } else {
                    Intent intent = new Intent(this, MainTabsActivity.class);
                    intent.putExtra(PreferencesManager.PrefKey.USER_JSON, userJson.toString());
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                    finish();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {

            Toast.makeText(this, "Something is wrong", Toast.LENGTH_SHORT).show();

            // A session with "~stage" goes to CommunityJoinActivity without the user extra;
            // without it, the app opens main tabs.
            JSONObject sessionParams = Branch.getInstance().getLatestReferringParams();
            try {
                if (sessionParams.has("~stage")) {
                    startActivity(new Intent(this, CommunityJoinActivity.class));
                    finish();
                } else {
                    Intent intent = new Intent(this, MainTabsActivity.class);
                    intent.putExtra(PreferencesManager.PrefKey.USER_JSON, userJson.toString());
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                    finish();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }


        }

    }

    /**
     * Shared exit for failures: the join call, GetUser and the community-name fetch all end here,
     * the last two passing -1 when the request fails outright. It shows the message and routes the
     * same way as a non-200 join.
     */
    public void onCommunityJoinedFailed(int status, String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();

        JSONObject sessionParams = Branch.getInstance().getLatestReferringParams();
        try {
            if (sessionParams.has("~stage")) {
                startActivity(new Intent(this, CommunityJoinActivity.class));
                finish();
            } else {
                Intent intent = new Intent(this, MainTabsActivity.class);
                intent.putExtra(PreferencesManager.PrefKey.USER_JSON, userJson.toString());
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads the user by the stored USER_ID through the retry helper. An unsuccessful response or a
     * failure ends in onCommunityJoinedFailed.
     */
    public void GetUser() {
        APIsInterface Apiservice = ServiceGenerator.createService(APIsInterface.class, Utils.URL_SERVER_ADDRESS);
        Call<JsonObject> jsonObjectCall = Apiservice.GetUser(PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_ID,""));
        APIHelper.enqueueWithRetry(jsonObjectCall, 5, new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                // An unsuccessful response or a failure moves on as a failed join does.
                if (response.isSuccessful()) {
                    // Overwrites the cached user JSON with the server copy before the community
                    // names are fetched.
                    PreferencesManager.getInstance().put(PreferencesManager.PrefKey.USER_JSON, response.body().toString());
                    Gson gson = new Gson();
                    GetUser getUser = gson.fromJson(response.body().toString(), GetUser.class);
                    getCommunitiesNameBulk(getUser);

                } else {
                    onCommunityJoinedFailed(response.code(), response.message());
                }

            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                onCommunityJoinedFailed(-1, t.getMessage());
            }
        });
    }

    /**
     * Builds one batch GET entry per community id the user belongs to. The returned array is
     * stored under USER_COMMUNITIES before CommunityJoinActivity opens. A user with no communities
     * still sends an empty batch.
     */
    private void getCommunitiesNameBulk(GetUser getUser) {

        APIsInterface apsService = ServiceGenerator.createService(APIsInterface.class, Utils.URL_SERVER_ADDRESS);
        JsonArray jsonArray = new JsonArray();
        JSONObject jsonObject = new JSONObject();
        for (int i = 0; i < getUser.userCommunities.size(); i++) {
            JsonObject jsonObject1 = new JsonObject();
            jsonObject1.addProperty("id", getUser.userCommunities.get(i).communityId);
            jsonObject1.addProperty("httpMethod", "Get");
            jsonArray.add(jsonObject1);
        }

        Call<JsonArray> call1 = apsService.GetCOmmunitiesBulk(jsonArray);
        APIHelper.enqueueWithRetry(call1, new Callback<JsonArray>() {
            @Override
            public void onResponse(Call<JsonArray> call, Response<JsonArray> response) {
                if (response.isSuccessful()) {
                    PreferencesManager.getInstance().put(PreferencesManager.PrefKey.USER_COMMUNITIES, response.body().toString());
                    Intent intent = new Intent(PreSelectedCommunities.this, CommunityJoinActivity.class);
                    startActivity(intent);
                    finish();
                } else {
                    onCommunityJoinedFailed(response.code(), response.message());
                }
            }

            @Override
            public void onFailure(Call<JsonArray> call, Throwable t) {
                onCommunityJoinedFailed(-1, t.getMessage());
            }
        });

    }

    /**
     * The invite arrow and the suggested header each toggle a section and flip their icon between
     * 0 and 180 degrees. Next either joins the queued ids or skips ahead.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_invite:

                if (layout_communitydetails.getVisibility() == View.VISIBLE) {
                    layout_communitydetails.setVisibility(View.GONE);
                    iv_invite.setRotation(0);
                } else {
                    iv_invite.setRotation(180);
                    layout_communitydetails.setVisibility(View.VISIBLE);
                }
                break;

            case R.id.layout_suggested:

                if (isShowingSuggested == false) {
                    isShowingSuggested = true;
                    iv_show.setRotation(180);
                    rv_suggested.setVisibility(View.VISIBLE);
                } else {
                    isShowingSuggested = false;
                    iv_show.setRotation(0);
                    rv_suggested.setVisibility(View.GONE);
                }
                break;

            case R.id.next:
                // Hiding the button while the spinner shows stops a second tap from starting
                // another join or navigation.
                loading_spinner_main.setVisibility(View.VISIBLE);
                next.setVisibility(View.GONE);
                if (selectedcommunities.size() > 0) {
                    // Sends the whole array, so any id queued more than once is sent more than
                    // once.
                    presectedCommunitiesPresenter.joinCommunties(selectedcommunities);
                } else {

                    JSONObject sessionParams = Branch.getInstance().getLatestReferringParams();
                    try {
                        // equals compares the Object from get against the strings "3" and "5", so
                        // only those string values count. For example, "~stage" of "1" opens
                        // CommunityJoinActivity, while "3", "5" or no "~stage" opens main tabs.
                        if (sessionParams.has("~stage") && !(sessionParams.get("~stage").equals("3") || sessionParams.get("~stage").equals("5"))) {
                            startActivity(new Intent(this, CommunityJoinActivity.class));
                            finish();
                        } else {
                            Intent intent = new Intent(this, MainTabsActivity.class);
                            intent.putExtra(PreferencesManager.PrefKey.USER_JSON, userJson.toString());
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent);
                            finish();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                }

                break;
        }

    }
    /**
     * Does nothing for an id that fails validateString. Only a 200 response sets getCommunity and
     * fills the card; other codes and failures are ignored, so the card checkbox stays inert.
     */
    private void GetCommunity(String communityId) {
        APIsInterface Apiservice = ServiceGenerator.createService(APIsInterface.class, Utils.URL_SERVER_ADDRESS);

        if (Utils.validateString(communityId)) {
            Call<JsonObject> jsonObjectCall = Apiservice.GetCommunity(communityId);
            jsonObjectCall.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                    if (response.code() == 200) {
                        Gson gson = new Gson();
                        getCommunity = gson.fromJson(response.body().toString(), GetCommunity.class);
                        setCommunityData(getCommunity);
                    }

                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {

                }
            });
        }


    }

    /**
     * Same flow as GetCommunity, but looked up by handle.
     */
    private void GetCommunityHandle(String communityHandle) {
        APIsInterface Apiservice = ServiceGenerator.createService(APIsInterface.class, Utils.URL_SERVER_ADDRESS);

        if (Utils.validateString(communityHandle)) {
            Call<JsonObject> jsonObjectCall = Apiservice.GetCommunityHandle(communityHandle);
            jsonObjectCall.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                    if (response.code() == 200) {
                        Gson gson = new Gson();
                        getCommunity = gson.fromJson(response.body().toString(), GetCommunity.class);
                        setCommunityData(getCommunity);
                    }

                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {

                }
            });
        }
    }

    private void setCommunityData(GetCommunity getCommunity) {


        // Queues the invited community at once; this method does not update the checkbox or the
        // button label.
        selectedcommunities.add(getCommunity.id);
        tv_communityname.setText(getCommunity.name);

        // Known types get display labels, unknown values fall back to "Mosque", and a null type
        // hides the field.
        if (getCommunity.communityType != null) {
            tv_communityType.setVisibility(View.VISIBLE);
            if (getCommunity.communityType.equalsIgnoreCase("Mosque")) {
                tv_communityType.setText("Mosque");
            } else if (getCommunity.communityType.equalsIgnoreCase("COMMUNITY_CENTER")) {
                tv_communityType.setText("Community Centre");
            } else if (getCommunity.communityType.equalsIgnoreCase("MOSQUE_AND_COMMUNITY_CENTER")) {
                tv_communityType.setText("Mosque/Community Center");
            } else if (getCommunity.communityType.equalsIgnoreCase("ASSOCIATION")) {
                tv_communityType.setText("Association");
            } else if (getCommunity.communityType.equalsIgnoreCase("BUSINESS_BRAND")) {
                tv_communityType.setText("Business");
            } else if (getCommunity.communityType.equalsIgnoreCase("INFLUENCER")) {
                tv_communityType.setText("Influencer");
            } else {
                tv_communityType.setText("Mosque");
            }
        } else {
            tv_communityType.setVisibility(View.GONE);
        }

        try {

            // Loads every "thumbnail" entry into the same view, so the last one found is shown. A
            // missing media object throws, and the exception is caught with the image left as it
            // was.
            if (getCommunity.media.profilePic != null && getCommunity.media.profilePic.resizedMediaList != null && getCommunity.media.profilePic.resizedMediaList.size() > 0) {
                for (int i = 0; i < getCommunity.media.profilePic.resizedMediaList.size(); i++) {

                    if (getCommunity.media.profilePic.resizedMediaList.get(i).type.equalsIgnoreCase("thumbnail")) {

                        Picasso.get().load(getCommunity.media.profilePic.resizedMediaList.get(i).mediaUrl).into(iv_community);
                    }
                }
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }

        try {


            // Reverse-geocodes the community's coordinates to a single address to get its country
            // code for the flag. Unparsable coordinates, an empty result or any other exception is
            // swallowed, and the location text stays unchanged.
            Geocoder geocoder = new Geocoder(PreSelectedCommunities.this, Locale.getDefault());
            List<Address> addressList = geocoder.getFromLocation(Double.parseDouble(getCommunity.location.geoCoordinates.latitude),
                    Double.parseDouble(getCommunity.location.geoCoordinates.longitude), 1);
            Address address = addressList.get(0);
            Flag flag = new Flag(PreSelectedCommunities.this);

            int flag_id = flag.getFlagByCountryCode(address.getCountryCode());
            // The text is set only when a flag is found: "city, CODE" when both city and country
            // exist, such as city Leeds with code gb giving "Leeds, GB", otherwise the country
            // alone.
            if (flag_id > 0) {
                tv_communityLocation.setCompoundDrawablesWithIntrinsicBounds(flag_id, 0, 0, 0);
                if (Utils.validateString(getCommunity.location.address.city) && Utils.validateString(getCommunity.location.address.country)) {
                    tv_communityLocation.setText(getCommunity.location.address.city + ", " + address.getCountryCode().toUpperCase());
                } else if (Utils.validateString(getCommunity.location.address.country)) {
                    tv_communityLocation.setText(getCommunity.location.address.country);
                }
            }
        } catch (Exception e) {

        }


    }

    /**
     * Same logic as the suggested-list listener, but the tag must be a GetCommunity and the state
     * is mirrored into the nearby list.
     */
    private View.OnClickListener onNearByCheckBoxClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            CheckBox cb = (CheckBox) v;
            GetCommunity item = (GetCommunity) cb.getTag();
            item.setSelected(cb.isChecked());
            if (cb.isChecked() == false) {
                for (int i = 0; i < selectedcommunities.size(); i++) {
                    if (item.id.equalsIgnoreCase(selectedcommunities.get(i).getAsString())) {
                        selectedcommunities.remove(i);
                        break;
                    }
                }
            } else {
                selectedcommunities.add(item.id);
            }

            if (selectedcommunities.size() > 0)
                next.setText("Join");
            else
                next.setText("Skip");

            for (int i = 0; i < suggestedcommunities.size(); i++) {
                if (item.id.equalsIgnoreCase(suggestedcommunities.get(i).id)) {
                    suggestedcommunities.get(i).setSelected(cb.isChecked());
                    break;
                }
            }

        }
    };



}
