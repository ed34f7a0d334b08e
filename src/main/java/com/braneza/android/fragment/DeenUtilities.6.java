package com.braneza.android.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.amazonaws.mobileconnectors.pinpoint.analytics.AnalyticsEvent;
import com.braneza.android.BraneZaApplication;
import com.braneza.android.R;
import com.braneza.android.adapter.TrendingVideosAdapter;
import com.braneza.android.model.CustomerSupport;
import com.braneza.android.model.DeenVideos;
import com.braneza.android.model.ExoplayerModel;
import com.braneza.android.model.GetUser;
import com.braneza.android.model.PrayerRequestList;
import com.braneza.android.model.Utilities;
import com.braneza.android.presenters.DeenUtilitiesPresenter;
import com.braneza.android.utils.FirebaseEventList;
import com.braneza.android.utils.PreferencesManager;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.squareup.picasso.Picasso;
import java.util.ArrayList;
import java.util.List;

import link.fls.swipestack.SwipeStack;
import org.greenrobot.eventbus.Subscribe;

/**
 * Fragment with the deen utilities: it reacts to playback status changes and
 * to swipes on the prayer request stack, and it sets up the video, prayer
 * request, azan and tasbeeh parts of the screen.
 */
public class DeenUtilities extends BaseFragment implements
        SwipeStack.SwipeStackListener,
        View.OnClickListener {

    int alhamdulillahMax;
    int allahMax;
    List<CustomerSupport> azanVoices;
    CardView cv_norequest;
    CardView cv_pass;
    CardView cv_pray;
    ExoplayerModel exoplayerModel;
    GetUser getUser;
    ImageView img_play;
    boolean isAlhamdTasbeeh;
    boolean isAllahTasbeeh;
    boolean isSubhanTasbeeh;
    ImageView iv_cover_azan;
    ImageView iv_image_tasbeeh;
    ImageView iv_play99;
    ImageView iv_playazan;
    LinearLayout layout_azan;
    LinearLayout layout_tasbeeh;
    LinearLayout live_layout;
    FirebaseAnalytics mFirebaseAnalytics;
    private SwipeStack mSwipeStack;
    private ArrayList<PrayerRequestList> prayerRequestLists;
    DeenUtilitiesPresenter presenter;
    RecyclerView rv_videos;
    String stream99URL;
    String streamURL;
    String streamazanURL;
    int subhanallahMax;
    ProgressBar tasbeehBar;
    String tasbeehSequence;
    TextView tv_azanlabel;
    TextView tv_azantitle;
    TextView tv_live_feed;
    TextView tv_tasbeehdesc;
    TextView tv_tasbeehtitle;
    Utilities utilities;
    boolean is99NamePlaying = false;
    boolean isAzanPlaying = false;
    int pageIndex = 0;
    int pageSize = 25;

    @Subscribe
    public void onEvent(ExoplayerModel exoplayerModel) {
        this.exoplayerModel = exoplayerModel;

        // A null status would throw here, because switching on a String calls hashCode() on it.
        switch (exoplayerModel.getStatus()) {
            case "PlaybackStatus_LOADING":
                break;
            case "PlaybackStatus_ERROR":
                showToast(R.string.no_stream);
                break;
        }


        // Each play button shows pause only when the status is playing, its own stream URL is set
        // and its own flag marks it as the active source. Otherwise one playback event would flip
        // every button at once.
        if (exoplayerModel.getStatus().equals("PlaybackStatus_PLAYING") && streamazanURL != null && isAzanPlaying) {
            iv_playazan.setImageResource(R.mipmap.pause_audio_btn);
        }else
            iv_playazan.setImageResource(R.mipmap.play_audio_btn);

        if (exoplayerModel.getStatus().equals("PlaybackStatus_PLAYING") && stream99URL != null && is99NamePlaying) {
            iv_play99.setImageResource(R.mipmap.pause_audio_btn);
        }else
            iv_play99.setImageResource(R.mipmap.play_audio_btn);

        // The radio button has no flag of its own here and relies on isRadio() from the event
        // instead.
        if ((exoplayerModel.getStatus().equals("PlaybackStatus_PLAYING")) && streamURL != null && exoplayerModel.isRadio())
            img_play.setImageResource(R.mipmap.pause_audio_btn);
        else
            img_play.setImageResource(R.mipmap.play_audio_btn);
    }

    private void setVideos() {

        String data = PreferencesManager.getInstance().getString("cd_deen_videos");
        Gson gson = new Gson();
        DeenVideos videos = gson.fromJson(data, DeenVideos.class);

        // A null user or sect gets the sunni videos, and so does any sect other than "shia".
        if(getUser != null && getUser.sects != null && !getUser.sects.equalsIgnoreCase("sunni")){
            if(getUser.sects.equalsIgnoreCase("shia")){
                TrendingVideosAdapter model_recent = new TrendingVideosAdapter(getActivity(),videos.shiaVideos);
                rv_videos.setAdapter(model_recent);
            }else{
                TrendingVideosAdapter model_recent = new TrendingVideosAdapter(getActivity(),videos.sunniVideos);
                rv_videos.setAdapter(model_recent);
            }
        }else{
            TrendingVideosAdapter model_recent = new TrendingVideosAdapter(getActivity(),videos.sunniVideos);
            rv_videos.setAdapter(model_recent);
        }

        // This loop only ever makes the live feed visible and never hides it. If several active
        // entries share the id, the label of the last one is shown.
        for (int i = 0; i < utilities.deenUtilitiesModel.primaryCTAs.size(); i++) {
            if (utilities.deenUtilitiesModel.primaryCTAs.get(i).id.equalsIgnoreCase("live-feed")) {
                if (utilities.deenUtilitiesModel.primaryCTAs.get(i).active) {
                    live_layout.setVisibility(View.VISIBLE);
                    tv_live_feed.setText(utilities.deenUtilitiesModel.primaryCTAs.get(i).label);
                }
            }
        }
    }

    private void setPrayerRequests() {

        // Requests are fetched as pages of pageSize, starting at pageIndex 0.
        presenter.getPrayerRequest(pageIndex, pageSize);
    }

    private void setAzaan() {

        // The list is cleared first so that calling this again does not append duplicate voices.
        azanVoices.clear();

        for (int i = 0; i < utilities.deenUtilitiesModel.primaryCTAs.size(); i++) {
            if (utilities.deenUtilitiesModel.primaryCTAs.get(i).id.equalsIgnoreCase("azan-voices")) {
                if (utilities.deenUtilitiesModel.primaryCTAs.get(i).active) {
                    layout_azan.setVisibility(View.VISIBLE);
                    tv_azanlabel.setText(utilities.deenUtilitiesModel.primaryCTAs.get(i).label);
                }
            }
        }

        // The azan layout may be visible from the loop above or from an earlier call. Either way,
        // the voices are loaded only while it is shown.
        if (layout_azan.getVisibility() == View.VISIBLE) {
            if (getUser != null && getUser.sects != null && !getUser.sects.equalsIgnoreCase("sunni")) {
                if (getUser.sects.equalsIgnoreCase("shia"))
                    azanVoices.addAll(utilities.azan_voices.shiaAzans);
                else
                    azanVoices.addAll(utilities.azan_voices.sunniAzans);
            } else {
                azanVoices.addAll(utilities.azan_voices.sunniAzans);
            }

        }

        // Nothing to show when the azan section is hidden or has no voices
        if (azanVoices.isEmpty()) {
            return;
        }

        if (getUser != null && getUser.sects != null && !getUser.sects.equalsIgnoreCase("sunni")) {
            if (getUser.sects.equalsIgnoreCase("shia"))
                tv_azantitle.setText("Shia Azan by " + azanVoices.get(0).name);
            else
                tv_azantitle.setText("Azan by " + azanVoices.get(0).name);
        } else {
            tv_azantitle.setText("Azan by " + azanVoices.get(0).name);
        }

        // The first voice is the default reciter. Its URL becomes the azan stream, it is stored
        // under "azan_reciter" and it is marked selected, so these steps must all use the same
        // entry.
        streamazanURL = azanVoices.get(0).url;

        Gson gson = new Gson();
        String data = gson.toJson(azanVoices.get(0));
        PreferencesManager.getInstance().put("azan_reciter",data);

        azanVoices.get(0).isSelected=true;
        Picasso.get().load(azanVoices.get(0).img).into(iv_cover_azan);
    }

    private void setTasbeeh() {

        // The tasbeeh counts and sequence are set only while the tasbeeh layout is visible.
        // Otherwise the earlier values are kept.
        if (layout_tasbeeh.getVisibility() == View.VISIBLE) {
            if (getUser != null && getUser.sects != null && !getUser.sects.equalsIgnoreCase("sunni")) {
                if (getUser.sects.equalsIgnoreCase("shia")) {
                    // The shia counts are 34 + 33 + 33 = 100. The sunni counts are 33 + 33 + 33 =
                    // 99.
                    allahMax = 34;
                    alhamdulillahMax = 33;
                    subhanallahMax = 33;
                    PreferencesManager.getInstance().put("tasbeeh_sequence", "SHIA");
                    tasbeehSequence = "SHIA";
                } else {
                    allahMax = 33;
                    alhamdulillahMax = 33;
                    subhanallahMax = 33;
                    PreferencesManager.getInstance().put("tasbeeh_sequence", "SUNNI");
                    tasbeehSequence = "SUNNI";
                }
            } else {
                allahMax = 33;
                alhamdulillahMax = 33;
                subhanallahMax = 33;
                PreferencesManager.getInstance().put("tasbeeh_sequence", "SUNNI");
                tasbeehSequence = "SUNNI";
            }

            // The bar starts on the Allah phase, so its maximum is allahMax. The three flags
            // record which phase is current, and exactly one of them is true.
            tasbeehBar.setMax(allahMax);
            tasbeehBar.setProgress(0);
            isAllahTasbeeh = true;
            isAlhamdTasbeeh = false;
            isSubhanTasbeeh = false;

            // The shia sequence starts with the first tasbeeh entry, the sunni one with the third
            if (tasbeehSequence.equalsIgnoreCase("SHIA")) {
                tv_tasbeehtitle.setText(utilities.tasbeehModel.tasbeehList.get(0).title);
                tv_tasbeehdesc.setText(utilities.tasbeehModel.tasbeehList.get(0).desc);
                Picasso.get().load(utilities.tasbeehModel.tasbeehList.get(0).imgPath).into(iv_image_tasbeeh);
            } else {
                // The sunni branch reads index 2, so tasbeehList needs at least three entries.
                tv_tasbeehtitle.setText(utilities.tasbeehModel.tasbeehList.get(2).title);
                tv_tasbeehdesc.setText(utilities.tasbeehModel.tasbeehList.get(2).desc);
                Picasso.get().load(utilities.tasbeehModel.tasbeehList.get(2).imgPath).into(iv_image_tasbeeh);
            }
        }
    }

    @Override
    public void onViewSwipedToLeft(int position) {

        // The pass card shows for one second, and the pray card is hidden at once so only one
        // result is visible.
        cv_pass.setVisibility(View.VISIBLE);
        cv_pray.setVisibility(View.GONE);

        final Handler mHandler = new Handler();
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                cv_pass.setVisibility(View.GONE);
                // This clears only this handler's queue, which holds just the one posted hide.
                mHandler.removeCallbacksAndMessages(null);
            }
        }, 1000);

        JsonObject jsonObject = new JsonObject();
        // position indexes prayerRequestLists, so that list must stay in the same order as the
        // stack's items.
        jsonObject.addProperty("resourceId",prayerRequestLists.get(position).id);
        jsonObject.addProperty("resourceType","PRAYERREQUEST");
        jsonObject.addProperty("interactionType","PRAYERSKIP");
        jsonObject.addProperty("userId",PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_ID,""));
        // A skip is sent as interaction PRAYERSKIP. A right swipe sends PRAYERDONE for the same
        // resource type.
        presenter.createInteractionPost(jsonObject);

        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "cd_prayskip");
        mFirebaseAnalytics.logEvent(FirebaseEventList.DEEN_UTILITIES, bundle);

        AnalyticsEvent event = BraneZaApplication.pinpointManager.getAnalyticsClient().createEvent("cd_prayskip");
        BraneZaApplication.pinpointManager.getAnalyticsClient().recordEvent(event);
        // submitEvents() sends the recorded Pinpoint event right away instead of waiting for a
        // later batch.
        BraneZaApplication.pinpointManager.getAnalyticsClient().submitEvents();


    }

    @Override
    public void onViewSwipedToRight(int position) {
        // The pray card is shown for one second, while the pass card is hidden immediately.
        cv_pray.setVisibility(View.VISIBLE);
        final Handler mHandler = new Handler();
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                cv_pray.setVisibility(View.GONE);

                mHandler.removeCallbacksAndMessages(null);
            }
        }, 1000);
        cv_pass.setVisibility(View.GONE);

        JsonObject jsonObject = new JsonObject();

        jsonObject.addProperty("resourceId",prayerRequestLists.get(position).id);
        jsonObject.addProperty("resourceType","PRAYERREQUEST");
        jsonObject.addProperty("interactionType","PRAYERDONE");
        jsonObject.addProperty("userId",PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_ID,""));

        presenter.createInteractionPost(jsonObject);

        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "cd_praydone");
        mFirebaseAnalytics.logEvent(FirebaseEventList.DEEN_UTILITIES, bundle);

        AnalyticsEvent event = BraneZaApplication.pinpointManager.getAnalyticsClient().createEvent("cd_praydone");
        BraneZaApplication.pinpointManager.getAnalyticsClient().recordEvent(event);
        BraneZaApplication.pinpointManager.getAnalyticsClient().submitEvents();
    }

    @Override
    public void onStackEmpty() {
        // When no cards remain, the stack is replaced by the no-request card.
        mSwipeStack.setVisibility(View.GONE);
        cv_norequest.setVisibility(View.VISIBLE);
    }
}
