package com.braneza.android.fragment;

import android.app.Dialog;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import com.braneza.android.R;
import com.braneza.android.RadioPlayer.RadioManager;
import com.braneza.android.adapter.Names99Adapter;
import com.braneza.android.dialogs.ReferralDialogResized;
import com.braneza.android.helper.PrayerHelper;
import com.braneza.android.model.CustomerSupport;
import com.braneza.android.model.GetUser;
import com.braneza.android.model.LanguageCode;
import com.braneza.android.model.Names99Model;
import com.braneza.android.model.RemoteFeatureList;
import com.braneza.android.model.Utilities;
import com.braneza.android.services.Utils;
import com.braneza.android.utils.PreferencesManager;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.Gson;
import com.masoudss.lib.WaveformSeekBar;
import com.squareup.picasso.Picasso;
import java.util.ArrayList;
import java.util.List;

import link.fls.swipestack.SwipeStack;

/**
 * Fragment holding the tasbeeh counter state, the 99 Names pager with its reciter and language
 * pickers, and the prayer alert toggles.
 */
public class DeenUtilities extends BaseFragment implements SwipeStack.SwipeStackListener, View.OnClickListener {

    WaveformSeekBar progress_audio, progress_99audio;
    ProgressBar progress_audio_old, progress_99audio_old;
    Names99Adapter names99Adapter;
    RadioManager radioManager;
    int progresstasbeeh = 0;
    ProgressBar tasbeehBar;
    ImageView iv_reset, iv_image_tasbeeh;
    boolean isAllahTasbeeh;
    boolean isAlhamdTasbeeh;
    boolean isSubhanTasbeeh;

    Utilities utilities;
    TextView tv_tasbeehtitle, tv_tasbeehdesc, tv_tasbeehcount,tv_languageSetting;
    String tasbeehSequence;
    List<CustomerSupport> names99voiceList;
    String stream99URL;
    int allahMax;
    int alhamdulillahMax;
    int subhanallahMax;
    List<LanguageCode> languageCodeList;
    ViewPager vp_99Names;
    List<Names99Model> names99ModelList = new ArrayList<>();

    List<RemoteFeatureList> remoteFeatureLists;

    GetUser getUser;

    //check remote feature flag status
    private boolean checkFRCFlag(String flagId) {
        // A flag id with no entry reads as inactive, so any feature gated on it stays open to
        // everyone. Ids match case-insensitively and the first match wins.
        boolean flagStatus = false;
        for (int i = 0; i < remoteFeatureLists.size(); i++) {
            if (remoteFeatureLists.get(i).id.equalsIgnoreCase(flagId)) {
                flagStatus = remoteFeatureLists.get(i).active;
                break;
            }
        }
        return flagStatus;
    }

    /**
     * Flips the stored Fajr alert flag and swaps the icon to match. An unset key reads as off, so
     * the first tap turns the alert on.
     */
    private void checkPrayerTimingFajr(ImageView tv_alarm_fajer) {
        if (!PreferencesManager.getInstance().getBoolean(PreferencesManager.PrefKey.FAJR_NOTIF, false)) {
            tv_alarm_fajer.setImageResource(R.mipmap.notif_sound);
            PreferencesManager.getInstance().put(PreferencesManager.PrefKey.FAJR_NOTIF, true);
        } else {
            PreferencesManager.getInstance().put(PreferencesManager.PrefKey.FAJR_NOTIF, false);
            tv_alarm_fajer.setImageResource(R.mipmap.notif_no_sound);
        }

    }

    /**
     * Flips the stored Dhuhr alert flag and swaps the icon to match. An unset key reads as off, so
     * the first tap turns the alert on.
     */
    private void checkPrayerTimingDhuhr(ImageView tv_alarm_duhur) {
        if (!PreferencesManager.getInstance().getBoolean(PreferencesManager.PrefKey.DHUHR_NOTIF, false)) {
            tv_alarm_duhur.setImageResource(R.mipmap.notif_sound);
            PreferencesManager.getInstance().put(PreferencesManager.PrefKey.DHUHR_NOTIF, true);
        } else {
            PreferencesManager.getInstance().put(PreferencesManager.PrefKey.DHUHR_NOTIF, false);
            tv_alarm_duhur.setImageResource(R.mipmap.notif_no_sound);

        }
    }

