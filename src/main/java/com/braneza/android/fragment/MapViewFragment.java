/*
 * Shows one suggested community, picked by position from the static
 * MapvieeAdapter.suggestedcommunities list, as a card with name, photo, type, location flag and an
 * action button, and routes taps to detail, activation, claim, join or invite screens.
 * onCreateView binds the views and fills mUserCommunities from the user JSON and community list
 * cached in PreferencesManager. onActivityCreated then reads the card's position and styles the
 * button from the community status and that membership list, so the list must be filled first. A
 * button tap shows a sign-up dialog to anonymous users, opens a Branch share sheet for members and
 * role holders, or posts a membership request whose response redraws the button and hands the user
 * id to the presenter. onGetProfileSuccess stores the refreshed user and raises the shared
 * NearbyComViewModel's update-adapter flag.
 */
package com.braneza.android.fragment;

import android.graphics.Color;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.braneza.android.MainTabsActivity;
import com.braneza.android.R;
import com.braneza.android.UserType;
import com.braneza.android.ViewModels.NearbyComViewModel;
import com.braneza.android.adapter.MapvieeAdapter;
import com.braneza.android.dialogs.SignUpDialog;
import com.braneza.android.model.Flag;
import com.braneza.android.model.GetCommunitiesBulk;
import com.braneza.android.model.GetCommunityMembership;
import com.braneza.android.model.GetUser;
import com.braneza.android.model.GoogleBraneZaModel;
import com.braneza.android.model.userCommunityRoles;
import com.braneza.android.presenters.NearByCommunityPresenter;
import com.braneza.android.services.APIHelper;
import com.braneza.android.services.APIsInterface;
import com.braneza.android.services.ServiceGenerator;
import com.braneza.android.services.Utils;
import com.braneza.android.utils.PreferencesManager;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.squareup.picasso.Picasso;

import io.branch.indexing.BranchUniversalObject;
import io.branch.referral.Branch;
import io.branch.referral.BranchError;
import io.branch.referral.SharingHelper;
import io.branch.referral.util.ContentMetadata;
import io.branch.referral.util.LinkProperties;
import io.branch.referral.util.ShareSheetStyle;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Each instance shows the community at a single position; the fragment is the click listener only
 * for the button container, while the card uses an inline listener.
 */
public class MapViewFragment extends BaseFragment implements View.OnClickListener {

    private static final String TAG = "MapViewFragment";
    /**
     * home_community_join is the action button's text, and its wording is the only visible sign of
     * the user's membership state on this card.
     */
    private TextView home_community_name, home_community_location, home_community_type, home_community_join;
    ImageView communtiy_profile_pic;
    CardView card_community;
    /**
     * pending_community wraps the action button and receives its clicks; inactiveLayout holds the
     * INACTIVE or INCOMPLETE badge.
     */
    LinearLayout pending_community,inactiveLayout;
    /**
     * Shown in place of the button text while a membership request is in flight.
     */
    ProgressBar join_progressbar;
    /**
     * Position into MapvieeAdapter.suggestedcommunities; it stays 0 when no arguments were set.
     */
    private int index;
    private TextView inactiveText;
    NearByCommunityPresenter presenter;
    /**
     * Memberships holding an ADMINISTRATOR or a Moderator role, filled by GetUserCall and read by
     * JoinInviteClick before the plain list to decide whether to invite.
     */
    List<GetCommunityMembership> mUserAdminCommunities = new ArrayList<>();
    List<GetCommunityMembership> mUserModeratorCommunities = new ArrayList<>();
    /**
     * Memberships whose community appears in the cached community list, filled by getUser1;
     * readers take the first entry whose communityId matches the shown community, compared
     * ignoring case.
     */
    List<GetCommunityMembership> mUserCommunities = new ArrayList<>();

    // Creates the fragment with the list position as argument
    public static MapViewFragment newInstance(int position) {
        MapViewFragment mapViewFragment = new MapViewFragment();
        Bundle args = new Bundle();
        // Read back under the same key in onActivityCreated.
        args.putInt("INDEX", position);
        mapViewFragment.setArguments(args);
        return mapViewFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager attaches the returned view itself.
        View view = inflater.inflate(R.layout.mapview_detail_layout, container, false);

        // Scoped to the activity, so every fragment of that activity shares this view model and
        // its update events.
        nearbyComViewModel = ViewModelProviders.of(getActivity()).get(NearbyComViewModel.class);
        // Each update event re-reads the stored user and appends matching memberships through
        // getUser1.
        nearbyComViewModel.getUpdateFrag().observe(this, new Observer() {
            @Override
            public void onChanged(@Nullable Object s) {
                getUser1();
            }
        });
        // The presenter is given this fragment; both success handlers below call its
        // getUserProfileMapFrag.
        presenter = new NearByCommunityPresenter(this);
        // Fields outlive the view when the fragment comes back from the back stack, so the lists
        // are emptied before getUser1 appends to them.
        mUserCommunities = new ArrayList<>();
        mUserAdminCommunities = new ArrayList<>();
        mUserModeratorCommunities = new ArrayList<>();
        // Runs before onActivityCreated, so the button styling there already sees the user's
        // memberships.
        getUser1();

        card_community = (CardView) view.findViewById(R.id.card_community);
        inactiveLayout = (LinearLayout) view.findViewById(R.id.inactiveLayout);
        inactiveText = (TextView) view.findViewById(R.id.inactiveText);

        pending_community = (LinearLayout) view.findViewById(R.id.pending_community);
        // Routes to this fragment's onClick, which checks for an anonymous user before joining or
        // inviting.
        pending_community.setOnClickListener(this);
        home_community_name = view.findViewById(R.id.home_community_name);
        home_community_type = view.findViewById(R.id.home_community_type);

        home_community_location = view.findViewById(R.id.home_community_location);
        home_community_join = view.findViewById(R.id.home_community_join);
        join_progressbar = view.findViewById(R.id.join_progressbar);
        // Hidden until JoinInviteClick sends a request.
        join_progressbar.setVisibility(View.GONE);


        communtiy_profile_pic = view.findViewById(R.id.communtiy_profile_pic);
        home_community_type = view.findViewById(R.id.home_community_type);
        home_community_join = view.findViewById(R.id.home_community_join);


        return view;
    }

