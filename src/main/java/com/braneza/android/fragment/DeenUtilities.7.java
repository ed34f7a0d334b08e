package com.braneza.android.fragment;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amazonaws.mobileconnectors.pinpoint.analytics.AnalyticsEvent;
import com.braneza.android.ARActivity;
import com.braneza.android.BraneZaApplication;
import com.braneza.android.EventLocation;
import com.braneza.android.R;
import com.braneza.android.RadioPlayer.RadioManager;
import com.braneza.android.SurahActivity;
import com.braneza.android.dialogs.ReferralDialogResized;
import com.braneza.android.dialogs.SignUpDialog;
import com.braneza.android.model.GetUser;
import com.braneza.android.model.Utilities;
import com.braneza.android.services.Utils;
import com.braneza.android.utils.FirebaseEventList;
import com.braneza.android.utils.PreferencesManager;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.squareup.picasso.Picasso;

import java.text.NumberFormat;
import java.util.Locale;

import link.fls.swipestack.SwipeStack;

/*
 * Fragment for the Deen tools screen. Click events on the screen's buttons and icons
 * drive sharing, counters, vibration and sound toggles, media playback and navigation.
 */
public class DeenUtilities extends BaseFragment implements SwipeStack.SwipeStackListener,View.OnClickListener {
    RelativeLayout qiblaLayout;
    ImageButton iv_increment;
    ImageView iv_reset,iv_quran,iv_tasbeehsetting,iv_tasbeehsound,iv_tasbeehvibrate,iv_blessingvibrate,iv_image_tasbeeh,iv_blessincrement,img_play,iv_play99,iv_playazan,iv_azan_options,iv_prayer_settings;
    ImageView iv_calendar_share,iv_quran_share,iv_tasbeehshare,iv_video_share,iv_moon_share,iv_blessingshare,iv_99_share,iv_azanshare,iv_Prayer_share;

    ProgressBar tasbeehBar;
    /**
     * Count within the current tasbeeh phase. Reset sets it back to 0.
     */
    int progresstasbeeh=0;
    /**
     * Length of each phase. Reset sets 33/33/33 for SUNNI and 34/33/33 for other sequences.
     */
    int allahMax,subhanallahMax,alhamdulillahMax;
    /**
     * Marks which phase is active. Reset leaves only isAllahTasbeeh true.
     */
    boolean isAlhamdTasbeeh,isAllahTasbeeh,isSubhanTasbeeh;
    boolean isAllahTasbihChnaged = true;
    RadioManager radioManager;
    String stream99URL;
    /**
     * Which stream was last chosen. Play taps set both as a pair, so after any play tap at most
     * one is true. Both start false.
     */
    boolean is99NamePlaying = false,isAzanPlaying=false;
    String streamURL;
    String streamazanURL;
    /**
     * myCount and globalCount are displayed after each blessing tap. myLocalCount only
     * accumulates.
     */
    long myCount = 0;
    long myLocalCount =0;
    long globalCount = 0;
    GetUser getUser;
    /**
     * Compared case-insensitively with "SUNNI", and any other value uses the 34-count layout. It
     * must be non-null before reset is tapped.
     */
    String tasbeehSequence;
    Vibrator vibe;
    Handler blessingHandler;
    Runnable runnable;
    TextView tv_tasbeehcount,tv_tasbeehtitle,tv_tasbeehdesc,tv_mycount,tv_globalcount,tv_locationname,tv_languageSetting,tv_request,tv_request_seeall;
    RelativeLayout layout_prayer_tutorial;
    ImageView iv_cancel_tutorial;
    Button btn_addprayer,btn_seeprayer;
    Utilities utilities;
    String TAG = "DeenUtilities";