    /**
     * Flips the stored Asr alert flag and swaps the icon to match. An unset key reads as off, so
     * the first tap turns the alert on.
     */
    private void checkPrayerTimingAsr(ImageView tv_alarm_asr) {
        if (!PreferencesManager.getInstance().getBoolean(PreferencesManager.PrefKey.ASR_NOTIF, false)) {
            tv_alarm_asr.setImageResource(R.mipmap.notif_sound);
            PreferencesManager.getInstance().put(PreferencesManager.PrefKey.ASR_NOTIF, true);
        } else {
            tv_alarm_asr.setImageResource(R.mipmap.notif_no_sound);
            PreferencesManager.getInstance().put(PreferencesManager.PrefKey.ASR_NOTIF, false);
        }

    }

    private void checkPrayerTimingMagrib(ImageView tv_alarm_magrib) {
        if (!PreferencesManager.getInstance().getBoolean(PreferencesManager.PrefKey.MAGRIB_NOTIF, true)) {
            tv_alarm_magrib.setImageResource(R.mipmap.notif_sound);
            PreferencesManager.getInstance().put(PreferencesManager.PrefKey.MAGRIB_NOTIF, true);
        } else {
            tv_alarm_magrib.setImageResource(R.mipmap.notif_no_sound);
            PreferencesManager.getInstance().put(PreferencesManager.PrefKey.MAGRIB_NOTIF, false);
        }
    }

    /**
     * Flips the stored Isha alert flag and swaps the icon to match. An unset key reads as off, so
     * the first tap turns the alert on.
     */
    private void checkPrayerTimingIsha(ImageView tv_alarm_isha) {
        if (!PreferencesManager.getInstance().getBoolean(PreferencesManager.PrefKey.ISHA_NOTIF, false)) {
            tv_alarm_isha.setImageResource(R.mipmap.notif_sound);
            PreferencesManager.getInstance().put(PreferencesManager.PrefKey.ISHA_NOTIF, true);
        } else {
            tv_alarm_isha.setImageResource(R.mipmap.notif_no_sound);
            PreferencesManager.getInstance().put(PreferencesManager.PrefKey.ISHA_NOTIF, false);

        }
    }

    public void createService() {
        PrayerHelper.setPrayerPushNotifications(getActivity(), false);
    }