    /**
     * Splits the stored user's memberships: those with a null, APPROVED, PENDING_APPROVAL or
     * FOLLOWING status go into mUserCommunities, any with an ADMINISTRATOR role into
     * mUserAdminCommunities and any with a Moderator role into mUserModeratorCommunities, all
     * compared ignoring case. The two role lists are replaced, while mUserCommunities is appended
     * to. A second pass drops from mUserCommunities every entry holding either role, so a
     * membership ends up in the plain list or in the role lists, never in both.
     */
    private void GetUserCall() {
        if (Utils.validateString(PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_JSON, ""))) {
                Gson gson = new Gson();
                GetUser getUserGson = gson.fromJson(PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_JSON, ""), GetUser.class);
                mUserAdminCommunities = new ArrayList<>();
                mUserModeratorCommunities = new ArrayList<>();
                // No memberships leaves both role lists empty and mUserCommunities unchanged.
                if (getUserGson.userCommunities != null && getUserGson.userCommunities.size() > 0) {
                    for (int i = 0; i < getUserGson.userCommunities.size(); i++) {
                        boolean isAdmin = false;
                        boolean isModerator = false;
                        // A null status counts as an active membership here.
                        if (getUserGson.userCommunities.get(i).status == null || getUserGson.userCommunities.get(i).status.equalsIgnoreCase("APPROVED") || getUserGson.userCommunities.get(i).status.equalsIgnoreCase("PENDING_APPROVAL") || getUserGson.userCommunities.get(i).status.equalsIgnoreCase("FOLLOWING")) {
                            mUserCommunities.add(getUserGson.userCommunities.get(i));
                        }
                        // A membership may hold several roles; both flags are set independently,
                        // so one entry can land in both role lists.
                        if (getUserGson.userCommunities.get(i).userCommunityRoles != null) {
                            for (int j = 0; j < getUserGson.userCommunities.get(i).userCommunityRoles.size(); j++) {
                                if (getUserGson.userCommunities.get(i).userCommunityRoles.get(j).role.equalsIgnoreCase("ADMINISTRATOR")) {
                                    isAdmin = true;
                                }
                                if (getUserGson.userCommunities.get(i).userCommunityRoles.get(j).role.equalsIgnoreCase("Moderator")) {
                                    isModerator = true;
                                }
                            }
                        }
                        if (isAdmin) {
                            mUserAdminCommunities.add(getUserGson.userCommunities.get(i));
                        }
                        if (isModerator) {
                            mUserModeratorCommunities.add(getUserGson.userCommunities.get(i));
                        }

                    }

                    // Second pass over the plain list, removing entries that also hold a role.
                    if (mUserCommunities.size() > 0) {
                        for (int i = 0; i < mUserCommunities.size(); i++) {
                            boolean isAdmin = false;
                            boolean isModerator = false;
                            if (mUserCommunities.get(i).userCommunityRoles != null) {
                                for (int j = 0; j < mUserCommunities.get(i).userCommunityRoles.size(); j++) {
                                    if (mUserCommunities.get(i).userCommunityRoles.get(j).role.equalsIgnoreCase("ADMINISTRATOR")) {
                                        isAdmin = true;
                                    }
                                    if (mUserCommunities.get(i).userCommunityRoles.get(j).role.equalsIgnoreCase("Moderator")) {
                                        isModerator = true;
                                    }
                                }
                            }
                            if (isAdmin || isModerator) {
                                // Removing shifts later items down one place, so i is stepped back
                                // to recheck the same index: for [A admin, B member], A is removed
                                // at i=0, i becomes -1, the loop's i++ brings it back to 0 and B
                                // is checked.
                                mUserCommunities.remove(i);
                                i--;
                            }
                }
            }
        }
    }
}
    /**
     * Cached community list parsed from USER_COMMUNITIES; getUser1 keeps only memberships whose
     * community id appears in it.
     */
    List<GetCommunitiesBulk> getCommunitiesBulks;

    /**
     * Set in onCreateView; onGetProfileSuccess uses it to announce a refreshed user.
     */
    private NearbyComViewModel nearbyComViewModel;

    /**
     * Appends to mUserCommunities each membership of the stored user whose communityId matches an
     * id in the cached USER_COMMUNITIES list, ignoring case. A match is kept when its status is
     * REJECTED, APPROVED, PENDING_APPROVAL or FOLLOWING, or, for any other or null status, when it
     * carries a Moderator or ADMINISTRATOR role; a match with a null status and no roles is
     * dropped.
     */
    private void getUser1() {
        // Nothing happens when no user JSON is stored, and the list stays as it was.
        if (Utils.validateString(PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_JSON, ""))) {
            Gson gson = new Gson();
            GetUser getUserGson = gson.fromJson(PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_JSON, ""), GetUser.class);

            if (getUserGson.userCommunities != null && getUserGson.userCommunities.size() > 0) {
                // Defaults to an empty JSON array, so a missing cache yields an empty list and no
                // matches.
                getCommunitiesBulks = gson.fromJson(PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_COMMUNITIES, "[]"), new TypeToken<List<GetCommunitiesBulk>>() {
                }.getType());

                for (int i = 0; i < getUserGson.userCommunities.size(); i++) {
                    // Every membership is compared with every cached community, and a membership
                    // is added once per cached entry sharing its id.
                    for (int j = 0; j < getCommunitiesBulks.size(); j++) {
                        if (getUserGson.userCommunities.get(i).communityId.equalsIgnoreCase(getCommunitiesBulks.get(j).id)) {
                            // REJECTED memberships are kept so the card can find them and offer
                            // Follow or Join again instead of an invite.
                            if (getUserGson.userCommunities.get(i).status != null && (getUserGson.userCommunities.get(i).status.equalsIgnoreCase("REJECTED") || getUserGson.userCommunities.get(i).status.equalsIgnoreCase("APPROVED") || getUserGson.userCommunities.get(i).status.equalsIgnoreCase("PENDING_APPROVAL") || getUserGson.userCommunities.get(i).status.equalsIgnoreCase("FOLLOWING"))) {
                                mUserCommunities.add(getUserGson.userCommunities.get(i));
                            } else if (getUserGson.userCommunities.get(i).userCommunityRoles != null && getUserGson.userCommunities.get(i).userCommunityRoles.size() > 0) {
                                // Role names are compared ignoring case by isModerator.
                                if (isModerator(getUserGson.userCommunities.get(i).userCommunityRoles, "Moderator") || isModerator(getUserGson.userCommunities.get(i).userCommunityRoles, "ADMINISTRATOR")) {
                                    mUserCommunities.add(getUserGson.userCommunities.get(i));
                                }
                            }
                        }

                    }
                }
            }
        }

    }

    /**
     * Returns true when some entry's role equals the given role ignoring case, and false for a
     * null or empty list; for roles [Member, ADMINISTRATOR], asking for "administrator" gives true
     * and for "Moderator" false.
     */
    private boolean isModerator(List<userCommunityRoles> list, String role) {
        if (list != null && list.size() > 0) {
            for (int j = 0; j < list.size(); j++) {
                if (list.get(j).role.equalsIgnoreCase(role)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Without arguments index keeps its default of 0, so the first suggested community is
        // shown.
        Bundle bundle = getArguments();
        if (bundle != null) {
            index = bundle.getInt("INDEX", 0);
        }

        // Every binding below shares one catch that swallows exceptions, so a failure at any step
        // leaves the later steps undone; reverse geocoding, which can throw, comes last.
        try {
            GoogleBraneZaModel model = MapvieeAdapter.suggestedcommunities.get(index);
            // JSON snapshot taken at binding time and handed to the pending-activation screen; the
            // claim branch serialises again at tap time.
            String suggestedcommunities_string = new Gson().toJson(model);

            // The listener reads suggestedcommunities at tap time, so it acts on whatever sits at
            // index then.
            card_community.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    // With a handle, ACTIVE communities open their tabs and PENDING_ACTIVATION
                    // ones the pending screen, while any other status does nothing; without a
                    // handle the claim screen opens.
                    if (Utils.validateString(MapvieeAdapter.suggestedcommunities.get(index).handle)) {

                        if (MapvieeAdapter.suggestedcommunities.get(index).status.equalsIgnoreCase("ACTIVE")) {
                            CommunityTabFragment communityTabFragment = new CommunityTabFragment();
                            if (mUserCommunities.size() > 0) {
                                boolean isCommunity = false;
                                for (int i = 0; i < mUserCommunities.size(); i++) {
                                    if (MapvieeAdapter.suggestedcommunities.get(index).id.equalsIgnoreCase(mUserCommunities.get(i).communityId)) {
                                        if (mUserCommunities.get(i).userCommunityRoles != null && mUserCommunities.get(i).userCommunityRoles.size() > 0) {
                                            // An ADMINISTRATOR membership opens the tabs with the
                                            // id stored under COMMUNITY_ID and no arguments; every
                                            // other case passes the handle as COMMUNITY_HANDLE
                                            // instead.
                                            if (isModerator(mUserCommunities.get(i).userCommunityRoles, "ADMINISTRATOR")) {
                                                PreferencesManager.getInstance().put(PreferencesManager.PrefKey.COMMUNITY_ID, mUserCommunities.get(i).communityId);
                                                // add keeps this fragment underneath, and
                                                // addToBackStack lets Back return to it.
                                                getActivity().getSupportFragmentManager().beginTransaction().add(R.id.main_container_wrapper, communityTabFragment).addToBackStack("MapViewFragment").commit();

                                            } else {
                                                bundle.putString(PreferencesManager.PrefKey.COMMUNITY_HANDLE, MapvieeAdapter.suggestedcommunities.get(index).handle);
                                                communityTabFragment.setArguments(bundle);
                                                getActivity().getSupportFragmentManager().beginTransaction().add(R.id.main_container_wrapper, communityTabFragment).addToBackStack("MapViewFragment").commit();

                                            }
                                        } else {
                                            bundle.putString(PreferencesManager.PrefKey.COMMUNITY_HANDLE, MapvieeAdapter.suggestedcommunities.get(index).handle);
                                            communityTabFragment.setArguments(bundle);
                                            getActivity().getSupportFragmentManager().beginTransaction().add(R.id.main_container_wrapper, communityTabFragment).addToBackStack("MapViewFragment").commit();

                                        }
                                        isCommunity = true;
                                        // Only the first matching membership decides how the tabs
                                        // open.
                                        break;
                                    }
                                }
                                // No membership for this community, so the tabs open by handle.
                                if (!isCommunity) {
                                    bundle.putString(PreferencesManager.PrefKey.COMMUNITY_HANDLE, MapvieeAdapter.suggestedcommunities.get(index).handle);
                                    communityTabFragment.setArguments(bundle);
                                    getActivity().getSupportFragmentManager().beginTransaction().add(R.id.main_container_wrapper, communityTabFragment).addToBackStack("MapViewFragment").commit();
                                }
                            } else {

                                bundle.putString(PreferencesManager.PrefKey.COMMUNITY_HANDLE, MapvieeAdapter.suggestedcommunities.get(index).handle);
                                communityTabFragment.setArguments(bundle);
                                getActivity().getSupportFragmentManager().beginTransaction().add(R.id.main_container_wrapper, communityTabFragment).addToBackStack("MapViewFragment").commit();
                            }
                        } else if (MapvieeAdapter.suggestedcommunities.get(index).status.equalsIgnoreCase("PENDING_ACTIVATION")) {
                            // The pending screen receives the JSON taken when the card was bound,
                            // under community_json_google.
                            bundle.putString("community_json_google", suggestedcommunities_string);
                            CommunityActivationPendingFargment communityActivationPendingFargment = new CommunityActivationPendingFargment();
                            communityActivationPendingFargment.setArguments(bundle);
                            getActivity().getSupportFragmentManager().beginTransaction().add(R.id.main_container_wrapper, communityActivationPendingFargment).addToBackStack("").commit();
                        }

                    } else {
                        Bundle bundle1 = new Bundle();
                        // Serialised at tap time and passed under claim_community.
                        String google_community_object = new Gson().toJson(MapvieeAdapter.suggestedcommunities.get(index));
                        bundle1.putString("claim_community", google_community_object);
                        CommunityClaimFragment communityClaimFragment = new CommunityClaimFragment();
                        communityClaimFragment.setArguments(bundle1);
                        getActivity().getSupportFragmentManager().beginTransaction().add(R.id.main_container_wrapper, communityClaimFragment).addToBackStack("").commit();


                    }
                }
            });

            home_community_name.setText(MapvieeAdapter.suggestedcommunities.get(index).name);

            // Image loading errors are caught here so they do not abort the remaining bindings.
            try {
                if (MapvieeAdapter.suggestedcommunities.get(index).getPhoto() != null) {

                    // Picasso loads the photo into the view asynchronously; a null photo falls
                    // back to the bundled default icon.
                    Picasso.get().load(MapvieeAdapter.suggestedcommunities.get(index).getPhoto()).into(communtiy_profile_pic);
                } else {
                    Picasso.get().load(R.mipmap.community_default).into(communtiy_profile_pic);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Known types map to display labels; an unrecognised type keeps the view visible with
            // whatever text it already has.
            if (Utils.validateString(MapvieeAdapter.suggestedcommunities.get(index).communityType)) {
                home_community_type.setVisibility(View.VISIBLE);
                if (MapvieeAdapter.suggestedcommunities.get(index).communityType != null) {
                    if (MapvieeAdapter.suggestedcommunities.get(index).communityType.equalsIgnoreCase("Mosque")) {
                        home_community_type.setText("Mosque");
                    } else if (MapvieeAdapter.suggestedcommunities.get(index).communityType.equalsIgnoreCase("COMMUNITY_CENTER")) {
                        home_community_type.setText("Community Centre");
                    } else if (MapvieeAdapter.suggestedcommunities.get(index).communityType.equalsIgnoreCase("MOSQUE_AND_COMMUNITY_CENTER")) {
                        home_community_type.setText("Mosque/Community Centre");
                    } else if (MapvieeAdapter.suggestedcommunities.get(index).communityType.equalsIgnoreCase("ASSOCIATION")) {
                        home_community_type.setText("Association");
                    }
                }
            } else {
                home_community_type.setVisibility(View.GONE);
            }

            // When getBraneZaCommunity is true the card gets the status badge and join or follow
            // button; otherwise it is shown as available to claim.
            if (MapvieeAdapter.suggestedcommunities.get(index).getBraneZaCommunity()) {
                // verified is a Boolean, so null is treated as not verified.
                if (MapvieeAdapter.suggestedcommunities.get(index).verified != null && MapvieeAdapter.suggestedcommunities.get(index).verified) {
                    // The icon goes in the end slot, to the right of the name in left-to-right
                    // layouts.
                    home_community_name.setCompoundDrawablesWithIntrinsicBounds(null, null, getMain().getResources().getDrawable(R.mipmap.verify_icon), null);
                } else {
                    home_community_name.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                }
                final float scale = this.getMain().getResources().getDisplayMetrics().density;
                // Converts dp to pixels, rounding to nearest: at density 2.0, 5dp gives 5*2+0.5 =
                // 10.5, cast to 10px, and 8dp gives 16.5, cast to 16px; at density 1.5, 8dp gives
                // 12.5, cast to 12px.
                int paddingDp = (int) (5 * scale + 0.5f);
                int horPadding = (int) (8 * scale + 0.5f);
                home_community_join.setPadding(horPadding, paddingDp, horPadding, paddingDp);
                home_community_join.setBackgroundColor(Color.TRANSPARENT);
                // PENDING_ACTIVATION and INCOMPLETE get the yellow badge, a pending icon and dark
                // text; any other status gets the normal button.
                if (MapvieeAdapter.suggestedcommunities.get(index).status.equalsIgnoreCase("PENDING_ACTIVATION")) {
                    pending_community.setVisibility(View.VISIBLE);
                    inactiveText.setText("INACTIVE");
                    inactiveLayout.setVisibility(View.VISIBLE);
                    home_community_join.setText("Pending Activation");
                    pending_community.setBackground(getActivity().getResources().getDrawable(R.drawable.yellow_button));
                    home_community_join.setTextColor(getActivity().getResources().getColor(R.color.colorBlack));
                    home_community_join.setCompoundDrawablesWithIntrinsicBounds(getActivity().getResources().getDrawable(R.mipmap.pending_icon), null, null, null);

                } else if (MapvieeAdapter.suggestedcommunities.get(index).status.equalsIgnoreCase("INCOMPLETE")) {
                    pending_community.setVisibility(View.VISIBLE);
                    inactiveLayout.setVisibility(View.VISIBLE);
                    home_community_join.setText("Onboarding Incomplete");
                    inactiveText.setText("INCOMPLETE");
                    pending_community.setBackground(getActivity().getResources().getDrawable(R.drawable.yellow_button));
                    home_community_join.setTextColor(getActivity().getResources().getColor(R.color.colorBlack));
                    home_community_join.setCompoundDrawablesWithIntrinsicBounds(getActivity().getResources().getDrawable(R.mipmap.pending_icon), null, null, null);

                } else {

                    pending_community.setVisibility(View.VISIBLE);

                    // PUBLIC content can be followed; any other or null visibility requires
                    // joining.
                    if (MapvieeAdapter.suggestedcommunities.get(index).contentVisibilityType != null && MapvieeAdapter.suggestedcommunities.get(index).contentVisibilityType.equalsIgnoreCase("PUBLIC")) {
                        home_community_join.setText("Follow");
                    } else {
                        home_community_join.setText("Join Community");
                    }


                    pending_community.setBackground(getActivity().getResources().getDrawable(R.drawable.button_bg));
                    home_community_join.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                    home_community_join.setTextColor(getActivity().getResources().getColor(R.color.white_three));
                    inactiveLayout.setVisibility(View.GONE);

                }

                // The user's own membership overrides the default label: the first entry for this
                // community wins, and every branch below leaves the loop after setting the text.
                if (mUserCommunities.size() > 0) {
                    for (int j = 0; j < mUserCommunities.size(); j++) {
                        if (mUserCommunities.get(j).communityId.equalsIgnoreCase(MapvieeAdapter.suggestedcommunities.get(index).id)) {
                            if (mUserCommunities.get(j).userCommunityRoles != null && mUserCommunities.get(j).userCommunityRoles.size() > 0) {
                                // Either role means the user can invite, whatever the membership
                                // status.
                                if (isModerator(mUserCommunities.get(j).userCommunityRoles, "Moderator")) {
                                    home_community_join.setText("Invite to Community");
                                    break;
                                } else if (isModerator(mUserCommunities.get(j).userCommunityRoles, "ADMINISTRATOR")) {
                                    home_community_join.setText("Invite to Community");
                                    break;
                                }
                            }
                            // An entry with neither role, such as a plain Member, is decided by its status.
                            if (mUserCommunities.get(j).status != null && mUserCommunities.get(j).status.equalsIgnoreCase("APPROVED")) {
                                home_community_join.setText("Invite to Community");
                                break;
                            } else if (mUserCommunities.get(j).status != null && mUserCommunities.get(j).status.equalsIgnoreCase("Following")) {
                                home_community_join.setText("Invite to Community");
                                break;
                            } else if (mUserCommunities.get(j).status != null && mUserCommunities.get(j).status.equalsIgnoreCase("rejected")) {
                                if (MapvieeAdapter.suggestedcommunities.get(index).contentVisibilityType != null && MapvieeAdapter.suggestedcommunities.get(index).contentVisibilityType.equalsIgnoreCase("PUBLIC")) {
                                    home_community_join.setText("Follow");
                                } else {
                                    home_community_join.setText("Join Community");
                                }
                                break;
                            } else {
                                // Any other status, including null or PENDING_APPROVAL, shows a
                                // pending request.
                                home_community_join.setText("Pending Request");
                                break;
                            }
                        }
                    }
                }
            } else {
                // Claimable communities get only horizontal padding and a filled purple label
                // instead of the status styling.
                final float scale = this.getMain().getResources().getDisplayMetrics().density;
                int horPadding = (int) (8 * scale + 0.5f);
                home_community_join.setPadding(horPadding, 0, horPadding, 0);
                home_community_join.setText("Available to Claim");
                pending_community.setBackground(null);
                home_community_join.setBackgroundColor(getMain().getResources().getColor(R.color.lighter_purple));
                home_community_join.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                home_community_join.setTextColor(getMain().getResources().getColor(R.color.white_three));
            }



            // Geocoder uses the default locale; getFromLocation runs synchronously and can throw,
            // which lands in the outer catch.
            Geocoder geocoder = new Geocoder(getActivity(), Locale.getDefault());
            // The model stores coordinates as strings, so a non-numeric value throws from
            // parseDouble; at most one address is requested.
            List<Address> addresses = geocoder.getFromLocation(Double.parseDouble(MapvieeAdapter.suggestedcommunities.get(index).location.geoCoordinates.latitude),
                    Double.parseDouble(MapvieeAdapter.suggestedcommunities.get(index).location.geoCoordinates.longitude), 1);

            // An empty result throws here and leaves the location label untouched; as this is the
            // last step, nothing else is skipped.
            Address address = addresses.get(0);

            // A flag resource id above zero means the geocoded country code was recognised;
            // otherwise the location label is not set.
            int countryFlag = new Flag(getActivity()).getFlagByCountryCode(address.getCountryCode());

            if (countryFlag > 0) {
                home_community_location.setCompoundDrawablesWithIntrinsicBounds(countryFlag, 0, 0, 0);
                // With both city and country in the model the text pairs the city with the
                // geocoded code, so city Leeds and code gb give "Leeds, GB"; with only a country,
                // the model's country name is shown.
                if (Utils.validateString(MapvieeAdapter.suggestedcommunities.get(index).location.address.city) && Utils.validateString(MapvieeAdapter.suggestedcommunities.get(index).location.address.country)) {
                    home_community_location.setText(MapvieeAdapter.suggestedcommunities.get(index).location.address.city + ", " + address.getCountryCode().toUpperCase());
                } else if (Utils.validateString(MapvieeAdapter.suggestedcommunities.get(index).location.address.country)) {
                    home_community_location.setText(MapvieeAdapter.suggestedcommunities.get(index).location.address.country);

                }

            }


        } catch (Exception e) {

        }
    }

    /**
     * Builds a Branch universal object for the community, with the current user's uuid as referrer
     * metadata, and opens the Branch share sheet so the user can send an invite link. City and
     * country fall back to empty strings, and the image to a fixed icon URL when the model has no
     * photo.
     */
    private void InviteMember(GoogleBraneZaModel model) {
        GetUser getUserGson = null;
        if (Utils.validateString(PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_JSON, ""))) {

            Gson gson = new Gson();
            getUserGson = gson.fromJson(PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_JSON, ""), GetUser.class);
        }
        // Empty parts keep their separators: for community X with no city and country UK the
        // description reads "You are invited to join X, , UK on BraneZa App and Platform."
        String city = "", country = "";
        if (model.location.address != null && Utils.validateString(model.location.address.city)) {
            city = model.location.address.city;
        }

        if (model.location.address != null && Utils.validateString(model.location.address.country)) {
            country = model.location.address.country;
        }
        String id_photo = "https://cdn.example/files/community_icon_square.png";
        if (Utils.validateString(model.getPhoto())) {
            id_photo = model.getPhoto();
        }
        // Custom metadata carries the community handle, the community uuid and the inviting user's
        // uuid with the link.
        BranchUniversalObject branchUniversalObject = new BranchUniversalObject()
                .setCanonicalIdentifier("cd_community/" + model.uuid)
                .setTitle("Join " + model.name + " on BraneZa")
                .setContentDescription("You are invited to join " + model.name + ", " + city + ", " + country + " on BraneZa App and Platform.")
                .setContentImageUrl(id_photo)
                .setContentIndexingMode(BranchUniversalObject.CONTENT_INDEX_MODE.PUBLIC)
                .setContentMetadata(new ContentMetadata().addCustomMetadata("cd_community_handle", model.handle).addCustomMetadata("cd_user_uuid_referrer", getUserGson.uuid).addCustomMetadata("cd_community_uuid", model.uuid));

        // Tags the link as an INVITE for the join-community campaign with deep link path collab;
        // the same properties serve the logged link and the share sheet.
        LinkProperties lp = new LinkProperties()
                .setChannel("facebook")
                .setFeature("INVITE")
                .setStage("1")
                .setCampaign("join-community")
                .addControlParameter("$deeplink_path", "collab");

        // This short URL is only logged; the share sheet below is given the same object and
        // properties.
        branchUniversalObject.generateShortUrl(getMain(), lp, new Branch.BranchLinkCreateListener() {
            @Override
            public void onLinkCreate(String url, BranchError error) {
                if (error == null) {
                    Log.i("MyApp", "got my Branch link to share: " + url);
                } else {
                    Log.e("error", error.toString());
                }
            }
        });

        // The sheet's message names the community, and Facebook and WhatsApp are listed first as
        // preferred options.
        ShareSheetStyle ss = new ShareSheetStyle(getMain(), "Check this out!", "Salam, join  " + model.name + " on BraneZa App for all official updates and events:")
                .setMoreOptionStyle(getResources().getDrawable(android.R.drawable.ic_menu_search), "Show more")
                .addPreferredSharingOption(SharingHelper.SHARE_WITH.FACEBOOK)
                .addPreferredSharingOption(SharingHelper.SHARE_WITH.WHATS_APP);

        // The listener's callbacks are empty except for a log entry when a share response arrives.
        branchUniversalObject.showShareSheet(getMain(), lp,
                ss, new Branch.BranchLinkShareListener() {
                    @Override
                    public void onShareLinkDialogLaunched() {

                    }

                    @Override
                    public void onShareLinkDialogDismissed() {

                    }

                    @Override
                    public void onLinkShareResponse(String s, String channel, BranchError error) {
                        Log.e("LinkShared", "success");
                    }

                    @Override
                    public void onChannelSelected(String channelName) {

                    }
                });

    }


    /**
     * Reads the static MainTabsActivity instance; card styling and the Branch calls take their
     * context and resources from it.
     */
    public MainTabsActivity getMain() {
        return MainTabsActivity.getInstance();
    }

    @Override
    public void onClick(View view) {
        // Only pending_community is registered with this listener; other ids fall through with no
        // effect.
        if (view.getId() == R.id.pending_community) {
            boolean isAnonymous = false;
            Gson gson = new Gson();
            GetUser getUserGsonLogin = gson.fromJson(PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_JSON, ""), GetUser.class);
            // The stored user type is compared with ANONYMOUS ignoring case; anonymous users get
            // the sign-up dialog and no request is sent.
            if (getUserGsonLogin.type.equalsIgnoreCase(UserType.ANONYMOUS.toString())) {
                isAnonymous = true;
            }
            if (isAnonymous) {
                SignUpDialog signUpDialog = new SignUpDialog();
                signUpDialog.show(getActivity().getSupportFragmentManager(), "SignUpDialog");
                return;
            }
            // A null community status leaves the tap without effect.
            if (MapvieeAdapter.suggestedcommunities.get(index).status != null) {
                JoinInviteClick();
            }
        }
    }

    /**
     * Decides, for ACTIVE communities only, between inviting and requesting membership. The admin
     * and moderator lists are checked first, then mUserCommunities: a matching APPROVED or
     * FOLLOWING entry, or one with an admin or moderator role, opens the invite sheet, while a
     * PENDING_APPROVAL entry sends nothing. With no deciding entry, such as a REJECTED one without
     * roles, a new request goes out as FOLLOWING for PUBLIC communities and PENDING_APPROVAL
     * otherwise.
     */
    private void JoinInviteClick() {
        if (MapvieeAdapter.suggestedcommunities.get(index).status.equalsIgnoreCase("ACTIVE")) {
            // These role lists are filled by GetUserCall; when they are empty the checks move on
            // to mUserCommunities.
            if (mUserAdminCommunities.size() > 0) {
                for (int j = 0; j < mUserAdminCommunities.size(); j++) {
                    if (MapvieeAdapter.suggestedcommunities.get(index).id.equalsIgnoreCase(mUserAdminCommunities.get(j).communityId)) {
                        if (isModerator(mUserAdminCommunities.get(j).userCommunityRoles, "ADMINISTRATOR") && MapvieeAdapter.suggestedcommunities.get(index).status.equalsIgnoreCase("ACTIVE")) {
                            InviteMember(MapvieeAdapter.suggestedcommunities.get(index));
                            return;
                        }
                    }
                }
            }


            if (mUserModeratorCommunities.size() > 0) {
                for (int j = 0; j < mUserModeratorCommunities.size(); j++) {
                    if (MapvieeAdapter.suggestedcommunities.get(index).id.equalsIgnoreCase(mUserModeratorCommunities.get(j).communityId)) {
                        // isModerator ignores case, so MODERATOR matches a stored Moderator role.
                        if (isModerator(mUserModeratorCommunities.get(j).userCommunityRoles, "MODERATOR") && MapvieeAdapter.suggestedcommunities.get(index).status.equalsIgnoreCase("ACTIVE")) {
                            InviteMember(MapvieeAdapter.suggestedcommunities.get(index));
                            return;
                        }
                    }
                }
            }

            if (mUserCommunities.size() > 0) {
                boolean isCommunityExist = false;
                for (int j = 0; j < mUserCommunities.size(); j++) {
                    if (mUserCommunities.get(j).communityId.equalsIgnoreCase(MapvieeAdapter.suggestedcommunities.get(index).id)) {
                        // A pending request only marks the community as known, so the fallback
                        // below sends no new request.
                        if (mUserCommunities.get(j).status != null && mUserCommunities.get(j).status.equalsIgnoreCase("PENDING_APPROVAL")) {
                            isCommunityExist = true;
                        } else if (mUserCommunities.get(j).status != null && (mUserCommunities.get(j).status.equalsIgnoreCase("APPROVED") || mUserCommunities.get(j).status.equalsIgnoreCase("FOLLOWING"))) {

                            if (MapvieeAdapter.suggestedcommunities.get(index).status.equalsIgnoreCase("ACTIVE")) {
                                GetUser getUserGson = null;
                                if (Utils.validateString(PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_JSON, ""))) {

                                    Gson gson = new Gson();
                                    getUserGson = gson.fromJson(PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_JSON, ""), GetUser.class);
                                }
                                InviteMember(MapvieeAdapter.suggestedcommunities.get(index));
                                return;
                            }
                        } else if (mUserCommunities.get(j).userCommunityRoles != null && mUserCommunities.get(j).userCommunityRoles.size() > 0) {
                            if (isModerator(mUserCommunities.get(j).userCommunityRoles, "ADMINISTRATOR") || isModerator(mUserCommunities.get(j).userCommunityRoles, "Moderator")) {
                                GetUser getUserGson = null;
                                if (Utils.validateString(PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_JSON, ""))) {

                                    Gson gson = new Gson();
                                    getUserGson = gson.fromJson(PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_JSON, ""), GetUser.class);
                                }
                                InviteMember(MapvieeAdapter.suggestedcommunities.get(index));
                                return;
                            }
                        }
                    }
                }
                if (!isCommunityExist) {
                    // The spinner replaces the button text until join_invite_community's callback
                    // brings it back.
                    join_progressbar.setVisibility(View.VISIBLE);
                    pending_community.setBackground(null);
                    home_community_join.setVisibility(View.GONE);
                    if (MapvieeAdapter.suggestedcommunities.get(index).contentVisibilityType != null && MapvieeAdapter.suggestedcommunities.get(index).contentVisibilityType.equalsIgnoreCase("PUBLIC")) {
                        join_invite_community(MapvieeAdapter.suggestedcommunities.get(index), "FOLLOWING");
                    } else {
                        join_invite_community(MapvieeAdapter.suggestedcommunities.get(index), "PENDING_APPROVAL");
                    }
                }
            } else {
                // No memberships at all, so the request goes out straight away with the same
                // visibility rule.
                join_progressbar.setVisibility(View.VISIBLE);
                pending_community.setBackground(null);
                home_community_join.setVisibility(View.GONE);
                if (MapvieeAdapter.suggestedcommunities.get(index).contentVisibilityType != null && MapvieeAdapter.suggestedcommunities.get(index).contentVisibilityType.equalsIgnoreCase("PUBLIC")) {
                    join_invite_community(MapvieeAdapter.suggestedcommunities.get(index), "FOLLOWING");
                } else {
                    join_invite_community(MapvieeAdapter.suggestedcommunities.get(index), "PENDING_APPROVAL");
                }
            }

        }
    }

    /**
     * Posts a membership request with the user id from preferences, the community id and the
     * community's creator as inviter, then redraws the button from the response. On HTTP 201 a
     * FOLLOWING request sets the label to Following and turns the button into a direct invite
     * trigger, while a PENDING_APPROVAL request shows an outlined Pending Request and clears the
     * click listener. Any other code restores the Follow or Join label with a toast, and a
     * transport failure restores the button and shows the error message.
     */
    private void join_invite_community(GoogleBraneZaModel google_model, final String status) {
        JSONObject jsonObject = new JSONObject();
        // A JSON error is printed and the request is still sent with the fields put so far.
        try {
            jsonObject.put("userId", PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_ID, ""));
            jsonObject.put("communityId", google_model.id);
            jsonObject.put("invitedBy", google_model.createdBy);

            List<String> role = new ArrayList<>();
            role.add("Member");
            JSONArray array = new JSONArray(role);


        } catch (Exception e) {
            e.printStackTrace();
        }

        // The body carries only the user, community and inviter ids; status selects how the
        // response is displayed.
        retrofit2.Call c = ServiceGenerator.createService(APIsInterface.class, Utils.URL_SERVER_ADDRESS).
                CommunityRequest(RequestBody.create(okhttp3.MediaType.parse("application/json;charset=UTF-8"),
                        String.valueOf(jsonObject)));

        APIHelper.enqueueWithRetry(c, 5, new Callback<GetCommunityMembership>() {
            @Override
            public void onResponse(Call<GetCommunityMembership> call, Response<GetCommunityMembership> response) {
                // Only 201 counts as success; any other code, 200 included, takes the try-again
                // branch.
                if (response.code() == 201) {
                    join_progressbar.setVisibility(View.GONE);
                    // Status comparisons ignore case, so FOLLOWING from JoinInviteClick matches
                    // here.
                    if (status.equalsIgnoreCase("following")) {
                        home_community_join.setText("Following");

                        if (Utils.validateString(PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_JSON, ""))) {
                            Gson gson = new Gson();
                            final GetUser getUserGson = gson.fromJson(PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_JSON, ""), GetUser.class);
                            // The new listener calls InviteMember directly, skipping onClick's
                            // anonymous check; it is installed only when a user JSON is stored.
                            pending_community.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    InviteMember(MapvieeAdapter.suggestedcommunities.get(index));
                                }
                            });
                        }

                        pending_community.setBackgroundResource(R.drawable.button_bg);
                        home_community_join.setVisibility(View.VISIBLE);


                    } else if (status.equalsIgnoreCase("PENDING_APPROVAL") && isAdded()) {
                        // isAdded guards getResources, which throws once the fragment is detached;
                        // when detached this branch is skipped and the label stays hidden.
                        pending_community.setBackgroundResource(R.drawable.button_bg);
                        home_community_join.setVisibility(View.VISIBLE);
                        pending_community.setBackground(getResources().getDrawable(R.drawable.button_round_border));
                        home_community_join.setTextColor(getResources().getColor(R.color.topaz));
                        home_community_join.setText("Pending Request");

                    }

                    // Hands the user id to the presenter's getUserProfileMapFrag after either
                    // successful outcome.
                    presenter.getUserProfileMapFrag(PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_ID, ""));
                    // After a pending request, removing the listener makes further taps do
                    // nothing; the following case keeps the invite listener set above.
                    if (!status.equalsIgnoreCase("following")) pending_community.setOnClickListener(null);

                } else {
                    // Restores the label the card showed before the tap, chosen by the requested
                    // status.
                    if (status.equalsIgnoreCase("FOLLOWING")) {
                        home_community_join.setText("Follow");
                    } else {
                        home_community_join.setText("Join Community");
                    }

                    join_progressbar.setVisibility(View.GONE);
                    pending_community.setBackgroundResource(R.drawable.button_bg);
                    home_community_join.setVisibility(View.VISIBLE);
                    showToast("Please try again after sometime");
                }
            }

            @Override
            public void onFailure(Call<GetCommunityMembership> call, Throwable t) {
                // The label text is left as it was before the request and only made visible again.
                join_progressbar.setVisibility(View.GONE);
                pending_community.setBackgroundResource(R.drawable.button_bg);
                home_community_join.setVisibility(View.VISIBLE);
                showToast(t.getMessage());
            }
        });
    }

    /**
     * Sends a role change for a member through CommunityRole and, on HTTP 200, redraws the button
     * the same way join_invite_community does on 201, with status choosing between Following and
     * Pending Request. On other codes or a failure the button is made visible again with a toast,
     * and its label text is left unchanged.
     */
    private void CreateCommunityRole(String communityUUID, String userId, String role, final boolean isAdd, final String status, String memberId) {
        retrofit2.Call call = ServiceGenerator.createService(APIsInterface.class, Utils.URL_SERVER_ADDRESS).
                CommunityRole(communityUUID, userId, role, memberId);

        APIHelper.enqueueWithRetry(call, 5, new Callback() {
            @Override
            public void onResponse(final Call call, final Response response) {
                // Success here is 200, unlike the 201 expected from the membership request.
                if (response.code() == 200) {
                    join_progressbar.setVisibility(View.GONE);

                    if (status.equalsIgnoreCase("following")) {
                        home_community_join.setText("Following");

                        if (Utils.validateString(PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_JSON, ""))) {
                            Gson gson = new Gson();
                            final GetUser getUserGson = gson.fromJson(PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_JSON, ""), GetUser.class);
                            pending_community.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    InviteMember(MapvieeAdapter.suggestedcommunities.get(index));
                                }
                            });
                        }

                        pending_community.setBackgroundResource(R.drawable.button_bg);
                        home_community_join.setVisibility(View.VISIBLE);

                    } else if (status.equalsIgnoreCase("PENDING_APPROVAL") && isAdded()) {
                        pending_community.setBackgroundResource(R.drawable.button_bg);
                        home_community_join.setVisibility(View.VISIBLE);
                        pending_community.setBackground(getResources().getDrawable(R.drawable.button_round_border));
                        home_community_join.setTextColor(getResources().getColor(R.color.topaz));
                        home_community_join.setText("Pending Request");

                    }
                    presenter.getUserProfileMapFrag(PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_ID, ""));
                    if (!status.equalsIgnoreCase("following")) pending_community.setOnClickListener(null);

                } else {
                    join_progressbar.setVisibility(View.GONE);
                    pending_community.setBackgroundResource(R.drawable.button_bg);
                    home_community_join.setVisibility(View.VISIBLE);
                    showToast("Please try again after sometime");
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                Log.e("TAG", t.toString());
                join_progressbar.setVisibility(View.GONE);
                pending_community.setBackgroundResource(R.drawable.button_bg);
                home_community_join.setVisibility(View.VISIBLE);
                showToast(t.getMessage());

            }
        });
    }

    /**
     * Stores the profile's first name under USER_NAME and the whole response under USER_JSON, then
     * raises the view model's update-adapter flag; the JSON is written first so anything reacting
     * to the flag reads the new user.
     */
    public void onGetProfileSuccess(final JsonObject getUserResponse) {
        Gson gson = new Gson();
        GetUser getUserGson = gson.fromJson(getUserResponse.toString(), GetUser.class);
        PreferencesManager.getInstance().put(PreferencesManager.PrefKey.USER_NAME, getUserGson.firstName);


        PreferencesManager.getInstance().put(PreferencesManager.PrefKey.USER_JSON, getUserResponse.toString());
        nearbyComViewModel.setUpdateAdapter(true);
    }

    /**
     * Fetches the user by id and, on HTTP 200, replaces the stored USER_JSON and records the
     * moment in USER_UPDATED_TIME; other codes and failures leave the preferences untouched.
     */
    private void GetUser(String user_id) {

        retrofit2.Call c = ServiceGenerator.createService(APIsInterface.class, Utils.URL_SERVER_ADDRESS).
                GetUser(user_id);

        APIHelper.enqueueWithRetry(c, 5, new Callback<JsonObject>() {
            @Override
            public void onResponse(final Call<JsonObject> call, final Response<JsonObject> response) {
                if (response.code() == 200) {
                    Date currentLocalTime = new Date();
                    // The pattern yields 17 digits, year through milliseconds; read as a long,
                    // later updates give larger numbers, though the value is not milliseconds
                    // since the epoch, and with 17 digits it stays below the 19-digit largest
                    // long.
                    SimpleDateFormat date = new SimpleDateFormat("yyyyMMddHHmmssSSS");

                    // UTC keeps stamps comparable when the device time zone changes.
                    date.setTimeZone(TimeZone.getTimeZone("UTC"));

                    String timestamp = date.format(currentLocalTime);

                    // body() is the parsed JSON object, and toString turns it back into text for
                    // storage.
                    PreferencesManager.getInstance().put(PreferencesManager.PrefKey.USER_JSON, response.body().toString());
                    PreferencesManager.getInstance().put(PreferencesManager.PrefKey.USER_UPDATED_TIME, Long.valueOf(timestamp).longValue());

                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {

            }
        });
    }

}