    ImageView ivFajrNotif, ivDhuhrNotif, ivAsrNotif, ivMagribNotif, ivIshaNotif;
    LinearLayout tv_invite_collab,iv_names99_options;
    FirebaseAnalytics mFirebaseAnalytics;
    /**
     * One click handler for the whole screen, dispatching on view id. Ids not listed fall through
     * and do nothing. A view reaches this method only if this fragment is set as its click
     * listener.
     */
    @Override
    public void onClick(View view) {
        Bundle bundle = new Bundle();
        switch (view.getId()) {
            case R.id.btn_addprayer:
                // Anonymous accounts get the sign-up dialog and nothing is logged. Only signed-in
                // users reach the create screen.
                if(getUser.type.equalsIgnoreCase(PreferencesManager.PrefKey.ANONYMOUS)){
                    SignUpDialog signUpDialog = new SignUpDialog();
                    signUpDialog.show(getActivity().getSupportFragmentManager(),"SignUpDialog");
                }
                else {
                    // Each tracked action is reported twice. Firebase gets an event under
                    // DEEN_UTILITIES with the action name as ITEM_NAME. Pinpoint gets an event of
                    // the same name, which is recorded and then submitted at once.
                    bundle = new Bundle();
                    bundle.putString(FirebaseAnalytics.Param.ITEM_NAME,"cd_add_prayer_request");
                    mFirebaseAnalytics.logEvent(FirebaseEventList.DEEN_UTILITIES, bundle);
                    AnalyticsEvent event = BraneZaApplication.pinpointManager.getAnalyticsClient()
                            .createEvent("cd_add_prayer_request");
                    BraneZaApplication.pinpointManager.getAnalyticsClient().recordEvent(event);
                    BraneZaApplication.pinpointManager.getAnalyticsClient().submitEvents();
                    CreatePrayerRequestFragment createPrayerRequestFragment = new CreatePrayerRequestFragment();
                    // addToBackStack(TAG) lets back navigation return to this screen. Every screen
                    // opened from here replaces main_container_wrapper the same way.
                    getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.main_container_wrapper, createPrayerRequestFragment).addToBackStack(TAG).commit();
                }

                break;
            case R.id.btn_seeprayer:
                bundle = new Bundle();
                bundle.putString(FirebaseAnalytics.Param.ITEM_NAME,"cd_prayer_request_see_all");
                mFirebaseAnalytics.logEvent(FirebaseEventList.DEEN_UTILITIES, bundle);
                AnalyticsEvent event = BraneZaApplication.pinpointManager.getAnalyticsClient()
                        .createEvent("cd_prayer_request_see_all");
                BraneZaApplication.pinpointManager.getAnalyticsClient().recordEvent(event);
                BraneZaApplication.pinpointManager.getAnalyticsClient().submitEvents();
                PrayerRequests prayerRequestFragment = new PrayerRequests();
                getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.main_container_wrapper, prayerRequestFragment).addToBackStack(TAG).commit();
                break;
            case R.id.tv_locationname:
                Intent eventLocation = new Intent(getActivity(), EventLocation.class);
                eventLocation.putExtra("LocationData", "DeenSettings");
                getActivity().startActivity(eventLocation);
                break;
            case R.id.tv_request:
                PrayerInquiry prayerInquiry = new PrayerInquiry();
                getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.main_container_wrapper, prayerInquiry).addToBackStack(TAG).commit();
                break;
            case R.id.tv_request_seeall:
                // Non-premium users get the referral dialog when the remote flag gates this feature
                if((getUser.premiumUntilTS==null || !Utils.isUserPremium(getUser.premiumUntilTS)) && checkFRCFlag("prayer-request-see-all")){
                    ReferralDialogResized referralDialogResized = new ReferralDialogResized();
                    referralDialogResized.show(getActivity().getSupportFragmentManager(), "ReferralDialogResized");
                }else {
                    bundle = new Bundle();
                    bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "cd_prayer_request_see_all");
                    mFirebaseAnalytics.logEvent(FirebaseEventList.DEEN_UTILITIES, bundle);
                    AnalyticsEvent eventPrayerRequests = BraneZaApplication.pinpointManager.getAnalyticsClient()
                            .createEvent("cd_prayer_request_see_all");
                    BraneZaApplication.pinpointManager.getAnalyticsClient().recordEvent(eventPrayerRequests);
                    BraneZaApplication.pinpointManager.getAnalyticsClient().submitEvents();
                    PrayerRequests prayerRequest = new PrayerRequests();
                    getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.main_container_wrapper, prayerRequest).addToBackStack(TAG).commit();
                }
                break;
            case R.id.qiblaLayout:
                bundle = new Bundle();
                bundle.putString(FirebaseAnalytics.Param.ITEM_NAME,"cd_qibla");
                mFirebaseAnalytics.logEvent(FirebaseEventList.DEEN_UTILITIES, bundle);
                AnalyticsEvent event2 = BraneZaApplication.pinpointManager.getAnalyticsClient()
                        .createEvent("cd_qibla");
                BraneZaApplication.pinpointManager.getAnalyticsClient().recordEvent(event2);
                BraneZaApplication.pinpointManager.getAnalyticsClient().submitEvents();
                Intent arIntent = new Intent(getActivity(), ARActivity.class);
                startActivity(arIntent);
                break;
            case R.id.iv_increment:
                bundle = new Bundle();
                bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "cd_tasbeeh_increment");
                mFirebaseAnalytics.logEvent(FirebaseEventList.DEEN_UTILITIES, bundle);
                AnalyticsEvent event3 = BraneZaApplication.pinpointManager.getAnalyticsClient()
                        .createEvent("cd_tasbeeh_increment");
                BraneZaApplication.pinpointManager.getAnalyticsClient().recordEvent(event3);
                BraneZaApplication.pinpointManager.getAnalyticsClient().submitEvents();
                // Counting is delegated to refreshTasbeehCounter with the current sequence, so
                // phase limits and display updates happen there.
                refreshTasbeehCounter(tasbeehSequence);
                break;
            case R.id.iv_tasbeehvibrate:
                // The preference defaults to true, so with nothing stored vibration counts as on
                // and the first tap turns it off. The stored value and the icon are flipped
                // together so they stay in step.
                if(PreferencesManager.getInstance().getBoolean("tasbeehvibrate", true)){
                    PreferencesManager.getInstance().put("tasbeehvibrate", false);
                    iv_tasbeehvibrate.setImageDrawable(getResources().getDrawable(R.mipmap.vibrate_off_icon));
                    bundle = new Bundle();
                    bundle.putString(FirebaseAnalytics.Param.ITEM_NAME,"cd_tasbeeh_vibrate_off");
                    mFirebaseAnalytics.logEvent(FirebaseEventList.DEEN_UTILITIES, bundle);
                    AnalyticsEvent event6 = BraneZaApplication.pinpointManager.getAnalyticsClient()
                            .createEvent("cd_tasbeeh_vibrate_off");
                    BraneZaApplication.pinpointManager.getAnalyticsClient().recordEvent(event6);
                    BraneZaApplication.pinpointManager.getAnalyticsClient().submitEvents();
                }
                else{
                    PreferencesManager.getInstance().put("tasbeehvibrate", true);
                    iv_tasbeehvibrate.setImageDrawable(getResources().getDrawable(R.mipmap.vibrate_icon));
                    bundle = new Bundle();
                    bundle.putString(FirebaseAnalytics.Param.ITEM_NAME,"cd_tasbeeh_vibrate_on");
                    mFirebaseAnalytics.logEvent(FirebaseEventList.DEEN_UTILITIES, bundle);
                    AnalyticsEvent event7 = BraneZaApplication.pinpointManager.getAnalyticsClient()
                            .createEvent("cd_tasbeeh_vibrate_on");
                    BraneZaApplication.pinpointManager.getAnalyticsClient().recordEvent(event7);
                    BraneZaApplication.pinpointManager.getAnalyticsClient().submitEvents();
                }
                break;
            case R.id.iv_tasbeehsetting:
                OpenTasbeehSettingDialog();
                break;
            case R.id.iv_tasbeehsound:
                // Same toggle for sound: on by default, with the stored flag and the icon changed
                // together.
                if(PreferencesManager.getInstance().getBoolean("tasbeehsound", true)){

                    PreferencesManager.getInstance().put("tasbeehsound", false);
                    iv_tasbeehsound.setImageDrawable(getResources().getDrawable(R.mipmap.sound_off_icon));
                    bundle = new Bundle();
                    bundle.putString(FirebaseAnalytics.Param.ITEM_NAME,"cd_tasbeeh_sound_off");
                    mFirebaseAnalytics.logEvent(FirebaseEventList.DEEN_UTILITIES, bundle);
                    AnalyticsEvent event4 = BraneZaApplication.pinpointManager.getAnalyticsClient()
                            .createEvent("cd_tasbeeh_sound_off");
                    BraneZaApplication.pinpointManager.getAnalyticsClient().recordEvent(event4);
                    BraneZaApplication.pinpointManager.getAnalyticsClient().submitEvents();
                }
                else{
                    PreferencesManager.getInstance().put("tasbeehsound", true);
                    iv_tasbeehsound.setImageDrawable(getResources().getDrawable(R.mipmap.sound_on_icon));
                    bundle = new Bundle();
                    bundle.putString(FirebaseAnalytics.Param.ITEM_NAME,"cd_tasbeeh_sound_on");
                    mFirebaseAnalytics.logEvent(FirebaseEventList.DEEN_UTILITIES, bundle);
                    AnalyticsEvent event5 = BraneZaApplication.pinpointManager.getAnalyticsClient()
                            .createEvent("cd_tasbeeh_sound_on");
                    BraneZaApplication.pinpointManager.getAnalyticsClient().recordEvent(event5);
                    BraneZaApplication.pinpointManager.getAnalyticsClient().submitEvents();
                }
                break;
            case R.id.iv_reset:
                bundle = new Bundle();
                bundle.putString(FirebaseAnalytics.Param.ITEM_NAME,"cd_tasbeeh_reset");
                mFirebaseAnalytics.logEvent(FirebaseEventList.DEEN_UTILITIES, bundle);
                AnalyticsEvent event8 = BraneZaApplication.pinpointManager.getAnalyticsClient()
                        .createEvent("cd_tasbeeh_reset");
                BraneZaApplication.pinpointManager.getAnalyticsClient().recordEvent(event8);
                BraneZaApplication.pinpointManager.getAnalyticsClient().submitEvents();
                // Reset restarts the cycle at its first phase. "SUNNI" in any case gives 33 + 33 +
                // 33 = 99 counts and shows tasbeeh list entry 2, so that list needs at least three
                // entries. Any other sequence gives 34 + 33 + 33 = 100 and shows entry 0.
                if(tasbeehSequence.equalsIgnoreCase("SUNNI")){
                    allahMax = 33;
                    alhamdulillahMax = 33;
                    subhanallahMax = 33;
                    progresstasbeeh=0;
                    isAllahTasbihChnaged = true;
                    // The bar's max is set to the first phase's length before progress goes to 0,
                    // so the bar spans one phase, not the whole cycle.
                    tasbeehBar.setMax(allahMax);
                    tasbeehBar.setProgress(0);
                    // Only isAllahTasbeeh is left true, matching progresstasbeeh at 0 and the
                    // bar's max of allahMax.
                    isAllahTasbeeh=true;
                    isAlhamdTasbeeh=false;
                    isSubhanTasbeeh=false;
                    // Title, description and image all come from the same list entry, so the
                    // screen matches the phase just selected.
                    tv_tasbeehtitle.setText(utilities.tasbeehModel.tasbeehList.get(2).title);
                    tv_tasbeehdesc.setText(utilities.tasbeehModel.tasbeehList.get(2).desc);
                    tv_tasbeehcount.setText("0");
                    Picasso.get().load(utilities.tasbeehModel.tasbeehList.get(2).imgPath).into(iv_image_tasbeeh);
                }
                else{
                    // Only the first phase differs between the branches: 34 here against 33 for
                    // SUNNI. The other two phases are 33 in both.
                    allahMax = 34;
                    alhamdulillahMax = 33;
                    subhanallahMax = 33;
                    progresstasbeeh=0;
                    isAllahTasbihChnaged = true;
                    tasbeehBar.setMax(allahMax);
                    tasbeehBar.setProgress(0);
                    isAllahTasbeeh=true;
                    isAlhamdTasbeeh=false;
                    isSubhanTasbeeh=false;
                    tv_tasbeehtitle.setText(utilities.tasbeehModel.tasbeehList.get(0).title);
                    tv_tasbeehdesc.setText(utilities.tasbeehModel.tasbeehList.get(0).desc);
                    tv_tasbeehcount.setText("0");
                    Picasso.get().load(utilities.tasbeehModel.tasbeehList.get(0).imgPath).into(iv_image_tasbeeh);
                }

                break;
            case R.id.iv_blessingvibrate:
                // Blessing vibration has its own key, separate from "tasbeehvibrate", and is also
                // on by default. It is read again on every blessing increment.
                if(PreferencesManager.getInstance().getBoolean("blessingvibrate", true)){
                    PreferencesManager.getInstance().put("blessingvibrate", false);
                    iv_blessingvibrate.setImageDrawable(getResources().getDrawable(R.mipmap.vibrate_off_icon));
                    bundle = new Bundle();
                    bundle.putString(FirebaseAnalytics.Param.ITEM_NAME,"cd_dhikr_vibrate_off");
                    mFirebaseAnalytics.logEvent(FirebaseEventList.DEEN_UTILITIES, bundle);
                    AnalyticsEvent event10 = BraneZaApplication.pinpointManager.getAnalyticsClient()
                            .createEvent("cd_dhikr_vibrate_off");
                    BraneZaApplication.pinpointManager.getAnalyticsClient().recordEvent(event10);
                    BraneZaApplication.pinpointManager.getAnalyticsClient().submitEvents();
                }
                else{
                    PreferencesManager.getInstance().put("blessingvibrate", true);
                    iv_blessingvibrate.setImageDrawable(getResources().getDrawable(R.mipmap.vibrate_icon));
                    bundle = new Bundle();
                    bundle.putString(FirebaseAnalytics.Param.ITEM_NAME,"cd_dhikr_vibrate_on");
                    mFirebaseAnalytics.logEvent(FirebaseEventList.DEEN_UTILITIES, bundle);
                    AnalyticsEvent event11 = BraneZaApplication.pinpointManager.getAnalyticsClient()
                            .createEvent("cd_dhikr_vibrate_on");
                    BraneZaApplication.pinpointManager.getAnalyticsClient().recordEvent(event11);
                    BraneZaApplication.pinpointManager.getAnalyticsClient().submitEvents();
                }
                break;
            case R.id.iv_blessincrement:
                bundle = new Bundle();
                bundle.putString(FirebaseAnalytics.Param.ITEM_NAME,"cd_dhikr_increment");
                mFirebaseAnalytics.logEvent(FirebaseEventList.DEEN_UTILITIES, bundle);
                AnalyticsEvent event15 = BraneZaApplication.pinpointManager.getAnalyticsClient()
                        .createEvent("cd_dhikr_increment");
                BraneZaApplication.pinpointManager.getAnalyticsClient().recordEvent(event15);
                BraneZaApplication.pinpointManager.getAnalyticsClient().submitEvents();
                // Every tap first drops any pending post of runnable from blessingHandler. Nothing
                // in this method posts it again.
                blessingHandler.removeCallbacks(runnable);
                if(PreferencesManager.getInstance().getBoolean("blessingvibrate", true)){
                    // A 50 ms pulse per tap when enabled. Otherwise cancel stops any vibration
                    // still running.
                    vibe.vibrate(50);
                }
                else{
                    vibe.cancel();
                }
                // All three counters rise by one per tap. As longs they hold totals well past the
                // int range. myLocalCount is counted here but not shown.
                myCount = myCount + 1;
                myLocalCount=myLocalCount+1;
                globalCount = globalCount + 1;
                // Locale.US fixes the grouping separator whatever the device locale, e.g. 1234567
                // shows as "1,234,567".
                tv_globalcount.setText(""+ NumberFormat.getInstance(Locale.US).format(globalCount));
                tv_mycount.setText("" + NumberFormat.getInstance(Locale.US).format(myCount));
                break;
            case R.id.iv_quran:
                bundle = new Bundle();
                bundle.putString(FirebaseAnalytics.Param.ITEM_NAME,"cd_quran");
                mFirebaseAnalytics.logEvent(FirebaseEventList.DEEN_UTILITIES, bundle);
                AnalyticsEvent event21 = BraneZaApplication.pinpointManager.getAnalyticsClient()
                        .createEvent("cd_quran");
                BraneZaApplication.pinpointManager.getAnalyticsClient().recordEvent(event21);
                BraneZaApplication.pinpointManager.getAnalyticsClient().submitEvents();
                Intent intentSurah = new Intent(getActivity(), SurahActivity.class);
                startActivity(intentSurah);
                break;
            case R.id.iv_play99:
                // The flags are set before the connectivity check, so an offline tap still marks
                // 99 names as the chosen stream and clears azan.
                is99NamePlaying=true;
                isAzanPlaying=false;
                // Playback starts only with a connection. Otherwise a toast is shown and no play
                // event is logged.
                if(Utils.checkInternetConnection(getActivity())){
                    radioManager.playOrPause(stream99URL,false, DeenUtilities.class.getName());
                    bundle = new Bundle();
                    bundle.putString(FirebaseAnalytics.Param.ITEM_NAME,"cd_play_99Names");
                    mFirebaseAnalytics.logEvent(FirebaseEventList.DEEN_UTILITIES, bundle);
                    AnalyticsEvent event22 = BraneZaApplication.pinpointManager.getAnalyticsClient()
                            .createEvent("cd_play_99Names");
                    BraneZaApplication.pinpointManager.getAnalyticsClient().recordEvent(event22);
                    BraneZaApplication.pinpointManager.getAnalyticsClient().submitEvents();
                }
                else{

                    showToast("No Internet Connection");
                }
                break;
            case R.id.iv_playazan:
                // Mirror of the 99 names case: azan becomes the chosen stream even when offline
                // and nothing plays.
                is99NamePlaying=false;
                isAzanPlaying=true;
                if(Utils.checkInternetConnection(getActivity())){
                    radioManager.playOrPause(streamazanURL,false, DeenUtilities.class.getName());
                    bundle = new Bundle();
                    bundle.putString(FirebaseAnalytics.Param.ITEM_NAME,"cd_play_azan");
                    mFirebaseAnalytics.logEvent(FirebaseEventList.DEEN_UTILITIES, bundle);
                    AnalyticsEvent event27 = BraneZaApplication.pinpointManager.getAnalyticsClient()
                            .createEvent("cd_play_azan");
                    BraneZaApplication.pinpointManager.getAnalyticsClient().recordEvent(event27);
                    BraneZaApplication.pinpointManager.getAnalyticsClient().submitEvents();
                }
                else{
                    showToast("No Internet Connection");
                }
                break;
            case R.id.img_play:
                bundle = new Bundle();
                bundle.putString(FirebaseAnalytics.Param.ITEM_NAME,HomeFragment.class.getSimpleName());
                mFirebaseAnalytics.logEvent(FirebaseEventList.USER_CREATE, bundle);
                AnalyticsEvent event23 = BraneZaApplication.pinpointManager.getAnalyticsClient()
                        .createEvent("cd_quran_play");
                BraneZaApplication.pinpointManager.getAnalyticsClient().recordEvent(event23);
                BraneZaApplication.pinpointManager.getAnalyticsClient().submitEvents();
                radioManager.playOrPause(streamURL,true, HomeFragment.class.getName());
                break;
            case R.id.iv_names99_options:
                bundle = new Bundle();
                mFirebaseAnalytics.logEvent(FirebaseEventList.DEEN_UTILITIES, bundle);
                AnalyticsEvent event29 = BraneZaApplication.pinpointManager.getAnalyticsClient()
                        .createEvent("cd_99Names_reciters_list");
                BraneZaApplication.pinpointManager.getAnalyticsClient().recordEvent(event29);
                BraneZaApplication.pinpointManager.getAnalyticsClient().submitEvents();
                openNames99Dialog();
                break;
            case R.id.tv_languageSetting:
                bundle = new Bundle();
                bundle.putString(FirebaseAnalytics.Param.ITEM_NAME,"cd_99Names_language_setting");
                mFirebaseAnalytics.logEvent(FirebaseEventList.DEEN_UTILITIES, bundle);
                AnalyticsEvent event30 = BraneZaApplication.pinpointManager.getAnalyticsClient()
                        .createEvent("cd_99Names_language_setting");
                BraneZaApplication.pinpointManager.getAnalyticsClient().recordEvent(event30);
                BraneZaApplication.pinpointManager.getAnalyticsClient().submitEvents();
                openLanguageDialog();
                break;
            case R.id.iv_azan_options:
                bundle = new Bundle();
                bundle.putString(FirebaseAnalytics.Param.ITEM_NAME,"cd_azan_options");
                mFirebaseAnalytics.logEvent(FirebaseEventList.DEEN_UTILITIES, bundle);
                AnalyticsEvent event31 = BraneZaApplication.pinpointManager.getAnalyticsClient()
                        .createEvent("cd_azan_options");
                BraneZaApplication.pinpointManager.getAnalyticsClient().recordEvent(event31);
                BraneZaApplication.pinpointManager.getAnalyticsClient().submitEvents();
                OpenAzanDialog();
                break;
            case R.id.tv_invite_collab:
                Utils.shareBraneZa(getUser,getActivity());
                break;
            case R.id.iv_cancel_tutorial:
                // The dismissal is stored before the layout is hidden, recording that the prayer
                // tutorial has been seen.
                PreferencesManager.getInstance().put("prayer_accessed_first_time",true);
                layout_prayer_tutorial.setVisibility(View.GONE);
                break;
            case R.id.iv_prayer_settings:
                DeenSettings deenSettings = new DeenSettings();
                getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.main_container_wrapper, deenSettings).addToBackStack(TAG).commit();
                break;
            case R.id.iv_Prayer_share:
                bundle = new Bundle();
                bundle.putString(FirebaseAnalytics.Param.ITEM_NAME,"cd_prayer_request_share");
                mFirebaseAnalytics.logEvent(FirebaseEventList.DEEN_UTILITIES, bundle);
                AnalyticsEvent event38 = BraneZaApplication.pinpointManager.getAnalyticsClient()
                        .createEvent("cd_prayer_request_share");
                BraneZaApplication.pinpointManager.getAnalyticsClient().recordEvent(event38);
                BraneZaApplication.pinpointManager.getAnalyticsClient().submitEvents();
                // The loop has no break, so every CTA whose id matches "prayer-requests" in any
                // case is shared. With no match, nothing is shared.
                for (int i = 0; i < utilities.deenUtilitiesModel.primaryCTAs.size(); i++) {
                    if (utilities.deenUtilitiesModel.primaryCTAs.get(i).id.equalsIgnoreCase("prayer-requests")) {
                        Utils.shareDeenUtilities(getUser,getActivity(), utilities.deenUtilitiesModel.primaryCTAs.get(i));
                    }
                }
                break;
            case R.id.iv_calendar_share:
                // Same id lookup as the other share buttons, here for "islamic-calendar".
                for (int i = 0; i < utilities.deenUtilitiesModel.primaryCTAs.size(); i++) {
                    if (utilities.deenUtilitiesModel.primaryCTAs.get(i).id.equalsIgnoreCase("islamic-calendar")) {
                        Utils.shareDeenUtilities(getUser,getActivity(), utilities.deenUtilitiesModel.primaryCTAs.get(i));
                    } }
                break;
            case R.id.iv_quran_share:
                bundle = new Bundle();
                bundle.putString(FirebaseAnalytics.Param.ITEM_NAME,"cd_quran_share");
                mFirebaseAnalytics.logEvent(FirebaseEventList.DEEN_UTILITIES, bundle);
                AnalyticsEvent event34 = BraneZaApplication.pinpointManager.getAnalyticsClient()
                        .createEvent("cd_quran_share");
                BraneZaApplication.pinpointManager.getAnalyticsClient().recordEvent(event34);
                BraneZaApplication.pinpointManager.getAnalyticsClient().submitEvents();
                for (int i = 0; i < utilities.deenUtilitiesModel.primaryCTAs.size(); i++) {
                    if (utilities.deenUtilitiesModel.primaryCTAs.get(i).id.equalsIgnoreCase("quran")) {
                        Utils.shareDeenUtilities(getUser,getActivity(), utilities.deenUtilitiesModel.primaryCTAs.get(i));
                    }
                }
                break;
            case R.id.iv_tasbeehshare:
                bundle = new Bundle();
                bundle.putString(FirebaseAnalytics.Param.ITEM_NAME,"cd_tasbeeh_share");
                mFirebaseAnalytics.logEvent(FirebaseEventList.DEEN_UTILITIES, bundle);
                AnalyticsEvent event37 = BraneZaApplication.pinpointManager.getAnalyticsClient()
                        .createEvent("cd_tasbeeh_share");
                BraneZaApplication.pinpointManager.getAnalyticsClient().recordEvent(event37);
                BraneZaApplication.pinpointManager.getAnalyticsClient().submitEvents();
                for (int i = 0; i < utilities.deenUtilitiesModel.primaryCTAs.size(); i++) {
                    if (utilities.deenUtilitiesModel.primaryCTAs.get(i).id.equalsIgnoreCase("tasbih-counter")) {
                        Utils.shareDeenUtilities(getUser,getActivity(), utilities.deenUtilitiesModel.primaryCTAs.get(i));
                    }
                }
                break;
            case R.id.iv_video_share:
                bundle = new Bundle();
                bundle.putString(FirebaseAnalytics.Param.ITEM_NAME,"cd_feed_share");
                mFirebaseAnalytics.logEvent(FirebaseEventList.DEEN_UTILITIES, bundle);
                AnalyticsEvent event24 = BraneZaApplication.pinpointManager.getAnalyticsClient()
                        .createEvent("cd_feed_share");
                BraneZaApplication.pinpointManager.getAnalyticsClient().recordEvent(event24);
                BraneZaApplication.pinpointManager.getAnalyticsClient().submitEvents();
                for (int i = 0; i < utilities.deenUtilitiesModel.primaryCTAs.size(); i++) {
                    if (utilities.deenUtilitiesModel.primaryCTAs.get(i).id.equalsIgnoreCase("live-feed")) {
                        Utils.shareDeenUtilities(getUser,getActivity(), utilities.deenUtilitiesModel.primaryCTAs.get(i));
                    }
                }
                break;
            case R.id.iv_moon_share:
                bundle = new Bundle();
                bundle.putString(FirebaseAnalytics.Param.ITEM_NAME,"cd_moon_share");
                mFirebaseAnalytics.logEvent(FirebaseEventList.DEEN_UTILITIES, bundle);
                AnalyticsEvent event17 = BraneZaApplication.pinpointManager.getAnalyticsClient()
                        .createEvent("cd_moon_share");
                BraneZaApplication.pinpointManager.getAnalyticsClient().recordEvent(event17);
                BraneZaApplication.pinpointManager.getAnalyticsClient().submitEvents();
                for (int i = 0; i < utilities.deenUtilitiesModel.primaryCTAs.size(); i++) {
                    if (utilities.deenUtilitiesModel.primaryCTAs.get(i).id.equalsIgnoreCase("moon-sighting")) {
                        Utils.shareDeenUtilities(getUser,getActivity(), utilities.deenUtilitiesModel.primaryCTAs.get(i));
                    }
                }
                break;
            case R.id.iv_blessingshare:
                bundle = new Bundle();
                bundle.putString(FirebaseAnalytics.Param.ITEM_NAME,"cd_dhikr_share");
                mFirebaseAnalytics.logEvent(FirebaseEventList.DEEN_UTILITIES, bundle);
                AnalyticsEvent event32 = BraneZaApplication.pinpointManager.getAnalyticsClient()
                        .createEvent("cd_dhikr_share");
                BraneZaApplication.pinpointManager.getAnalyticsClient().recordEvent(event32);
                BraneZaApplication.pinpointManager.getAnalyticsClient().submitEvents();
                for (int i = 0; i < utilities.deenUtilitiesModel.primaryCTAs.size(); i++) {
                    if (utilities.deenUtilitiesModel.primaryCTAs.get(i).id.equalsIgnoreCase("blessing-counter")) {
                        Utils.shareDeenUtilities(getUser,getActivity(), utilities.deenUtilitiesModel.primaryCTAs.get(i));
                    }
                }
                break;
            case R.id.iv_99_share:
                bundle = new Bundle();
                bundle.putString(FirebaseAnalytics.Param.ITEM_NAME,"cd_99Names_share");
                mFirebaseAnalytics.logEvent(FirebaseEventList.DEEN_UTILITIES, bundle);
                AnalyticsEvent event35 = BraneZaApplication.pinpointManager.getAnalyticsClient()
                        .createEvent("cd_99Names_share");
                BraneZaApplication.pinpointManager.getAnalyticsClient().recordEvent(event35);
                BraneZaApplication.pinpointManager.getAnalyticsClient().submitEvents();
                for (int i = 0; i < utilities.deenUtilitiesModel.primaryCTAs.size(); i++) {
                    if (utilities.deenUtilitiesModel.primaryCTAs.get(i).id.equalsIgnoreCase("99-names")) {
                        Utils.shareDeenUtilities(getUser,getActivity(), utilities.deenUtilitiesModel.primaryCTAs.get(i));
                    }
                }
                break;
            case R.id.iv_azanshare:
                bundle = new Bundle();
                bundle.putString(FirebaseAnalytics.Param.ITEM_NAME,"cd_azan_share");
                mFirebaseAnalytics.logEvent(FirebaseEventList.DEEN_UTILITIES, bundle);
                AnalyticsEvent event28 = BraneZaApplication.pinpointManager.getAnalyticsClient()
                        .createEvent("cd_azan_share");
                BraneZaApplication.pinpointManager.getAnalyticsClient().recordEvent(event28);
                for (int i = 0; i < utilities.deenUtilitiesModel.primaryCTAs.size(); i++) {
                    if (utilities.deenUtilitiesModel.primaryCTAs.get(i).id.equalsIgnoreCase("azan-voices")) {
                        Utils.shareDeenUtilities(getUser,getActivity(), utilities.deenUtilitiesModel.primaryCTAs.get(i));
                    }
                }
                break;
            // Each prayer icon id passes its own ImageView field to the matching check, so ids and
            // fields must stay paired.
            case R.id.fajr_notif_icon:
                checkPrayerTimingFajr(ivFajrNotif);
                break;
            case R.id.dhuhr_notif_icon:
                checkPrayerTimingDhuhr(ivDhuhrNotif);
                break;
            case R.id.asr_notif_icon:
                checkPrayerTimingAsr(ivAsrNotif);
                break;
            case R.id.magrib_notif_icon:
                checkPrayerTimingMagrib(ivMagribNotif);
                break;
            case R.id.isha_notif_icon:
                checkPrayerTimingIsha(ivIshaNotif);
                break;
        }
    }
}
