/*
 * Shows the home screen of one expo. The presenter fetches the expo home JSON, and the fragment
 * hides a shimmer placeholder and fills each section from the parsed model: primary CTA row,
 * banner carousel, posts, events, trending exhibitors, videos, an optional poll and a footer.
 * After rendering, it sends one bulk "VIEW" interaction request for the shown post and event ids,
 * merges the returned interactions into the same model, refreshes the adapters and redraws the
 * poll. Taps open child fragments on top of main_container_wrapper with a back-stack entry, open a
 * browser, or connect to SendBird and open a group chat; several routes read the cached user JSON
 * to decide whether the user administers the target community. initData must run before any
 * presenter call, because it creates the presenter whose callbacks are the public on... methods
 * below.
 */
package com.braneza.android.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amazonaws.mobileconnectors.pinpoint.analytics.AnalyticsEvent;
import com.braneza.android.BraneZaApplication;
import com.braneza.android.ExpoScheduleProgram;
import com.braneza.android.MainTabsActivity;
import com.braneza.android.R;
import com.braneza.android.adapter.ExpoEventAdapter;
import com.braneza.android.adapter.ExpoPostAdapter;
import com.braneza.android.adapter.ExpoTrendingAdapter;
import com.braneza.android.adapter.ExpoVideos;
import com.braneza.android.adapter.HomeVideos;
import com.braneza.android.adapter.PollOptionsAdapter;
import com.braneza.android.fcm.MyFirebaseMessagingService;
import com.braneza.android.groupChannel.ChannelActivity;
import com.braneza.android.listener.RecyclerItemClickListener;
import com.braneza.android.model.ExpoBannerCTA;
import com.braneza.android.model.ExpoExhibitor;
import com.braneza.android.model.ExpoHomeModel;
import com.braneza.android.model.GetCommunitiesPost;
import com.braneza.android.model.GetCommunityMembership;
import com.braneza.android.model.GetUser;
import com.braneza.android.model.GroupChannelModel;
import com.braneza.android.model.InteractionCounts;
import com.braneza.android.model.InteractionList;
import com.braneza.android.model.UserDetails.CommunityEventRelationshipList;
import com.braneza.android.model.UserInteraction;
import com.braneza.android.presenters.ExpoHomePresenter;
import com.braneza.android.services.Utils;
import com.braneza.android.utils.FirebaseEventList;
import com.braneza.android.utils.FragmentToolbarJ;
import com.braneza.android.utils.PreferenceUtils;
import com.braneza.android.utils.PreferencesManager;
import com.braneza.android.utils.PushUtils;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.sendbird.android.SendBird;
import com.sendbird.android.SendBirdException;
import com.sendbird.android.User;
import com.sendbird.uikit.SendBirdUIKit;
import com.sendbird.uikit.log.Logger;
import com.sendbird.uikit.widgets.WaitingDialog;
import com.squareup.picasso.Picasso;
import com.synnapps.carouselview.CarouselView;
import com.synnapps.carouselview.ImageClickListener;
import com.synnapps.carouselview.ImageListener;

