/*
 * Shows the signed-in user's faith communities in two lists: communities where the user is a
 * moderator or administrator, and all other qualifying memberships. Each resume reads the user
 * from the JSON cached in preferences. It then gets community details from the cached bulk list,
 * or fetches them with one bulk request and caches the reply. setData filters the memberships by
 * community type, membership status and role. The showcommunities task then splits off the admin
 * and moderator entries and looks up country codes, and in onPostExecute it installs one adapter
 * per list and hands its lists back to the fragment fields. The click listeners turn a row's tag
 * into an index into those same fields and open the community or share it.
 */
package com.braneza.android.fragment;

import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.braneza.android.BraneZaApplication;
import com.braneza.android.MainTabsActivity;
import com.braneza.android.R;
import com.braneza.android.SuggestedCommunity;
import com.braneza.android.adapter.MyCommunitiesAdapter;
import com.braneza.android.model.GetCommunitiesBulk;
import com.braneza.android.model.GetCommunity;
import com.braneza.android.model.GetCommunityMembership;
import com.braneza.android.model.GetUser;
import com.braneza.android.model.userCommunityRoles;
import com.braneza.android.presenters.MyCommunityPresenter;
import com.braneza.android.services.APIHelper;
import com.braneza.android.services.APIsInterface;
import com.braneza.android.services.ServiceGenerator;
import com.braneza.android.services.Utils;
import com.braneza.android.utils.FirebaseEventList;
import com.braneza.android.utils.FragmentToolbarJ;
import com.braneza.android.utils.PreferencesManager;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MyCommunitiesFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Used as the back-stack name for every transaction this fragment commits.
     */
    private static final String TAG = "MyCommunitiesFragment";
    View mRoot;
    RecyclerView communityList,my_community_admin_recyclerview;
    /**
     * Replaced by the showcommunities task in onPostExecute, so after a load it holds exactly the
     * rows of the non-admin list that onCommunityClickListener and onInviteClickListener index
     * into.
     */
    List<GetCommunityMembership> mUserCommunities = new ArrayList<>();
    List<GetCommunityMembership> mUserAdminCommunities = new ArrayList<>();
    /**
     * These lists are created empty here and again in initData, and are passed to every
     * MyCommunitiesAdapter built in this class; nothing in this class adds to them.
     */
    List<GetCommunityMembership> mUserWoAdminCommunities = new ArrayList<>();
    List<GetCommunityMembership> mUserModeratorCommunities = new ArrayList<>();
    /**
     * Holds the rows of the admin list once showcommunities finishes; the admin click and invite
     * listeners index into it by row position.
     */
    List<GetCommunityMembership> mAdminCommunties = new ArrayList<>();
    /**
     * Bulk community details parsed from the USER_COMMUNITIES preference, matched to memberships
     * by id ignoring case; the click listeners also search it, so it must be loaded before any row
     * can be clicked.
     */
    List<GetCommunitiesBulk> getCommunitiesBulks;
    /**
     * Parsed from the USER_JSON preference on each getUser1 call; getCommunitiesNameBulk and
     * setData read its userCommunities list.
     */
    GetUser getUser;
    /**
     * Reassigned for each list, so after a load it refers to the adapter of the non-admin list.
     */
    MyCommunitiesAdapter myCommunitiesAdapter;
    LinearLayout layout_admin,layout_communities,noBusinesspost;
    TextView communityText1,communityText2;
    MyCommunityPresenter presenter;
    ProgressBar loading_spinner;
    /**
     * Logs the MY_FAITH_COMMUNITY event through the base class analytics instance; initUI logs a
     * second event, so each creation records both.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle params = new Bundle();
        params.putString("item_name", MyCommunitiesFragment.class.getSimpleName());
        mFirebaseAnalytics.logEvent(FirebaseEventList.MY_FAITH_COMMUNITY, params);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRoot = inflater.inflate(R.layout.layout_my_communities, container, false);
        // initData looks views up through mRoot rather than its parameter, so mRoot must be
        // assigned before this call, as it is on the line above.
        initData(mRoot);
        return mRoot;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after onCreateView, so initUI can rely on the views initData found.
        setUpToolbar(mRoot);
        initUI();
    }

    @Override
    public void initData(View view) {
        super.initData(view);
        // The presenter is created with this fragment; the fragment itself never calls it.
        presenter=new MyCommunityPresenter(this);
        my_community_admin_recyclerview = mRoot.findViewById(R.id.my_community_admin_recyclerview);
        layout_communities=mRoot.findViewById(R.id.layout_communities);
        layout_admin=mRoot.findViewById(R.id.layout_admin);
        mUserCommunities = new ArrayList<>();
        mUserAdminCommunities = new ArrayList<>();
        mUserWoAdminCommunities = new ArrayList<>();
        mUserModeratorCommunities = new ArrayList<>();
        noBusinesspost =mRoot.findViewById(R.id.noBusinesspost);
        communityText1 = mRoot.findViewById(R.id.communityText1);
        communityText2 = mRoot.findViewById(R.id.communityText2);
        communityList = mRoot.findViewById(R.id.my_community_recyclerview);
        loading_spinner = mRoot.findViewById(R.id.loading_spinner);
    }
    @Override
    public void initUI() {
        super.initUI();

        // Each RecyclerView needs its own LayoutManager, since one manager cannot be attached to
        // two lists.
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getMain());
        communityList.setLayoutManager(mLayoutManager);

        LinearLayoutManager mLayoutManager1 = new LinearLayoutManager(getMain());
        my_community_admin_recyclerview.setLayoutManager(mLayoutManager1);
        // The spinner stays up and the list stays hidden until showcommunities or the empty state
        // changes them.
        loading_spinner.setVisibility(View.VISIBLE);
        communityList.setVisibility(View.GONE);
        Bundle params = new Bundle();
        params.putString("item_name", MyCommunitiesFragment.class.getSimpleName());
        // Uses the application-wide analytics instance, unlike onCreate, which uses the inherited
        // field.
        FirebaseAnalytics.getInstance(BraneZaApplication.getAppContext()).logEvent(FirebaseEventList.MY_COMMUNITIES, params);
    }
    /**
     * Rebuilds the list from the user JSON cached in preferences. If that JSON is empty or the
     * user has no memberships, the empty state is shown. setData starts from a new list, so
     * repeated resumes don't stack duplicates.
     */
    private void getUser1() {
        // validateString decides whether the cached user JSON is usable; when it fails, the empty
        // state is shown without any network call.
        if (Utils.validateString(PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_JSON, ""))) {
            Gson gson = new Gson();
            getUser=gson.fromJson(PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_JSON, ""),GetUser.class);
            // Only a user with at least one membership goes on to load details; a null or empty
            // list goes straight to the empty state.
            if(getUser.userCommunities!=null && getUser.userCommunities.size()>0){
                getCommunitiesBulks= gson.fromJson(PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_COMMUNITIES, ""),
                        new TypeToken<List<GetCommunitiesBulk>>() {}.getType());
                // Once USER_COMMUNITIES holds a non-empty list, the cache is used and no request
                // is made; nothing in this class clears that preference.
                if(getCommunitiesBulks!=null&& getCommunitiesBulks.size()>0){
                    setData();
                }else {
                    // Only reached when the cached bulk list is missing or empty, so the network
                    // request happens at most until one 207 reply has been cached.
                    getCommunitiesNameBulk();
                }
            } else {
                showEmptyState();
            }
        } else {
            showEmptyState();
        }
    }

    private void getCommunitiesNameBulk() {
        APIsInterface apii = ServiceGenerator.createService(APIsInterface.class, Utils.URL_SERVER_ADDRESS);
        JsonArray data3 = new JsonArray();
        JSONObject jObjErrorCode = new JSONObject();
        // Builds one request entry per membership, in membership order. For example, ids a and b
        // produce [{"id":"a","httpMethod":"Get"},{"id":"b","httpMethod":"Get"}].
        for(int i=0; i<getUser.userCommunities.size();i++)
        {
            JsonObject jsonObject=new JsonObject();
            jsonObject.addProperty("id", getUser.userCommunities.get(i).communityId);
            jsonObject.addProperty("httpMethod", "Get");
            data3.add(jsonObject);
        }
        // Both onFailure and any status other than 207 end in the empty state, so the spinner
        // never stays up after the call completes.
        APIHelper.enqueueWithRetry(apii.GetCOmmunitiesBulk(data3), new Callback<JsonArray>() {
            @Override
            public void onResponse(Call<JsonArray> call, Response<JsonArray> response) {
                // 207 Multi-Status carries the bulk results
                if (response.code() == 207) {
                    // The raw body is cached before it is parsed back from preferences, so this
                    // list matches what getUser1 reads on later resumes. Only status 207 is
                    // parsed; any other code shows the empty state.
                    PreferencesManager.getInstance().put(PreferencesManager.PrefKey.USER_COMMUNITIES, response.body().toString());
                    getCommunitiesBulks=new Gson().fromJson(PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_COMMUNITIES, ""), new TypeToken<List<GetCommunitiesBulk>>() {}.getType());
                    setData();
                } else {
                    showEmptyState();
                }
            }
            @Override
            public void onFailure(Call<JsonArray> call, Throwable t) {
                showEmptyState();
            }
        });
    }
    private void setData() {
        // A local list, so the field keeps backing the shown rows until showcommunities ends.
        List<GetCommunityMembership> mUserCommunities = new ArrayList<>();
        // Compares every membership with every bulk entry, so the cost is memberships times bulk
        // entries; a membership with no matching entry is simply left out.
        for(int i=0; i<getUser.userCommunities.size();i++)
        {
            for(int j=0; j<getCommunitiesBulks.size();j++)
            {
                // Ids are compared ignoring case, so a membership id "Abc" matches a bulk entry
                // "abc".
                if(getUser.userCommunities.get(i).communityId.equalsIgnoreCase(getCommunitiesBulks.get(j).id)) {
                    // A community qualifies when its body exists and its type is null, MOSQUE or
                    // COMMUNITY_CENTER in any case; other types are skipped whatever the
                    // membership says.
                    if (getCommunitiesBulks.get(j).body != null&& ( getCommunitiesBulks.get(j).body.communityType==null ||getCommunitiesBulks.get(j).body.communityType.equalsIgnoreCase("MOSQUE") || getCommunitiesBulks.get(j).body.communityType.equalsIgnoreCase("COMMUNITY_CENTER"))) {
                        // APPROVED or FOLLOWING memberships are listed whatever their roles; the
                        // community body is attached so the adapter and the geocoding step can
                        // read its location.
                        if (getUser.userCommunities.get(i).status!= null && ((getUser.userCommunities.get(i).status.equalsIgnoreCase("APPROVED") ) || getUser.userCommunities.get(i).status.equalsIgnoreCase("FOLLOWING"))) {
                            getUser.userCommunities.get(i).community = getCommunitiesBulks.get(j).body;
                            mUserCommunities.add(getUser.userCommunities.get(i));
                        }else if(getUser.userCommunities.get(i).userCommunityRoles != null && getUser.userCommunities.get(i).userCommunityRoles.size() > 0 && (isModerator(getUser.userCommunities.get(i).userCommunityRoles, "Moderator") || isModerator(getUser.userCommunities.get(i).userCommunityRoles, "ADMINISTRATOR") )) {
                            getUser.userCommunities.get(i).community = getCommunitiesBulks.get(j).body;
                            mUserCommunities.add(getUser.userCommunities.get(i));
                        }
                    }
                }
            }
        }
        // The filtered list is given to a fresh task rather than stored in the field, and the
        // field is only replaced in onPostExecute.
        if (mUserCommunities != null && mUserCommunities.size() > 0) {
            showcommunities s=new showcommunities();
            s.mUserCommunities = mUserCommunities;
            s.execute();
        } else {
            // Same visibility changes and text as showEmptyState, used when memberships exist but
            // none pass the filters.
            layout_communities.setVisibility(View.GONE);
            layout_admin.setVisibility(View.GONE);
            loading_spinner.setVisibility(View.GONE);
            noBusinesspost.setVisibility(View.VISIBLE);
            communityText1.setText("Discover Faith \n Communities");
        }
    }
    /**
     * Hides both sections and the spinner and shows the discovery panel; it is the single outcome
     * for no user, no memberships, or a failed or non-207 bulk request.
     */
    private void showEmptyState() {
        layout_communities.setVisibility(View.GONE);
        layout_admin.setVisibility(View.GONE);
        loading_spinner.setVisibility(View.GONE);
        noBusinesspost.setVisibility(View.VISIBLE);
        communityText1.setText("Discover Faith \n Communities");
    }
    @Override
    public void setUpToolbar(View view) {
        super.setUpToolbar(view);
    }

    @Override
    public void onUserVisibleChanged(boolean isVisibleToUser) {
        super.onUserVisibleChanged(isVisibleToUser);
        if (isVisibleToUser) {
            FragmentToolbarJ toolbarFJ;
            try {
                // The toolbar is set only when child fragment 0 of the main activity is this
                // fragment or MyCommunitiesTab. Any exception from that lookup is printed and the
                // toolbar is left as it was.
                if (getMain().getCurrentChildFragmentName(0) instanceof MyCommunitiesFragment || getMain().getCurrentChildFragmentName(0) instanceof MyCommunitiesTab) {
                    toolbarFJ = new FragmentToolbarJ.Builder().withId(R.id.toolbar_cd).withTitle(R.string.title_my_communities).enableBack().enableRightHamburger().build();
                    setUpToolbar2(toolbarFJ, getMain().getToolbarCD(), MyCommunitiesFragment.class.getSimpleName());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        setUpToolbar(mRoot);
        // Reloads on every resume, so membership changes made on other screens appear when the
        // user returns.
        getUser1();
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Log.e("TAG", "ATTCHED");
    }
    /**
     * Returns true when any role in the list equals s ignoring case, and false for a null or empty
     * list. For example, roles [Member, administrator] with s "ADMINISTRATOR" returns true at the
     * second entry.
     */
    private boolean isModerator(List<userCommunityRoles> userCommunityRoles, String s) {
        if (userCommunityRoles != null && userCommunityRoles.size() > 0) {
            for (int j = 0; j < userCommunityRoles.size(); j++) {
                if (userCommunityRoles.get(j).role.equalsIgnoreCase(s)) {
                    return true;
                }
            }
        }
        return false;
    }

    private void ShowCommunityList(List<GetCommunityMembership> mUserCommunities) {
        loading_spinner.setVisibility(View.GONE);
        communityList.setVisibility(View.VISIBLE);
        mAdminCommunties = new ArrayList<>();
        for (int i = 0; i < mUserCommunities.size(); i++) {
            if (mUserCommunities.get(i).userCommunityRoles != null && mUserCommunities.get(i).userCommunityRoles.size() > 0) {
                if (isModerator(mUserCommunities.get(i).userCommunityRoles, "Moderator")) {
                    mUserCommunities.get(i).keyName = "Moderator";
                    mAdminCommunties.add(mUserCommunities.get(i));
                } else if (isModerator(mUserCommunities.get(i).userCommunityRoles, "Administrator")) {
                    mUserCommunities.get(i).keyName = "Administrator";
                    mAdminCommunties.add(mUserCommunities.get(i));
                }
            }
        }
        if(mAdminCommunties.size()>0){
            for (int i = 0; i < mUserCommunities.size(); i++) {
                for (int k = 0; k < mAdminCommunties.size(); k++) {
                    if(mAdminCommunties.get(k).communityId.equalsIgnoreCase(mUserCommunities.get(i).communityId)){
                        mUserCommunities.remove(i);
                        i--;
                    }
                }
            }
        }
        if (mAdminCommunties.size() > 0) {
            for(int i=0; i<mAdminCommunties.size();i++) {
                try{
                    Geocoder geocoder = new Geocoder(getActivity(), Locale.getDefault());
                    List<Address> addresses = geocoder.getFromLocation(Double.parseDouble(mAdminCommunties.get(i).community.location.geoCoordinates.latitude), Double.parseDouble(mAdminCommunties.get(i).community.location.geoCoordinates.longitude), 1);
                    Address address = addresses.get(0);
                    mAdminCommunties.get(i).community.location.address.countryCode =address.getCountryCode();
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
            layout_admin.setVisibility(View.VISIBLE);
            myCommunitiesAdapter = new MyCommunitiesAdapter(getMain(), mAdminCommunties, onAdminCommunityClickListener, onAdminInviteClickListener, mUserAdminCommunities, mUserModeratorCommunities, mUserWoAdminCommunities);
            my_community_admin_recyclerview.setAdapter(myCommunitiesAdapter);
        } else {
            layout_admin.setVisibility(View.GONE);
        }
        for(int i=0; i<mUserCommunities.size();i++) {
            try{
                Geocoder geocoder = new Geocoder(getActivity(), Locale.getDefault());
                List<Address> addresses = geocoder.getFromLocation(Double.parseDouble(mUserCommunities.get(i).community.location.geoCoordinates.latitude), Double.parseDouble(mUserCommunities.get(i).community.location.geoCoordinates.longitude), 1);
                Address address = addresses.get(0);
                mUserCommunities.get(i).community.location.address.countryCode =address.getCountryCode();
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        myCommunitiesAdapter = new MyCommunitiesAdapter(getMain(), mUserCommunities, onCommunityClickListener,onInviteClickListener , mUserAdminCommunities, mUserModeratorCommunities, mUserWoAdminCommunities);
        communityList.setAdapter(myCommunitiesAdapter);
    }

    private View.OnClickListener onCommunityClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v) {
            // The view tag is cast to int, so the adapter must set an Integer tag holding the row
            // index into mUserCommunities.
            int position = (int) v.getTag();
            Bundle bundle = new Bundle();
            // Searches the bulk list for the clicked community's details; statuses other than
            // ACTIVE and PENDING_ACTIVATION do nothing.
            for(int i=0; i<getCommunitiesBulks.size();i++) {
                if (mUserCommunities.get(position).communityId.equalsIgnoreCase(getCommunitiesBulks.get(i).id)) {
                    // Active communities open CommunityTabFragment with add, so this fragment
                    // stays underneath it in the container.
                    if (getCommunitiesBulks.get(i).body.status.equalsIgnoreCase("ACTIVE")){
                        CommunityTabFragment communityFragment = new CommunityTabFragment();
                        if(mUserCommunities.get(position).userCommunityRoles!=null && mUserCommunities.get(position).userCommunityRoles.size()>0) {
                            if (isModerator(mUserCommunities.get(position).userCommunityRoles, "ADMINISTRATOR")) {
                                // Administrators get no arguments; the community is passed through
                                // the COMMUNITY_ID preference instead, and the return ends the
                                // search at once.
                                PreferencesManager.getInstance().put(PreferencesManager.PrefKey.COMMUNITY_ID,mUserCommunities.get(position).communityId);
                                getActivity().getSupportFragmentManager().beginTransaction().add(R.id.main_container_wrapper, communityFragment).addToBackStack(TAG).commit();
                                return;
                            } else {
                                // Non-administrators, moderators included, open the community by
                                // its handle passed in the arguments bundle.
                                bundle.putString(PreferencesManager.PrefKey.COMMUNITY_HANDLE, getCommunitiesBulks.get(i).body.handle);
                                communityFragment.setArguments(bundle);
                                getActivity().getSupportFragmentManager().beginTransaction().add(R.id.main_container_wrapper, communityFragment).addToBackStack(TAG).commit();
                            }
                        }else {
                            bundle.putString(PreferencesManager.PrefKey.COMMUNITY_HANDLE, getCommunitiesBulks.get(i).body.handle);
                            communityFragment.setArguments(bundle);
                            getActivity().getSupportFragmentManager().beginTransaction().add(R.id.main_container_wrapper, communityFragment).addToBackStack(TAG).commit();
                        }
                    } else if (getCommunitiesBulks.get(i).body.status.equalsIgnoreCase("PENDING_ACTIVATION")){
                        GetCommunity getCommunity = getCommunitiesBulks.get(i).body;
                        String communityString =new Gson().toJson(getCommunity);
                        bundle.putString(PreferencesManager.PrefKey.COMMUNITY_JSON,communityString);
                        CommunityActivationPendingFargment fargment = new CommunityActivationPendingFargment();
                        fargment.setArguments(bundle);
                        getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.main_container_wrapper, fargment).addToBackStack(TAG).commit();
                    }
                }
            }
        }
    };

    private View.OnClickListener onAdminCommunityClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v) {
            // Same flow as onCommunityClickListener, but the tag indexes mAdminCommunties, the
            // list bound to the admin RecyclerView.
            int position = (int) v.getTag();
            Bundle bundle = new Bundle();
            for(int i=0; i<getCommunitiesBulks.size();i++) {
                if (mAdminCommunties.get(position).communityId.equalsIgnoreCase(getCommunitiesBulks.get(i).id)) {
                    if (getCommunitiesBulks.get(i).body.status.equalsIgnoreCase("ACTIVE")){
                        CommunityTabFragment communityFragment = new CommunityTabFragment();
                        if(mAdminCommunties.get(position).userCommunityRoles!=null && mAdminCommunties.get(position).userCommunityRoles.size()>0) {
                            // An administrator role sends the id through preferences; a moderator
                            // without that role falls to the handle branch below.
                            if (isModerator(mAdminCommunties.get(position).userCommunityRoles, "ADMINISTRATOR")) {
                                PreferencesManager.getInstance().put(PreferencesManager.PrefKey.COMMUNITY_ID, mAdminCommunties.get(position).communityId);
                                getActivity().getSupportFragmentManager().beginTransaction().add(R.id.main_container_wrapper, communityFragment).addToBackStack(TAG).commit();
                                return;
                            } else {
                                bundle.putString(PreferencesManager.PrefKey.COMMUNITY_HANDLE, getCommunitiesBulks.get(i).body.handle);
                                communityFragment.setArguments(bundle);
                                getActivity().getSupportFragmentManager().beginTransaction().add(R.id.main_container_wrapper, communityFragment).addToBackStack(TAG).commit();
                            }
                        }else {
                            bundle.putString(PreferencesManager.PrefKey.COMMUNITY_HANDLE, getCommunitiesBulks.get(i).body.handle);
                            communityFragment.setArguments(bundle);
                            getActivity().getSupportFragmentManager().beginTransaction().add(R.id.main_container_wrapper, communityFragment).addToBackStack(TAG).commit();
                        }
                    } else if (getCommunitiesBulks.get(i).body.status.equalsIgnoreCase("PENDING_ACTIVATION")){
                        GetCommunity getCommunity = getCommunitiesBulks.get(i).body;
                        String communityString =new Gson().toJson(getCommunity);
                        bundle.putString(PreferencesManager.PrefKey.COMMUNITY_JSON,communityString);
                        CommunityActivationPendingFargment fargment = new CommunityActivationPendingFargment();
                        fargment.setArguments(bundle);
                        getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.main_container_wrapper, fargment).addToBackStack(TAG).commit();
                    }
                }
            }
        }
    };

    /**
     * Returns the activity's static instance rather than getActivity(), so it does not depend on
     * this fragment being attached.
     */
    public MainTabsActivity getMain() {
        return MainTabsActivity.getInstance();
    }
    private View.OnClickListener onAdminInviteClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v) {
            // Sharing is offered only for ACTIVE communities; the tag indexes mAdminCommunties.
            int position = (int) v.getTag();
            for(int i=0; i<getCommunitiesBulks.size();i++) {
                if (mAdminCommunties.get(position).communityId.equalsIgnoreCase(getCommunitiesBulks.get(i).id) && mAdminCommunties.get(position).communityId.equalsIgnoreCase(getCommunitiesBulks.get(i).id) &&  getCommunitiesBulks.get(i).body.status.equalsIgnoreCase("ACTIVE")){

                    GetUser getUser = null;
                    // The user is read again from preferences at click time and is null if the
                    // cached JSON fails validateString.
                    if (Utils.validateString(PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_JSON, "") )) {
                        Gson gson = new Gson();
                        getUser = gson.fromJson(PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_JSON, ""),GetUser.class);
                    }
                    // Hands the community body, the user (possibly null) and the main activity to
                    // the shared helper.
                    Utils.shareCommunity(getCommunitiesBulks.get(i).body,getUser,getMain());
                }
            }
        }
    };
    private View.OnClickListener onInviteClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v) {
            // The tag indexes mUserCommunities; only ACTIVE communities are shared.
            int position = (int) v.getTag();
            for(int i=0; i<getCommunitiesBulks.size();i++) {
                if (mUserCommunities.get(position).communityId.equalsIgnoreCase(getCommunitiesBulks.get(i).id) &&  mUserCommunities.get(position).communityId.equalsIgnoreCase(getCommunitiesBulks.get(i).id) &&  getCommunitiesBulks.get(i).body.status.equalsIgnoreCase("ACTIVE")){

                    GetUser getUser = null;
                    if (Utils.validateString(PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_JSON, ""))) {
                        Gson gson = new Gson();
                        getUser = gson.fromJson(PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_JSON, ""),GetUser.class);
                    }
                    Utils.shareCommunity(getCommunitiesBulks.get(i).body,getUser,getMain());
                }
            }
        }
    };
    @Override
    public void onClick(View v) {
        // Handles the two buttons of the empty-state panel by view id; other ids are ignored.
        switch (v.getId()){
            case R.id.findcommunitiesbtn:
                Intent intent=new Intent(getActivity(), SuggestedCommunity.class);
                // Marks the suggestions screen as opened from the main tabs.
                intent.putExtra("FromMain",true);
                startActivity(intent);
                break;
            case R.id.createCommunitybtn:
                AdminCommunityOnBoardingFragment fragment = new AdminCommunityOnBoardingFragment();
                // Replaces this fragment with the onboarding screen; back returns here via the TAG
                // back-stack entry.
                getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.main_container_wrapper, fragment).addToBackStack(TAG).commit();
                break;
        }

    }

    // Splits admin/moderator communities from the rest and resolves country codes off the UI thread
    public class showcommunities extends AsyncTask<Void,Void,Void>
    {
        // The task works on its own lists, handed over by setData, and hands them to the fragment
        // in onPostExecute.
        List<GetCommunityMembership> mUserCommunities;
        /**
         * Built in doInBackground and handed to the fragment in onPostExecute.
         */
        List<GetCommunityMembership> mAdminCommunties;

        @Override
        protected Void doInBackground(Void... voids) {
            // Moderator is checked before Administrator, so a membership holding both roles gets
            // keyName "Moderator" and is added once.
            mAdminCommunties = new ArrayList<>();
            for (int i = 0; i < mUserCommunities.size(); i++) {
                if (mUserCommunities.get(i).userCommunityRoles != null && mUserCommunities.get(i).userCommunityRoles.size() > 0) {
                    if (isModerator(mUserCommunities.get(i).userCommunityRoles, "Moderator")) {
                        mUserCommunities.get(i).keyName = "Moderator";
                        mAdminCommunties.add(mUserCommunities.get(i));
                    } else if (isModerator(mUserCommunities.get(i).userCommunityRoles, "Administrator")) {
                        mUserCommunities.get(i).keyName = "Administrator";
                        mAdminCommunties.add(mUserCommunities.get(i));
                    }
                }
            }
            // Entries moved to the admin list are removed from the general list by matching
            // community id ignoring case.
            if(mAdminCommunties.size()>0){
                for (int i = 0; i < mUserCommunities.size(); i++) {
                    for (int k = 0; k < mAdminCommunties.size(); k++) {
                        if(mAdminCommunties.get(k).communityId.equalsIgnoreCase(mUserCommunities.get(i).communityId)){
                            mUserCommunities.remove(i);
                        }
                    }
                }
            }
            // Geocoder.getFromLocation blocks, which is why this runs in doInBackground. Any
            // failure, such as missing location data, unparsable coordinates or no result, is
            // printed, and that entry keeps its previous country code.
            if (mAdminCommunties.size() > 0) {
                for(int i=0; i<mAdminCommunties.size();i++) {
                    try{
                        Geocoder geocoder = new Geocoder(getActivity(), Locale.getDefault());
                        List<Address> addresses = geocoder.getFromLocation(Double.parseDouble(mAdminCommunties.get(i).community.location.geoCoordinates.latitude), Double.parseDouble(mAdminCommunties.get(i).community.location.geoCoordinates.longitude), 1);
                        Address address = addresses.get(0);
                        mAdminCommunties.get(i).community.location.address.countryCode =address.getCountryCode();
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }
            // The same lookup for the remaining non-admin entries; each asks for at most one
            // address.
            for(int i=0; i<mUserCommunities.size();i++) {
                try{
                    Geocoder geocoder = new Geocoder(getActivity(), Locale.getDefault());
                    List<Address> addresses = geocoder.getFromLocation(Double.parseDouble(mUserCommunities.get(i).community.location.geoCoordinates.latitude), Double.parseDouble(mUserCommunities.get(i).community.location.geoCoordinates.longitude), 1);
                    Address address = addresses.get(0);
                    mUserCommunities.get(i).community.location.address.countryCode =address.getCountryCode();
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void unused) {
            super.onPostExecute(unused);
            // Assigning the task's lists to the fragment fields before binding keeps the row
            // positions from the adapters aligned with the lists the click listeners read.
            MyCommunitiesFragment.this.mUserCommunities = mUserCommunities;
            MyCommunitiesFragment.this.mAdminCommunties = mAdminCommunties;
            loading_spinner.setVisibility(View.GONE);
            noBusinesspost.setVisibility(View.GONE);
            layout_communities.setVisibility(View.VISIBLE);
            communityList.setVisibility(View.VISIBLE);
            // The admin section is shown only when at least one moderator or administrator
            // community exists.
            if (mAdminCommunties.size() > 0) {
                layout_admin.setVisibility(View.VISIBLE);
                myCommunitiesAdapter = new MyCommunitiesAdapter(getMain(), mAdminCommunties, onAdminCommunityClickListener, onAdminInviteClickListener, mUserAdminCommunities, mUserModeratorCommunities, mUserWoAdminCommunities);
                my_community_admin_recyclerview.setAdapter(myCommunitiesAdapter);
            } else {
                layout_admin.setVisibility(View.GONE);
            }
            // The general list is bound even when empty, so its adapter is always replaced after a
            // load.
            myCommunitiesAdapter = new MyCommunitiesAdapter(getMain(), mUserCommunities, onCommunityClickListener,onInviteClickListener, mUserAdminCommunities, mUserModeratorCommunities, mUserWoAdminCommunities);
            communityList.setAdapter(myCommunitiesAdapter);
        }
    }
}