    private void openNames99Dialog() {
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Reuses the azan reciter layout; only the label and the list contents differ.
        dialog.setContentView(R.layout.dialog_azan_reciter);
        ImageView iv_cancel = (ImageView) dialog.findViewById(R.id.iv_cancel);
        iv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        TextView tv_label = (TextView) dialog.findViewById(R.id.tv_label);
        tv_label.setText("99 Names Reciter");

        RecyclerView recyclerView = (RecyclerView) dialog.findViewById(R.id.rv_azannames);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        AzanAdapter adapter = new AzanAdapter(getActivity(), names99voiceList, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //allowed for premium users, or for everyone while the feature flag is off
                if (getUser.premiumUntilTS != null && Utils.isUserPremium(getUser.premiumUntilTS) || !checkFRCFlag("99-audio")) {
                    // The tag is cast to Integer, so the adapter must tag each row with its list
                    // index.
                    int position = (Integer) v.getTag();

                    //Gson converting
                    Gson gson = new Gson();
                    String jsonResponse = gson.toJson(names99voiceList.get(position));
                    // The whole reciter entry is stored as JSON under "name99_voice".
                    PreferencesManager.getInstance().put("name99_voice", jsonResponse);

                    // Single selection: every reciter is cleared before the tapped one is marked.
                    for (int i =
                         0; i < names99voiceList.size(); i++) {
                        names99voiceList.get(i).isSelected = false;
                    }
                    stream99URL = names99voiceList.get(position).url;
                    names99voiceList.get(position).isSelected = true;
                    // Any current stream is stopped before both progress bars are zeroed, so
                    // neither keeps showing the old position. The new URL is only stored here.
                    radioManager.stop();

                    // Above KitKat the waveform bar is used; API 19 and below use the plain
                    // ProgressBar.
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
                        progress_99audio.setProgress(0);
                    } else {
                        progress_99audio_old.setProgress(0);
                    }


                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
                        progress_audio.setProgress(0);
                    } else {
                        progress_audio_old.setProgress(0);
                    }
                    dialog.dismiss();

                } else {
                    ReferralDialogResized referralDialogResized = new ReferralDialogResized();
                    referralDialogResized.show(getActivity().getSupportFragmentManager(), "ReferralDialogResized");
                    dialog.dismiss();
                }


            }
        });
        recyclerView.setAdapter(adapter);
        dialog.show();

    }

    private void openLanguageDialog() {
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Reuses the azan reciter layout, listing languages instead of reciters.
        dialog.setContentView(R.layout.dialog_azan_reciter);
        ImageView iv_cancel = (ImageView) dialog.findViewById(R.id.iv_cancel);
        iv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        TextView tv_label = (TextView) dialog.findViewById(R.id.tv_label);
        tv_label.setText("Choose your preferred language");

        RecyclerView recyclerView = (RecyclerView) dialog.findViewById(R.id.rv_azannames);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        LanguageAdapter adapter = new LanguageAdapter(getActivity(), languageCodeList, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same gate as the reciter dialog: premium users, or everyone while "99-language"
                // is off. Otherwise the referral dialog opens instead.
                if (getUser.premiumUntilTS != null && Utils.isUserPremium(getUser.premiumUntilTS) || !checkFRCFlag("99-language")) {
                    int position = (Integer) v.getTag();

                    //Gson converting
                    Gson gson = new Gson();
                    String jsonResponse = gson.toJson(languageCodeList.get(position));
                    // The whole language entry is stored as JSON under "names99_lang".
                    PreferencesManager.getInstance().put("names99_lang", jsonResponse);

                    // Single selection: every language is cleared before the tapped one is marked.
                    for (int i =
                         0; i < languageCodeList.size(); i++) {
                        languageCodeList.get(i).isSelected = false;
                    }

                    languageCodeList.get(position).isSelected = true;

                    tv_languageSetting.setText(languageCodeList.get(position).language);
                    // A fresh adapter is built with the chosen iso_code so the ViewPager pages are
                    // drawn again in that language.
                    names99Adapter = new Names99Adapter(getActivity(), names99ModelList, languageCodeList.get(position).iso_code);
                    vp_99Names.setAdapter(names99Adapter);
                    handleVisibility();
                    dialog.dismiss();
                } else {
                    ReferralDialogResized referralDialogResized = new ReferralDialogResized();
                    referralDialogResized.show(getActivity().getSupportFragmentManager(), "ReferralDialogResized");
                    dialog.dismiss();
                }


            }
        });
        recyclerView.setAdapter(adapter);
        dialog.show();

    }

    /**
     * Bottom sheet for choosing the tasbeeh sequence. Choosing one resets the counter and stores
     * the choice under "tasbeeh_sequence".
     */
    private void OpenTasbeehSettingDialog() {
        BottomSheetDialog mainBottomSheetDialog = new BottomSheetDialog(getActivity());
        View dialogView = getActivity().getLayoutInflater().inflate(R.layout.dialog_tasbeeh_setting, null);
        mainBottomSheetDialog.setContentView(dialogView);

        TextView tv_sunnitasbeeh = dialogView.findViewById(R.id.tv_sunnitasbeeh);
        TextView tv_shiatasbeeh = dialogView.findViewById(R.id.tv_shiatasbeeh);
        ImageView iv_tasbeehcancel = dialogView.findViewById(R.id.iv_tasbeehcancel);

        iv_tasbeehcancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mainBottomSheetDialog.dismiss();
            }
        });

        String tasbeeh_sequence = PreferencesManager.getInstance().getString("tasbeeh_sequence");

        tv_sunnitasbeeh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Runs before the fields below are set, so these values are the ones that remain.
                // Sunni totals 33+33+33 = 99 counts.
                iv_reset.performClick();
                allahMax = 33;
                alhamdulillahMax = 33;
                subhanallahMax = 33;
                progresstasbeeh = 0;
                // The bar starts on the Allah phase, so its max is that phase's target, not the
                // sequence total.
                tasbeehBar.setMax(allahMax);
                tasbeehBar.setProgress(0);
                isAllahTasbeeh = true;
                isAlhamdTasbeeh = false;
                isSubhanTasbeeh = false;
                // The Sunni sequence shows tasbeehList entry 2 and the Shia sequence entry 0, so
                // the list needs at least three entries.
                tv_tasbeehtitle.setText(utilities.tasbeehModel.tasbeehList.get(2).title);
                tv_tasbeehdesc.setText(utilities.tasbeehModel.tasbeehList.get(2).desc);
                tv_tasbeehcount.setText("0");
                Picasso.get().load(utilities.tasbeehModel.tasbeehList.get(2).imgPath).into(iv_image_tasbeeh);
                PreferencesManager.getInstance().put("tasbeeh_sequence", "SUNNI");
                tasbeehSequence = "SUNNI";
                tv_sunnitasbeeh.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.tasbeeh_sequence_icon), null, getResources().getDrawable(R.mipmap.check_material), null);
                tv_shiatasbeeh.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.tasbeeh_sequence_icon), null, null, null);
                mainBottomSheetDialog.dismiss();
            }
        });

        tv_shiatasbeeh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Runs before the fields below are set, so these values are the ones that remain.
                // Shia totals 34+33+33 = 100 counts, with the extra count on the Allah phase.
                iv_reset.performClick();
                allahMax = 34;
                alhamdulillahMax = 33;
                subhanallahMax = 33;
                progresstasbeeh = 0;
                tasbeehBar.setMax(allahMax);
                tasbeehBar.setProgress(0);
                isAllahTasbeeh = true;
                isAlhamdTasbeeh = false;
                isSubhanTasbeeh = false;
                tv_tasbeehtitle.setText(utilities.tasbeehModel.tasbeehList.get(0).title);
                tv_tasbeehdesc.setText(utilities.tasbeehModel.tasbeehList.get(0).desc);
                tv_tasbeehcount.setText("0");
                Picasso.get().load(utilities.tasbeehModel.tasbeehList.get(0).imgPath).into(iv_image_tasbeeh);
                tasbeehSequence = "SHIA";
                PreferencesManager.getInstance().put("tasbeeh_sequence", tasbeehSequence);
                tv_shiatasbeeh.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.tasbeeh_sequence_icon), null, getResources().getDrawable(R.mipmap.check_material), null);
                tv_sunnitasbeeh.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.tasbeeh_sequence_icon), null, null, null);
                mainBottomSheetDialog.dismiss();
            }
        });

        // Any stored value other than SUNNI, in any letter case, puts the check mark on the Shia
        // row.
        if (tasbeeh_sequence.equalsIgnoreCase("SUNNI")) {
            tv_sunnitasbeeh.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.tasbeeh_sequence_icon), null, getResources().getDrawable(R.mipmap.check_material), null);
            tv_shiatasbeeh.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.tasbeeh_sequence_icon), null, null, null);
        } else {
            tv_shiatasbeeh.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.tasbeeh_sequence_icon), null, getResources().getDrawable(R.mipmap.check_material), null);
            tv_sunnitasbeeh.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.tasbeeh_sequence_icon), null, null, null);
        }

        mainBottomSheetDialog.show();
    }

}