import io.realm.RealmList;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class ExpoFragment extends BaseFragment implements View.OnClickListener {
    private static final String TAG = "ExpoFragment";
    int[] iheBanners = {
            R.mipmap.ihe_banner,
            R.mipmap.ihe_banner,
            R.mipmap.ihe_banner,
            R.mipmap.ihe_banner,
            R.mipmap.ihe_banner,
    };
    LinearLayout layout_trending;
    CarouselView carouselView;
    TextView tv_posts_viewall, tv_viewall_events, tv_schedule, tv_chat, tv_sponsor, tv_pavilion;
    RecyclerView rv_posts, rv_trending, rv_events;
    TextView tv_post_label, tv_trend_label, tv_event_label;
    LinearLayout layout_posts, event_layout;
    LinearLayout layout_primary;
    View mRoot;
    TextView tv_footernote;
    LinearLayout layout_polls;
    RecyclerView rv_poll_options;
    LinearLayout layout_view, shimmer_layout;
    TextView tv_poll_label, tv_poll_title, tv_poll_desc, tv_total_votes, tv_pollleft;
    LinearLayout layout_country_pavilion, layout_trending_video;
    TextView tv_trend_video;
    RecyclerView rv_trending_video;
    /**
     * Performs the network calls. It is created in initData and answers through
     * onGetExpoHomeSuccess, onGetUserInteractionBulkSuccess, onCommunityRequestSuccess,
     * onPostGroupChannel and onGroupFailed.
     */
    ExpoHomePresenter presenter;
    /**
     * Parsed home response, null until onGetExpoHomeSuccess runs. The section setters, the click
     * handlers and the interaction merge all read and change this single object, so changes made
     * by the merge are what the adapters show.
     */
    ExpoHomeModel expoHomeModel;
    /**
     * Loading placeholder. It animates from initData until the home response arrives or the
     * fragment pauses.
     */
    private ShimmerFrameLayout mShimmerViewContainer;
    /**
     * Read from the "expo_id" argument and null when the fragment has no arguments. It is passed
     * unchanged to the presenter and, as "expo_id", to the post, event and pavilion fragments.
     */
    String ExpoId;
    /**
     * Kept as fields so onGetUserInteractionBulkSuccess can call notifyDataSetChanged after it
     * edits the post and event lists these adapters show.
     */
    ExpoPostAdapter expoPostAdapter;
    ExpoEventAdapter expoEventAdapter;
    /**
     * Holds the poll's current touch listener so SetPolls can remove it before adding a new one.
     * SetPolls runs once for the home response and again after the interaction merge; without the
     * removal, one tap would open the poll twice.
     */
    RecyclerItemClickListener pollItemClickListener;
    /**
     * Raw JSON text of the latest home response. The programme-schedule CTA reparses it with
     * org.json to hand the schedule object on. While it is still empty that parse fails and the
     * tap does nothing.
     */
    String mResponse = "";

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRoot = inflater.inflate(R.layout.layout_expo, container, false);
        // initData must come before the presenter call: it creates the presenter and looks up
        // every view the callbacks will fill.
        initData(mRoot);
        if (getArguments() != null) {
            ExpoId = getArguments().getString("expo_id");
        }
        // The load starts on each onCreateView. The result arrives in onGetExpoHomeSuccess, which
        // swaps the placeholder for the content.
        presenter.getExpoHome(ExpoId);
        return mRoot;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        // Stops the placeholder animation when the fragment leaves the foreground. onResume does
        // not restart it.
        mShimmerViewContainer.stopShimmer();
        super.onPause();
    }

    @Override
    public void initData(View view) {
        super.initData(view);

        // Views are looked up on mRoot, not on the view argument, so onCreateView must assign
        // mRoot before calling this method.
        tv_footernote = mRoot.findViewById(R.id.tv_footernote);

        tv_trend_video = mRoot.findViewById(R.id.tv_trend_video);
        layout_trending_video = mRoot.findViewById(R.id.layout_trending_video);
        rv_trending_video = mRoot.findViewById(R.id.rv_trending_video);
        // The videos, posts, events and trending lists scroll horizontally. Only the poll options
        // list below uses the default vertical manager.
        LinearLayoutManager layoutManager10 = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        rv_trending_video.setLayoutManager(layoutManager10);

        layout_primary = mRoot.findViewById(R.id.layout_primary);
        layout_polls = mRoot.findViewById(R.id.layout_polls);
        tv_total_votes = mRoot.findViewById(R.id.tv_total_votes);
        tv_poll_label = mRoot.findViewById(R.id.tv_poll_label);
        tv_poll_title = mRoot.findViewById(R.id.tv_poll_title);
        tv_poll_desc = mRoot.findViewById(R.id.tv_poll_desc);
        tv_pollleft = mRoot.findViewById(R.id.tv_pollleft);
        rv_poll_options = mRoot.findViewById(R.id.rv_poll_options);
        LinearLayoutManager layoutManager7 = new LinearLayoutManager(getActivity());
        rv_poll_options.setLayoutManager(layoutManager7);

        mShimmerViewContainer = mRoot.findViewById(R.id.shimmer_view_container);
        mShimmerViewContainer.startShimmer();

        layout_view = mRoot.findViewById(R.id.layout_view);
        shimmer_layout = mRoot.findViewById(R.id.shimmer_layout);
        // Content stays hidden and the shimmer visible until onGetExpoHomeSuccess reverses both.
        layout_view.setVisibility(View.GONE);
        mShimmerViewContainer.setVisibility(View.VISIBLE);
        // Created after the view lookups. Callbacks that arrive later can therefore touch any of
        // the views found here.
        presenter = new ExpoHomePresenter(this);

        carouselView = (CarouselView) mRoot.findViewById(R.id.carouselView);

        tv_posts_viewall = mRoot.findViewById(R.id.tv_posts_viewall);
        // Both "view all" labels share this fragment's onClick, which tells them apart by view id.
        tv_posts_viewall.setOnClickListener(this);

        tv_viewall_events = mRoot.findViewById(R.id.tv_viewall_events);
        tv_viewall_events.setOnClickListener(this);

        rv_posts = mRoot.findViewById(R.id.rv_posts);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        rv_posts.setLayoutManager(layoutManager);

        tv_post_label = mRoot.findViewById(R.id.tv_post_label);
        layout_posts = mRoot.findViewById(R.id.layout_posts);

        tv_event_label = mRoot.findViewById(R.id.tv_event_label);
        event_layout = mRoot.findViewById(R.id.event_layout);
        rv_events = mRoot.findViewById(R.id.rv_events);
        LinearLayoutManager layoutManager3 = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        rv_events.setLayoutManager(layoutManager3);

        layout_trending = mRoot.findViewById(R.id.layout_trending);
        rv_trending = mRoot.findViewById(R.id.rv_trending);
        LinearLayoutManager layoutManager2 = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        rv_trending.setLayoutManager(layoutManager2);

        tv_trend_label = mRoot.findViewById(R.id.tv_trend_label);
    }

    public void onGetExpoHomeSuccess(JsonObject response) {
        Log.e(TAG, response.toString());
        // Keeps the raw text so the schedule CTA can later read fields the model class does not
        // map.
        mResponse = response.toString();
        Gson gson = new Gson();
        mShimmerViewContainer.stopShimmer();
        mShimmerViewContainer.setVisibility(View.GONE);
        shimmer_layout.setVisibility(View.GONE);
        layout_view.setVisibility(View.VISIBLE);
        // Gson maps the response onto ExpoHomeModel. The calls below read expo.sectionHeaders.home
        // and expo.metadata directly, so the response must carry them or these dereferences throw.
        expoHomeModel = gson.fromJson(response.toString(), ExpoHomeModel.class);
        SetPrimaryCTAs();
        SetCarousel(expoHomeModel.expo.bannerCTAs);
        SetPosts(expoHomeModel.posts, expoHomeModel.expo.sectionHeaders.home.posts);
        SetEvents(expoHomeModel.events, expoHomeModel.expo.sectionHeaders.home.events);
        SetTrendingBusiness(expoHomeModel.exhibitors, expoHomeModel.expo.sectionHeaders.home.exhibitors);
        SetTrendingVideos(expoHomeModel.expo.metadata.homeVideos, expoHomeModel.expo.sectionHeaders.home.videos);
        // The poll card is shown only when the response includes a poll post; otherwise the whole
        // section is hidden.
        if (expoHomeModel.GetCommunitiesPost != null) {
            layout_polls.setVisibility(View.VISIBLE);
            SetPolls(expoHomeModel.GetCommunitiesPost, expoHomeModel.expo.sectionHeaders.home.poll);
        } else {
            layout_polls.setVisibility(View.GONE);
        }

        // Runs last so that expoPostAdapter and expoEventAdapter already exist when the bulk
        // interaction response arrives and notifies them.
        SetInteractions();
    }

    /**
     * Sets the label in every case. With a null or empty list no adapter is attached, and the
     * section's visibility stays as the layout defines it.
     */
    private void SetTrendingVideos(List<HomeVideos> homeVideos, String videos) {
        tv_trend_video.setText(videos);
        if (homeVideos != null && homeVideos.size() > 0) {
            ExpoVideos expoTrendingAdapter = new ExpoVideos(getActivity(), homeVideos);
            rv_trending_video.setAdapter(expoTrendingAdapter);
        }
    }

    /**
     * Builds the bulk request as an array of {type, ids} groups. With posts p1 and p2, poll q and
     * event e1 it sends [{"type":"POST","ids":["p1","p2","q"]},{"type":"EVENT","ids":["e1"]}] with
     * the action "VIEW".
     */
    private void SetInteractions() {
        JsonArray jsonArray = new JsonArray();
        if (expoHomeModel.posts != null && expoHomeModel.posts.size() > 0) {
            JsonObject postobj = new JsonObject();
            postobj.addProperty("type", "POST");
            JsonArray idsArray = new JsonArray();
            for (int i = 0; i < expoHomeModel.posts.size(); i++) {
                idsArray.add(expoHomeModel.posts.get(i).id);
            }
            // The poll post's id joins the POST group, so it is sent only when there is at least
            // one regular post.
            if (expoHomeModel.GetCommunitiesPost != null) {
                idsArray.add(expoHomeModel.GetCommunitiesPost.id);
            }
            postobj.add("ids", idsArray);
            jsonArray.add(postobj);
        }

        if (expoHomeModel.events != null && expoHomeModel.events.size() > 0) {
            JsonObject postobj = new JsonObject();
            postobj.addProperty("type", "EVENT");
            JsonArray idsArray = new JsonArray();
            for (int i = 0; i < expoHomeModel.events.size(); i++) {
                idsArray.add(expoHomeModel.events.get(i).getEventId());
            }
            postobj.add("ids", idsArray);
            jsonArray.add(postobj);
        }

        // When there are no posts and no events, no request is made and
        // onGetUserInteractionBulkSuccess never runs.
        if (jsonArray.size() > 0) {
            presenter.getUserInteractionBulk(jsonArray, "VIEW");
        }
    }

    /**
     * Renders the footer note and the row of primary CTA buttons and attaches their tap handlers.
     * The footer is set only when both metadata and homeFooter are present.
     */
    private void SetPrimaryCTAs() {
        if (expoHomeModel.expo.metadata != null) {
            if (expoHomeModel.expo.metadata.homeFooter != null) {
                // Html.fromHtml turns the markup in displayHtml into styled text for the footer.
                tv_footernote.setText(Html.fromHtml(expoHomeModel.expo.metadata.homeFooter.displayHtml));
                tv_footernote.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A valid websiteUrl wins and opens in a browser. Only without one does
                        // the tap route to the footer's community.
                        if (Utils.validateString(expoHomeModel.expo.metadata.homeFooter.websiteUrl)) {
                            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(expoHomeModel.expo.metadata.homeFooter.websiteUrl));
                            startActivity(browserIntent);
                        } else {
                            String communityId = expoHomeModel.expo.metadata.homeFooter.communityId;
                            // The community route needs the cached user JSON. With no cached user,
                            // or a user with no communities, the tap does nothing.
                            if (Utils.validateString(PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_JSON, ""))) {
                                GetUser user = new Gson().fromJson(PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_JSON, ""), GetUser.class);
                                if (user.userCommunities != null && user.userCommunities.size() > 0) {
                                    boolean isAdmin = false;
                                    // Looks for the footer community among the user's communities,
                                    // ignoring case, and checks for an ADMINISTRATOR role. The
                                    // break leaves only the role loop, so the scan over
                                    // communities continues.
                                    for (int i = 0; i < user.userCommunities.size(); i++) {
                                        if (communityId.equalsIgnoreCase(user.userCommunities.get(i).communityId)) {
                                            if (user.userCommunities.get(i).userCommunityRoles != null && user.userCommunities.get(i).userCommunityRoles.size() > 0) {
                                                for (int z = 0; z < user.userCommunities.get(i).userCommunityRoles.size(); z++) {
                                                    if (user.userCommunities.get(i).userCommunityRoles.get(z).role.equalsIgnoreCase("ADMINISTRATOR")) {
                                                        // On the admin path the community is passed through
                                                        // the COMMUNITY_ID preference, not through
                                                        // arguments; the fragment opened below gets no
                                                        // bundle.
                                                        PreferencesManager.getInstance().put(PreferencesManager.PrefKey.COMMUNITY_ID, user.userCommunities.get(i).communityId);
                                                        isAdmin = true;
                                                        break;
                                                    }
                                                }
                                            }
                                        }

                                    }
                                    if (isAdmin) {
                                        //Go to admin res
                                        CommunityTabFragment fragment = new CommunityTabFragment();
                                        // add, not replace, keeps this fragment beneath the new
                                        // one, and the back-stack entry lets Back return here.
                                        getActivity().getSupportFragmentManager().beginTransaction()
                                                .add(R.id.main_container_wrapper, fragment)
                                                .addToBackStack(ExpoFragment.class.getSimpleName())
                                                .commit();
                                    } else {
                                        // Any user who is not an administrator of this community,
                                        // including a non-member, gets the community id as the
                                        // COMMUNITY_NOTIF_ID argument.
                                        CommunityTabFragment fragment = new CommunityTabFragment();
                                        Bundle bundle = new Bundle();
                                        bundle.putString(PreferencesManager.PrefKey.COMMUNITY_NOTIF_ID, communityId);
                                        fragment.setArguments(bundle);
                                        getActivity().getSupportFragmentManager().beginTransaction()
                                                .add(R.id.main_container_wrapper, fragment)
                                                .addToBackStack(ExpoFragment.class.getSimpleName())
                                                .commit();
                                    }
                                }
                            }
                        }
                    }
                });
            }
        }

        // Appends one vertical column, icon above label, per primary CTA to layout_primary. It
        // runs once per home response.
        for (int i = 0; i < expoHomeModel.expo.primaryCTAs.size(); i++) {
            LinearLayout layout = new LinearLayout(getActivity());
            layout.setOrientation(LinearLayout.VERTICAL);
            // Zero width plus a weight makes layout_primary share its width among the columns in
            // proportion to their weights; equal weights give equal columns.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.weight = 0.2f;
            params.gravity = Gravity.CENTER;
            layout.setLayoutParams(params);
            // ContextThemeWrapper applies the ihe_textview_small style to a TextView built in
            // code.
            TextView textView = new TextView(new ContextThemeWrapper(getActivity(), R.style.ihe_textview_small), null, 0);
            String[] s = expoHomeModel.expo.primaryCTAs.get(i).label.split(" ");
            textView.setText(Html.fromHtml(expoHomeModel.expo.primaryCTAs.get(i).label));
            ImageView imageView = new ImageView(getActivity());
            // getIdentifier finds a mipmap whose resource name equals iconRef. It returns 0 when
            // none exists, and the icon is then left empty.
            int resId = getResources().getIdentifier(expoHomeModel.expo.primaryCTAs.get(i).iconRef, "mipmap", getActivity().getPackageName());
            if (resId != 0) {
                Picasso.get().load(resId).into(imageView);
            }
            layout.addView(imageView);
            layout.addView(textView);
            layout_primary.addView(layout);
            // The listener captures a copy of the loop index because an anonymous class can only
            // use effectively final locals.
            int finalI = i;
            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Gson gson = new Gson();
                    Bundle params = new Bundle();
                    String bannerCTA = expoHomeModel.expo.primaryCTAs.get(finalI).id;
                    // Dispatch on the CTA id; ids not listed do nothing. The navigating branches
                    // log a Firebase event with an ITEM_NAME and record a Pinpoint event before
                    // opening a child fragment.
                    switch (bannerCTA) {
                        case "country-pavilion":
                            params.putString(FirebaseAnalytics.Param.ITEM_NAME, "cd_ihe_home_country-pavilion");
                            mFirebaseAnalytics.logEvent(FirebaseEventList.IHE_PRIMARY_CTA_COUNTRY, params);
                            AnalyticsEvent event1 = BraneZaApplication.pinpointManager.getAnalyticsClient().createEvent(FirebaseEventList.IHE_PRIMARY_CTA_COUNTRY);
                            BraneZaApplication.pinpointManager.getAnalyticsClient().recordEvent(event1);
                            BraneZaApplication.pinpointManager.getAnalyticsClient().submitEvents();
                            ExpoCountryPavillionFragment countryPavillionFragment = new ExpoCountryPavillionFragment();
                            Bundle bundle = new Bundle();
                            // The pavilion screen receives the expo's primary tag slug and the
                            // expo id.
                            bundle.putString("expo_tag", expoHomeModel.expo.primaryTag.slug);
                            bundle.putString("expo_id", ExpoId);
                            countryPavillionFragment.setArguments(bundle);
                            FragmentTransaction ft_ = getActivity().getSupportFragmentManager().beginTransaction();
                            ft_.add(R.id.main_container_wrapper, countryPavillionFragment);
                            ft_.addToBackStack(ExpoFragment.class.getSimpleName());
                            ft_.commit();
                            break;
                        case "sponsors-partners":
                            params.putString(FirebaseAnalytics.Param.ITEM_NAME, "cd_ihe_home_partners-sponsors");
                            mFirebaseAnalytics.logEvent(FirebaseEventList.IHE_PRIMARY_CTA_SPONSORS, params);
                            AnalyticsEvent event2 = BraneZaApplication.pinpointManager.getAnalyticsClient().createEvent(FirebaseEventList.IHE_PRIMARY_CTA_SPONSORS);
                            BraneZaApplication.pinpointManager.getAnalyticsClient().recordEvent(event2);
                            BraneZaApplication.pinpointManager.getAnalyticsClient().submitEvents();
                            // sponsorsAndPartners is serialized to JSON text so it fits in a
                            // single string argument.
                            String sponsors = gson.toJson(expoHomeModel.expo.sponsorsAndPartners);
                            ExpoSponsorsPartners expoSponsorsPartners = new ExpoSponsorsPartners();
                            Bundle bundle1 = new Bundle();
                            bundle1.putString("expo_sponsor", sponsors);
                            expoSponsorsPartners.setArguments(bundle1);
                            FragmentTransaction ft2_ = getActivity().getSupportFragmentManager().beginTransaction();
                            ft2_.add(R.id.main_container_wrapper, expoSponsorsPartners);
                            ft2_.addToBackStack(ExpoFragment.class.getSimpleName());
                            ft2_.commit();
                            break;
                        case "programme-schedule":
                            params.putString(FirebaseAnalytics.Param.ITEM_NAME, "cd_ihe_home_expo_schedule");
                            mFirebaseAnalytics.logEvent(FirebaseEventList.IHE_PRIMARY_CTA_SCHEDULE, params);
                            AnalyticsEvent event3 = BraneZaApplication.pinpointManager.getAnalyticsClient().createEvent(FirebaseEventList.IHE_PRIMARY_CTA_SCHEDULE);
                            BraneZaApplication.pinpointManager.getAnalyticsClient().recordEvent(event3);
                            try {
                                // The schedule is taken from the raw response, not from the model.
                                // A missing "expo" or "schedule" key throws JSONException, which
                                // is caught silently, and nothing opens.
                                JSONObject jsonObject = new JSONObject(mResponse);
                                ExpoScheduleProgram scheduleProgramFragment = new ExpoScheduleProgram();
                                Bundle bundle2 = new Bundle();
                                bundle2.putString("expo_schedule", jsonObject.getJSONObject("expo").getJSONObject("schedule").toString());
                                scheduleProgramFragment.setArguments(bundle2);
                                FragmentTransaction ft3_ = getActivity().getSupportFragmentManager().beginTransaction();
                                ft3_.add(R.id.main_container_wrapper, scheduleProgramFragment);
                                ft3_.addToBackStack(ExpoFragment.class.getSimpleName());
                                ft3_.commit();
                            } catch (JSONException e) {

                            }
                            break;
                        case "expo-events":
                            params.putString(FirebaseAnalytics.Param.ITEM_NAME, "cd_ihe_home_expo_events");
                            mFirebaseAnalytics.logEvent(FirebaseEventList.IHE_PRIMARY_CTA_EVENTS, params);
                            AnalyticsEvent event4 = BraneZaApplication.pinpointManager.getAnalyticsClient().createEvent(FirebaseEventList.IHE_PRIMARY_CTA_EVENTS);
                            BraneZaApplication.pinpointManager.getAnalyticsClient().recordEvent(event4);
                            BraneZaApplication.pinpointManager.getAnalyticsClient().submitEvents();
                            CommunityEventsListFragment communityEventsListFragment = new CommunityEventsListFragment();
                            Bundle bundle3 = new Bundle();
                            bundle3.putString("expo_tag", expoHomeModel.expo.primaryTag.slug);
                            bundle3.putString("expo_id", ExpoId);
                            communityEventsListFragment.setArguments(bundle3);
                            FragmentTransaction ft4_ = getActivity().getSupportFragmentManager().beginTransaction();
                            ft4_.add(R.id.main_container_wrapper, communityEventsListFragment);
                            ft4_.addToBackStack(ExpoFragment.class.getSimpleName());
                            ft4_.commit();
                            break;
                        case "chat-groups":
                            // The dialog stays up until the connect callback in onPostGroupChannel
                            // or onGroupFailed dismisses it.
                            WaitingDialog.show(getActivity());
                            presenter.getGroupChannel(expoHomeModel.expo.communityId);
                            break;
                    }
                }
            });
        }
    }

    /**
     * Renders the poll card: voted state, vote total, title, description, time left, and the
     * option list with its tap routes. It is safe to call again with updated data, because every
     * listener is replaced.
     */
    private void SetPolls(GetCommunitiesPost getCommunitiesPost, String poll) {
        boolean isPollClosed = false;
        // Marks the post as voted when any POLL-subtype interaction in its summary belongs to the
        // current user, comparing with the USER_ID preference while ignoring case.
        if (getCommunitiesPost.interactionSummary != null && getCommunitiesPost.interactionSummary.userInteractionList != null) {
            for (int i = 0; i < getCommunitiesPost.interactionSummary.userInteractionList.size(); i++) {
                if (getCommunitiesPost.interactionSummary.userInteractionList.get(i).realmGet$resourceSubType() != null) {
                    if (getCommunitiesPost.interactionSummary.userInteractionList.get(i).realmGet$resourceSubType().equalsIgnoreCase("POLL")) {
                        if (getCommunitiesPost.interactionSummary.userInteractionList.get(i).realmGet$userId().equalsIgnoreCase(PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_ID, ""))) {
                            getCommunitiesPost.isVoted = true;
                        }
                    }
                }
            }
        }
        if (getCommunitiesPost.interactionSummary != null) {
            // The total is the sum of the five option counts. Counts 3, 1, 0, 2 and 0 give "6
            // Votes".
            int total = getCommunitiesPost.interactionSummary.interactionCounts.realmGet$POLLOPTION1()
                    + getCommunitiesPost.interactionSummary.interactionCounts.realmGet$POLLOPTION2()
                    + getCommunitiesPost.interactionSummary.interactionCounts.realmGet$POLLOPTION3()
                    + getCommunitiesPost.interactionSummary.interactionCounts.realmGet$POLLOPTION4()
                    + getCommunitiesPost.interactionSummary.interactionCounts.realmGet$POLLOPTION5();
            // Singular only for exactly one: 1 gives "1 Vote", 0 or 2 give "0 Votes" or "2 Votes".
            if (total == 1) {
                tv_total_votes.setText(total + " Vote");
            } else {
                tv_total_votes.setText(total + " Votes");
            }
        } else {
            tv_total_votes.setText("0 Votes");
        }
        tv_poll_label.setText(poll);
        tv_poll_title.setText(getCommunitiesPost.title);
        if (Utils.validateString(getCommunitiesPost.contentHTML)) {
            tv_poll_desc.setVisibility(View.VISIBLE);
            // The HTML is rendered and then stripped of leading and trailing newlines, so the
            // description has no blank lines above or below.
            SpannableStringBuilder spannableStringBuilder = trimSpannable(new SpannableStringBuilder(Html.fromHtml(getCommunitiesPost.contentHTML)));
            tv_poll_desc.setText(spannableStringBuilder, TextView.BufferType.SPANNABLE);
        } else {
            tv_poll_desc.setVisibility(View.GONE);
        }
        // The countdown is computed only when an end time is given.
        if (Utils.validateString(getCommunitiesPost.poll.pollEndsDateTime)) {
            try {
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
                dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
                // A "+0000" suffix is rewritten to "Z" to match the quoted literal in the pattern.
                // Because 'Z' is a literal, the formatter is set to UTC so the value is read as UTC.
                Date expiry = dateFormat.parse(getCommunitiesPost.poll.pollEndsDateTime.replace("+0000", "Z"));
                // Formatting the current time and parsing it back with the same UTC pattern gives
                // a Date at millisecond precision, read the same way as the expiry.
                Date today = dateFormat.parse(dateFormat.format(new Date()));
                // The gap in milliseconds. It is negative once the end has passed, which lands in
                // the "Poll ended" branch.
                long difference = expiry.getTime() - today.getTime();
                long secondsLeft = difference / 1000 % 60;
                long minutesLeft = difference / 60000 % 60;
                // hours is the total remaining hours, while minutesLeft is only the minutes within
                // the current hour. For example, 90 minutes left gives hours 1 and minutesLeft 30,
                // shown as "1 hours left"; 30 minutes left shows "30 minutes left". Beside days, only
                // the hours within the current day show. With less than a full minute left, the
                // poll already reads as ended.
                long hours = difference / 3600000;
                // Counts whole days. Two days and five hours left give days 2 and hours 53, shown
                // as "2 days 5 hours left"; exactly 48 hours shows "2 days 0 hours left".
                int days = (int) (difference / (1000 * 60 * 60 * 24));
                if (days > 0 && hours > 0) {
                    tv_pollleft.setText(days + " days " + hours % 24 + " hours left");
                } else if (days <= 0 && hours >= 1) {
                    tv_pollleft.setText(hours + " hours left");
                } else if (days <= 0 && hours <= 0 && minutesLeft > 0) {
                    tv_pollleft.setText(minutesLeft + " minutes left");
                } else {
                    tv_pollleft.setText("Poll ended");
                    isPollClosed = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
                isPollClosed = true;
            }
        } else {
            // With no end time the label is blank and the poll stays open.
            tv_pollleft.setText("");
        }
        // Four entry points share the same navigation: this recycler click, the adapter callback,
        // the whole card and item touches. Each serializes the post with Gson under DEEN_POST and
        // opens CommunitySinglePost.
        rv_poll_options.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Gson gson = new Gson();
                CommunitySinglePost communitySinglePost3 = new CommunitySinglePost();
                Bundle bundle3 = new Bundle();
                String json = gson.toJson(getCommunitiesPost);
                bundle3.putString(PreferencesManager.PrefKey.DEEN_POST, json);
                communitySinglePost3.setArguments(bundle3);
                FragmentTransaction ft3 = getActivity().getSupportFragmentManager().beginTransaction();
                // replace, unlike the other routes here, which add. It removes the fragments in
                // the container, and the back-stack entry restores them on Back.
                ft3.replace(R.id.main_container_wrapper, communitySinglePost3);
                ft3.addToBackStack(ExpoFragment.class.getSimpleName());
                ft3.commit();
            }
        });
        // The adapter receives the options, the voted flag, the summary it reads counts from, the
        // tap callback, the post, and whether voting is closed.
        PollOptionsAdapter pollOptionsAdapter = new PollOptionsAdapter(getActivity(), getCommunitiesPost.poll.pollOptions, getCommunitiesPost.isVoted, getCommunitiesPost.interactionSummary, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Gson gson = new Gson();
                CommunitySinglePost communitySinglePost3 = new CommunitySinglePost();
                Bundle bundle3 = new Bundle();
                String json = gson.toJson(getCommunitiesPost);
                bundle3.putString(PreferencesManager.PrefKey.DEEN_POST, json);
                communitySinglePost3.setArguments(bundle3);
                FragmentTransaction ft3 = getActivity().getSupportFragmentManager().beginTransaction();
                ft3.replace(R.id.main_container_wrapper, communitySinglePost3);
                ft3.addToBackStack(ExpoFragment.class.getSimpleName());
                ft3.commit();
            }
        }, getCommunitiesPost, isPollClosed);
        rv_poll_options.setAdapter(pollOptionsAdapter);

        layout_polls.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Gson gson = new Gson();
                CommunitySinglePost communitySinglePost3 = new CommunitySinglePost();
                Bundle bundle3 = new Bundle();
                String json = gson.toJson(getCommunitiesPost);
                bundle3.putString(PreferencesManager.PrefKey.DEEN_POST, json);
                communitySinglePost3.setArguments(bundle3);
                FragmentTransaction ft3 = getActivity().getSupportFragmentManager().beginTransaction();
                ft3.replace(R.id.main_container_wrapper, communitySinglePost3);
                ft3.addToBackStack(ExpoFragment.class.getSimpleName());
                ft3.commit();
            }
        });

        // Drops the listener from the previous render before adding the new one, so only one is
        // ever attached.
        if (pollItemClickListener != null) {
            rv_poll_options.removeOnItemTouchListener(pollItemClickListener);
        }
        pollItemClickListener = new RecyclerItemClickListener(getActivity(), new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Gson gson = new Gson();
                CommunitySinglePost communitySinglePost3 = new CommunitySinglePost();
                Bundle bundle3 = new Bundle();
                String json = gson.toJson(getCommunitiesPost);
                bundle3.putString(PreferencesManager.PrefKey.DEEN_POST, json);
                communitySinglePost3.setArguments(bundle3);
                FragmentTransaction ft3 = getActivity().getSupportFragmentManager().beginTransaction();
                ft3.replace(R.id.main_container_wrapper, communitySinglePost3);
                ft3.addToBackStack(ExpoFragment.class.getSimpleName());
                ft3.commit();
            }
        });
        rv_poll_options.addOnItemTouchListener(pollItemClickListener);
    }

    // Removes leading and trailing newlines from the text
    private SpannableStringBuilder trimSpannable(SpannableStringBuilder sb) {
        // Counts leading newlines in end and trailing newlines in start on a copy, then deletes
        // those ranges from the builder, so spans on the remaining text are kept. "\n\nHi\n" gives
        // end 2 and start 1 and leaves "Hi"; an all-newline string counts them all as leading and
        // is emptied.
        String content = sb.toString();
        int end = 0;
        while (content.length() > 0 && content.startsWith("\n")) {
            content = content.substring(1);
            end++;
        }
        int start = 0;
        while (content.length() > 0 && content.endsWith("\n")) {
            content = content.substring(0, content.length() - 1);
            start++;
        }
        return sb.delete(0, end).delete(sb.length() - start, sb.length());
    }

    /**
     * Shows exhibitors the user has not joined yet. It removes from the given list those whose id
     * matches one of the user's communities and hides the section if none remain.
     */
    private void SetTrendingBusiness(List<ExpoExhibitor> exhibitors, String trendingBusinesses) {
        tv_trend_label.setText(trendingBusinesses);
        if (exhibitors == null || exhibitors.size() == 0) {
            layout_trending.setVisibility(View.GONE);
            return;
        }
        layout_trending.setVisibility(View.VISIBLE);

        if (Utils.validateString(PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_JSON, ""))) {
            GetUser user = new Gson().fromJson(PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_JSON, ""), GetUser.class);
            // For each user community at most one exhibitor is removed. With communities A and B
            // and exhibitors [A, C, B], A goes first, then B, leaving [C].
            if (user.userCommunities != null && user.userCommunities.size() > 0) {
                for (int i = 0; i < user.userCommunities.size(); i++) {
                    for (int z = 0; z < exhibitors.size(); z++) {
                        if (exhibitors.get(z).id.equalsIgnoreCase(user.userCommunities.get(i).communityId)) {
                            exhibitors.remove(z);
                            break;
                        }
                    }
                }
            }
        }

        // Hides the section when filtering removed every exhibitor.
        if (exhibitors.size() > 0) {
            ExpoTrendingAdapter expoTrendingAdapter = new ExpoTrendingAdapter(getActivity(), exhibitors, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Join tap. The adapter tags the tapped view with its Integer position in the
                    // filtered list, and tv_cta is the label inside that row.
                    TextView tv_cta = v.findViewById(R.id.tv_cta);
                    int position = (Integer) v.getTag();
                    ExpoExhibitor exhibitor = exhibitors.get(position);
                    JSONObject object = new JSONObject();
                    try {
                        // The body carries the current user, the exhibitor's community and its
                        // creator as invitedBy. If a put fails, the partly filled object is still
                        // sent.
                        object.put("userId", PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_ID, ""));
                        object.put("communityId", exhibitor.id);
                        object.put("invitedBy", exhibitor.createdBy);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), String.valueOf(object));
                    // Passes the row's label and view along so onCommunityRequestSuccess can
                    // update exactly that row.
                    presenter.communityRequest(body, exhibitor.id, tv_cta, v);
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Open tap. Here the tag holds the community id as a String, and routing
                    // follows the same admin check as the footer.
                    String communityId = (String) v.getTag();
                    Bundle bundle = new Bundle();
                    if (Utils.validateString(PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_JSON, ""))) {
                        GetUser user = new Gson().fromJson(PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_JSON, ""), GetUser.class);
                        if (user.userCommunities != null && user.userCommunities.size() > 0) {
                            boolean isAdmin = false;
                            for (int i = 0; i < user.userCommunities.size(); i++) {
                                if (communityId.equalsIgnoreCase(user.userCommunities.get(i).communityId)) {
                                    if (user.userCommunities.get(i).userCommunityRoles != null && user.userCommunities.get(i).userCommunityRoles.size() > 0) {
                                        for (int z = 0; z < user.userCommunities.get(i).userCommunityRoles.size(); z++) {
                                            if (user.userCommunities.get(i).userCommunityRoles.get(z).role.equalsIgnoreCase("ADMINISTRATOR")) {
                                                PreferencesManager.getInstance().put(PreferencesManager.PrefKey.COMMUNITY_ID, user.userCommunities.get(i).communityId);
                                                isAdmin = true;
                                                break;
                                            }
                                        }
                                    }
                                }

                            }
                            if (isAdmin) {
                                //Go to admin res
                                CommunityTabFragment fragment = new CommunityTabFragment();
                                getActivity().getSupportFragmentManager().beginTransaction()
                                        .add(R.id.main_container_wrapper, fragment)
                                        .addToBackStack(ExpoFragment.class.getSimpleName())
                                        .commit();
                            } else {
                                CommunityTabFragment fragment = new CommunityTabFragment();
                                bundle.putString(PreferencesManager.PrefKey.COMMUNITY_NOTIF_ID, communityId);
                                fragment.setArguments(bundle);
                                getActivity().getSupportFragmentManager().beginTransaction()
                                        .add(R.id.main_container_wrapper, fragment)
                                        .addToBackStack(ExpoFragment.class.getSimpleName())
                                        .commit();
                            }
                        }
                    }
                }
            });
            rv_trending.setAdapter(expoTrendingAdapter);
        } else {
            layout_trending.setVisibility(View.GONE);
        }
    }

    private void SetEvents(List<CommunityEventRelationshipList> events, String eventLabel) {
        tv_event_label.setText(eventLabel);
        // Reads expoHomeModel.events directly and hides the section when it is null or empty.
        if (expoHomeModel.events == null || expoHomeModel.events.size() == 0) {
            event_layout.setVisibility(View.GONE);
            return;
        }
        event_layout.setVisibility(View.VISIBLE);
        // The adapter shares the model's list, so the interaction merge's edits show after
        // notifyDataSetChanged.
        expoEventAdapter = new ExpoEventAdapter(getActivity(), expoHomeModel.events);
        rv_events.setAdapter(expoEventAdapter);
    }

    private void SetPosts(List<GetCommunitiesPost> posts, String postLabel) {
        tv_post_label.setText(postLabel);
        // The label is set before the check, even when the section ends up hidden.
        if (expoHomeModel.posts == null || expoHomeModel.posts.size() == 0) {
            layout_posts.setVisibility(View.GONE);
            return;
        }
        layout_posts.setVisibility(View.VISIBLE);
        // The adapter holds the model's own post list, which the interaction merge edits in place.
        expoPostAdapter = new ExpoPostAdapter(getActivity(), expoHomeModel.posts);
        rv_posts.setAdapter(expoPostAdapter);
    }

    /**
     * Fills the banner carousel and routes banner taps either to a browser or to a community.
     */
    private void SetCarousel(List<ExpoBannerCTA> bannerCTAs) {
        carouselView.setImageListener(new ImageListener() {
            @Override
            public void setImageForPosition(int position, ImageView imageView) {
                Picasso.get().load(bannerCTAs.get(position).media.coverPhoto.mediaUrl).placeholder(R.mipmap.default_post_banner).into(imageView);
            }
        });

        // One page per banner. The carousel calls the ImageListener for each position, and Picasso
        // shows default_post_banner until the cover photo loads.
        carouselView.setPageCount(bannerCTAs.size());
        carouselView.setImageClickListener(new ImageClickListener() {
            @Override
            public void onClick(int position) {
                Bundle params = new Bundle();
                // The banner's id is logged as the ITEM_NAME of the analytics event.
                params.putString(FirebaseAnalytics.Param.ITEM_NAME, bannerCTAs.get(position).id);
                mFirebaseAnalytics.logEvent(FirebaseEventList.IHE_HOME_BANNER, params);
                AnalyticsEvent event4 = BraneZaApplication.pinpointManager.getAnalyticsClient().createEvent(FirebaseEventList.IHE_HOME_BANNER);
                BraneZaApplication.pinpointManager.getAnalyticsClient().recordEvent(event4);
                BraneZaApplication.pinpointManager.getAnalyticsClient().submitEvents();
                // "EXT" opens redirectToUrl in a browser and "INT" opens a community, both matched
                // ignoring case. Other redirection types only log the event.
                if (bannerCTAs.get(position).redirectionType.equalsIgnoreCase("EXT")) {
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(bannerCTAs.get(position).redirectToUrl));
                    startActivity(browserIntent);
                } else if (bannerCTAs.get(position).redirectionType.equalsIgnoreCase("INT")) {
                    // For internal redirects, redirectToResourceId is treated as a community id.
                    String communityId = bannerCTAs.get(position).redirectToResourceId;

                    if (Utils.validateString(PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_JSON, ""))) {
                        GetUser user = new Gson().fromJson(PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_JSON, ""), GetUser.class);
                        if (user.userCommunities != null && user.userCommunities.size() > 0) {
                            boolean isAdmin = false;
                            for (int i = 0; i < user.userCommunities.size(); i++) {
                                if (communityId.equalsIgnoreCase(user.userCommunities.get(i).communityId)) {
                                    if (user.userCommunities.get(i).userCommunityRoles != null && user.userCommunities.get(i).userCommunityRoles.size() > 0) {
                                        for (int z = 0; z < user.userCommunities.get(i).userCommunityRoles.size(); z++) {
                                            if (user.userCommunities.get(i).userCommunityRoles.get(z).role.equalsIgnoreCase("ADMINISTRATOR")) {
                                                PreferencesManager.getInstance().put(PreferencesManager.PrefKey.COMMUNITY_ID, user.userCommunities.get(i).communityId);
                                                isAdmin = true;
                                                break;
                                            }
                                        }
                                    }
                                }
                            }

                            if (isAdmin) {
                                //Go to admin res
                                CommunityTabFragment fragment = new CommunityTabFragment();
                                getActivity().getSupportFragmentManager().beginTransaction()
                                        .add(R.id.main_container_wrapper, fragment)
                                        .addToBackStack(ExpoFragment.class.getSimpleName())
                                        .commit();
                            } else {
                                CommunityTabFragment fragment = new CommunityTabFragment();
                                // The analytics bundle is reused as the fragment's arguments, so
                                // the fragment also receives the ITEM_NAME entry.
                                params.putString(PreferencesManager.PrefKey.COMMUNITY_NOTIF_ID, communityId);
                                fragment.setArguments(params);
                                getActivity().getSupportFragmentManager().beginTransaction()
                                        .add(R.id.main_container_wrapper, fragment)
                                        .addToBackStack(ExpoFragment.class.getSimpleName())
                                        .commit();
                            }
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        Bundle params = new Bundle();
        switch (v.getId()) {
            case R.id.tv_posts_viewall:
                FragmentTransaction ft_ = getActivity().getSupportFragmentManager().beginTransaction();
                params.putString(FirebaseAnalytics.Param.ITEM_NAME, "cd_ihe_home_posts_see-all");
                mFirebaseAnalytics.logEvent(FirebaseEventList.IHE_POST_SEE_ALL, params);
                AnalyticsEvent event2 = BraneZaApplication.pinpointManager.getAnalyticsClient().createEvent(FirebaseEventList.IHE_POST_SEE_ALL);
                BraneZaApplication.pinpointManager.getAnalyticsClient().recordEvent(event2);
                BraneZaApplication.pinpointManager.getAnalyticsClient().submitEvents();
                ExpoPostFragment communityPostsFragment = new ExpoPostFragment();
                Bundle bundle2 = new Bundle();
                // The post and event list screens both receive the same two arguments: the primary
                // tag slug and the expo id.
                bundle2.putString("expo_tag", expoHomeModel.expo.primaryTag.slug);
                bundle2.putString("expo_id", ExpoId);
                communityPostsFragment.setArguments(bundle2);
                ft_.add(R.id.main_container_wrapper, communityPostsFragment);
                ft_.addToBackStack(ExpoFragment.class.getSimpleName());
                ft_.commit();
                break;
            case R.id.tv_viewall_events:
                FragmentTransaction ft2_ = getActivity().getSupportFragmentManager().beginTransaction();
                params.putString(FirebaseAnalytics.Param.ITEM_NAME, "cd_ihe_home_events_see-all");
                mFirebaseAnalytics.logEvent(FirebaseEventList.IHE_EVENT_SEE_ALL, params);
                AnalyticsEvent event = BraneZaApplication.pinpointManager.getAnalyticsClient().createEvent(FirebaseEventList.IHE_EVENT_SEE_ALL);
                BraneZaApplication.pinpointManager.getAnalyticsClient().recordEvent(event);
                BraneZaApplication.pinpointManager.getAnalyticsClient().submitEvents();
                CommunityEventsListFragment communityEventsListFragment = new CommunityEventsListFragment();
                Bundle bundle3 = new Bundle();
                bundle3.putString("expo_tag", expoHomeModel.expo.primaryTag.slug);
                bundle3.putString("expo_id", ExpoId);
                communityEventsListFragment.setArguments(bundle3);
                ft2_.add(R.id.main_container_wrapper, communityEventsListFragment);
                ft2_.addToBackStack(ExpoFragment.class.getSimpleName());
                ft2_.commit();
                break;
        }
    }

    public void onCommunityRequestSuccess(GetCommunityMembership getCommunityMembership, TextView textView, View v) {
        // The tapped row is made unclickable whatever the status. "FOLLOWING" and
        // "PENDING_APPROVAL" relabel it, and any other status leaves the text unchanged.
        v.setClickable(false);
        if (getCommunityMembership.status.equalsIgnoreCase("FOLLOWING")) {
            textView.setText("Following");
        } else if (getCommunityMembership.status.equalsIgnoreCase("PENDING_APPROVAL")) {
            textView.setText("Pending Request");
        }
    }

    public MainTabsActivity getMain() {
        // Returns the activity's static instance rather than getActivity().
        return MainTabsActivity.getInstance();
    }

    @Override
    public void onUserVisibleChanged(boolean isVisibleToUser) {
        super.onUserVisibleChanged(isVisibleToUser);
        // Hides the shared toolbar only while tab 0's current child is this fragment or
        // MainTabFragment. Errors from that lookup are printed and ignored.
        if (isVisibleToUser) {
            try {
                if (getMain().getCurrentChildFragmentName(0) instanceof ExpoFragment || getMain().getCurrentChildFragmentName(0) instanceof MainTabFragment) {
                    setUpToolbar2(new FragmentToolbarJ.Builder()
                            .hideToolbar()
                            .build(), getMain().getToolbarCD(), ExpoFragment.class.getSimpleName());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private View.OnClickListener onJoinClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

        }
    };

    /**
     * Merges the bulk interaction results into the model. Post results attach to matching posts
     * and event results to matching events; then the poll card is redrawn with any results for the
     * poll post.
     */
    public void onGetUserInteractionBulkSuccess(JsonArray jsonArray) {
        Log.e(TAG, jsonArray.toString());
        Gson gson = new Gson();
        Type listType = new TypeToken<List<UserInteraction>>() {
        }.getType();
        List<UserInteraction> interactionList = gson.fromJson(jsonArray, listType);
        List<UserInteraction> postList = new ArrayList<>();
        List<UserInteraction> eventlist = new ArrayList<>();
        // POST results without a subtype go to postList; poll results carry a subtype and are left
        // out. EVENT results go to eventlist, and other types reach only the poll step below.
        for (int i = 0; i < interactionList.size(); i++) {
            if (interactionList.get(i).realmGet$resourceType().equalsIgnoreCase("POST")) {
                if (!Utils.validateString(interactionList.get(i).realmGet$resourceSubType())) {
                    postList.add(interactionList.get(i));
                }
            }
            if (interactionList.get(i).realmGet$resourceType().equalsIgnoreCase("EVENT")) {
                eventlist.add(interactionList.get(i));
            }
        }
        if (postList.size() > 0) {
            for (int i = 0; i < postList.size(); i++) {
                for (int z = 0; z < expoHomeModel.posts.size(); z++) {
                    // Matches results to posts by id, ignoring case.
                    if (postList.get(i).realmGet$resourceId().equalsIgnoreCase(expoHomeModel.posts.get(z).id)) {
                        // A post with no summary gets a new one. Its counts object has the
                        // reaction named by interactionType raised by one ("likeoption3" raises
                        // lIKEOPTION3, since case is ignored), and its interaction list holds this
                        // one result.
                        if (expoHomeModel.posts.get(z).interactionSummary == null) {
                            InteractionList interactionList1 = new InteractionList();
                            InteractionCounts counts = new InteractionCounts();
                            if (postList.get(i).realmGet$interactionType().equalsIgnoreCase("lIKEOPTION1")) {
                                Integer count = counts.realmGet$lIKEOPTION1();
                                count = count + 1;
                                counts.realmSet$lIKEOPTION1(count);
                            } else if (postList.get(i).realmGet$interactionType().equalsIgnoreCase("lIKEOPTION2")) {
                                Integer count = counts.realmGet$lIKEOPTION2();
                                count = count + 1;
                                counts.realmSet$lIKEOPTION2(count);
                            } else if (postList.get(i).realmGet$interactionType().equalsIgnoreCase("lIKEOPTION3")) {
                                Integer count = counts.realmGet$lIKEOPTION3();
                                count = count + 1;
                                counts.realmSet$lIKEOPTION3(count);
                            } else if (postList.get(i).realmGet$interactionType().equalsIgnoreCase("lIKEOPTION4")) {
                                Integer count = counts.realmGet$lIKEOPTION4();
                                count = count + 1;
                                counts.realmSet$lIKEOPTION4(count);
                            } else if (postList.get(i).realmGet$interactionType().equalsIgnoreCase("lIKEOPTION5")) {
                                Integer count = counts.realmGet$lIKEOPTION5();
                                count = count + 1;
                                counts.realmSet$lIKEOPTION5(count);
                            } else if (postList.get(i).realmGet$interactionType().equalsIgnoreCase("lIKEOPTION6")) {
                                Integer count = counts.realmGet$lIKEOPTION6();
                                count = count + 1;
                                counts.realmSet$lIKEOPTION6(count);
                            }
                            interactionList1.interactionCounts = counts;
                            expoHomeModel.posts.get(z).interactionSummary = interactionList1;
                            List<UserInteraction> list = new ArrayList<>();
                            list.add(postList.get(i));
                            expoHomeModel.posts.get(z).interactionSummary.userInteractionList = list;
                        } else {
                            // A post that already has a summary keeps the counts from the
                            // response, but its interaction list is replaced with a new one
                            // holding this result. After the loop each post holds its last
                            // matching result.
                            expoHomeModel.posts.get(z).interactionSummary.userInteractionList = new ArrayList<>();
                            expoHomeModel.posts.get(z).interactionSummary.userInteractionList.add(postList.get(i));
                        }
                    }
                }
            }
            // Needs expoPostAdapter. SetPosts creates it only when posts is non-empty, and
            // SetInteractions sends POST ids under that same condition.
            expoPostAdapter.notifyDataSetChanged();
        }

        if (eventlist.size() > 0) {
            for (int i = 0; i < eventlist.size(); i++) {
                for (int z = 0; z < expoHomeModel.events.size(); z++) {
                    if (eventlist.get(i).realmGet$resourceId().equalsIgnoreCase(expoHomeModel.events.get(z).getEventId())) {
                        // Each matching event's interaction list becomes a new RealmList holding
                        // this result. This reads interactionSummary without a null check, so it
                        // relies on every matched event having one.
                        expoHomeModel.events.get(z).realmGet$interactionSummary().realmSet$userInteractions(new RealmList<>());
                        expoHomeModel.events.get(z).realmGet$interactionSummary().realmGet$userInteractions().add(eventlist.get(i));
                    }
                }
            }
            // Needs expoEventAdapter. SetEvents creates it only when events is non-empty, and
            // EVENT ids are sent under that same condition.
            expoEventAdapter.notifyDataSetChanged();
        }

        if (expoHomeModel.GetCommunitiesPost != null) {
            // Scans every result, not only the post results, for ones whose resource id is the
            // poll post's id.
            for (int z = 0; z < interactionList.size(); z++) {
                if (interactionList.get(z).realmGet$resourceId().equalsIgnoreCase(expoHomeModel.GetCommunitiesPost.id)) {
                    // A missing summary is created here; counts are filled only when the result's
                    // subtype is POLL, raising the option named by interactionType.
                    if (expoHomeModel.GetCommunitiesPost.interactionSummary == null) {
                        InteractionList interactionList1 = new InteractionList();
                        expoHomeModel.GetCommunitiesPost.interactionSummary = interactionList1;
                        if (interactionList.get(z).realmGet$resourceSubType() != null) {
                            if (interactionList.get(z).realmGet$resourceSubType().equalsIgnoreCase("POLL")) {
                                InteractionCounts interactionCounts = new InteractionCounts();
                                if (interactionList.get(z).realmGet$interactionType().equalsIgnoreCase("POLLOPTION1")) {
                                    Integer count = interactionCounts.realmGet$POLLOPTION1();
                                    count = count + 1;
                                    interactionCounts.realmSet$POLLOPTION1(count);
                                } else if (interactionList.get(z).realmGet$interactionType().equalsIgnoreCase("POLLOPTION2")) {
                                    Integer count = interactionCounts.realmGet$POLLOPTION2();
                                    count = count + 1;
                                    interactionCounts.realmSet$POLLOPTION2(count);
                                } else if (interactionList.get(z).realmGet$interactionType().equalsIgnoreCase("POLLOPTION3")) {
                                    Integer count = interactionCounts.realmGet$POLLOPTION3();
                                    count = count + 1;
                                    interactionCounts.realmSet$POLLOPTION3(count);
                                } else if (interactionList.get(z).realmGet$interactionType().equalsIgnoreCase("POLLOPTION4")) {
                                    Integer count = interactionCounts.realmGet$POLLOPTION4();
                                    count = count + 1;
                                    interactionCounts.realmSet$POLLOPTION4(count);
                                } else if (interactionList.get(z).realmGet$interactionType().equalsIgnoreCase("POLLOPTION5")) {
                                    Integer count = interactionCounts.realmGet$POLLOPTION5();
                                    count = count + 1;
                                    interactionCounts.realmSet$POLLOPTION5(count);
                                }
                                interactionList1.interactionCounts = interactionCounts;
                            }
                        }
                    }
                    // Every matching result, whatever its subtype, is appended to the summary's
                    // list, which may already hold entries from the home response.
                    if (expoHomeModel.GetCommunitiesPost.interactionSummary.userInteractionList == null) {
                        expoHomeModel.GetCommunitiesPost.interactionSummary.userInteractionList = new ArrayList<>();
                    }
                    if (interactionList.get(z).realmGet$resourceSubType() != null) {
                        if (interactionList.get(z).realmGet$resourceSubType().equalsIgnoreCase("POLL")) {
                            expoHomeModel.GetCommunitiesPost.interactionSummary.userInteractionList.add(interactionList.get(z));
                        } else {
                            expoHomeModel.GetCommunitiesPost.interactionSummary.userInteractionList.add(interactionList.get(z));
                        }
                    } else {
                        expoHomeModel.GetCommunitiesPost.interactionSummary.userInteractionList.add(interactionList.get(z));
                    }
                }
            }
            // Redraws the poll with the merged data. SetPolls recomputes the voted flag and the
            // total and replaces every listener.
            SetPolls(expoHomeModel.GetCommunitiesPost, expoHomeModel.expo.sectionHeaders.home.poll);
        }
    }

    /**
     * Handles the chat-groups response: stores the inviter's chat credentials, connects through
     * SendBirdUIKit and opens the returned channel.
     */
    public void onPostGroupChannel(JsonObject asJsonObject) {
        GroupChannelModel groupChannelModel = new Gson().fromJson(asJsonObject.toString(), GroupChannelModel.class);
        if (groupChannelModel.inviter != null) {
            // The inviter's id, nickname, picture and session token are written to PreferenceUtils
            // before the connect call below.
            PreferenceUtils.setUserId(groupChannelModel.inviter.userId);
            PreferenceUtils.setNickname(groupChannelModel.inviter.nickname);
            PreferenceUtils.setProfilePic(groupChannelModel.inviter.profileUrl);
            PreferenceUtils.setSessionToken(groupChannelModel.inviter.sessionToken.sessionToken);
        }


        SendBirdUIKit.connect(new SendBird.ConnectHandler() {
            @Override
            public void onConnected(User user, SendBirdException e) {
                // On a connection error the failure is logged and the waiting dialog closed, and
                // no channel opens.
                if (e != null) {
                    Logger.e(e);
                    WaitingDialog.dismiss();
                    return;
                }
                WaitingDialog.dismiss();
                //init notification
                PushUtils.registerPushHandler(new MyFirebaseMessagingService());
                Intent intent = ChannelActivity.newIntent(getActivity(), groupChannelModel.channelUrl);
                startActivity(intent);
            }
        });
    }

    /**
     * Handles a failed chat-groups request. It closes the waiting dialog and shows the ResourceId
     * from the error body's "details" object, or a generic message when the body is not JSON or
     * lacks those keys.
     */
    public void onGroupFailed(String errobody) {
        WaitingDialog.dismiss();
        try {
            JSONObject jsonObject = new JSONObject(errobody);
            JSONObject details = jsonObject.getJSONObject("details");
            showToast(details.getString("ResourceId"));
        } catch (JSONException e) {
            e.printStackTrace();
            showToast("Something went wrong.");
        }
    }
}
