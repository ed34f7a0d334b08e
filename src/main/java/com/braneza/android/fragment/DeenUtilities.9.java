package com.braneza.android.fragment;

import android.app.Dialog;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Vibrator;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.braneza.android.MainTabsActivity;
import com.braneza.android.R;
import com.braneza.android.RadioPlayer.RadioManager;
import com.braneza.android.dialogs.ReferralDialogResized;
import com.braneza.android.model.BlessingCounterModel;
import com.braneza.android.model.CustomerSupport;
import com.braneza.android.model.GetUser;
import com.braneza.android.model.Pages;
import com.braneza.android.model.PrayerRequestList;
import com.braneza.android.model.ReportEmbedded;
import com.braneza.android.model.Utilities;
import com.braneza.android.services.Utils;
import com.braneza.android.utils.FragmentToolbarJ;
import com.braneza.android.utils.PreferencesManager;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.masoudss.lib.WaveformSeekBar;
import com.squareup.picasso.Picasso;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import link.fls.swipestack.SwipeStack;

public class DeenUtilities extends BaseFragment implements SwipeStack.SwipeStackListener, View.OnClickListener {

    private SwipeStack mSwipeStack;
    private SwipeStackAdapter mAdapter;

    GetUser getUser;

    //Blessings

    ImageView iv_reset, iv_cover_azan;
    TextView tv_tasbeehcount, tv_tasbeehdesc, tv_tasbeehtitle, tv_globalcount, tv_mycount;
    /**
     * Only isSubhanTasbeeh has an initializer, but all three start false. While isAllahTasbeeh is
     * false, a tap falls through to the later phases.
     */
    boolean isAllahTasbeeh, isAlhamdTasbeeh, isSubhanTasbeeh = false;
    int progresstasbeeh = 0;
    ProgressBar tasbeehBar;
    ImageView iv_image_tasbeeh;
    Vibrator vibe;
    boolean isAllahTasbihChnaged = true;
    boolean isAlhamdTasbeehChanged = true;
    List<BlessingCounterModel> counterModelList;
    long myCount = 0;
    long globalCount = 0;

    //prayer request
    CardView cv_norequest;
    private ArrayList<PrayerRequestList> prayerRequestLists;
    RelativeLayout layout_prayer_tutorial;

    int pageIndex = 0;
    boolean isMorePrayerExist = false;
    //Azan

    RadioManager radioManager;
    TextView tv_azantitle;
    WaveformSeekBar progress_audio;
    ProgressBar progress_audio_old;
    Utilities utilities;
    List<CustomerSupport> azanVoices;
    String streamazanURL;

    int allahMax;
    int alhamdulillahMax;
    int subhanallahMax;

    // Advances the tasbeeh cycle: Allah phase, then Alhamdulillah, then Subhanallah, then restarts.
    private void refreshTasbeehCounter(String sects) {
        // Vibration is on unless the "tasbeehvibrate" setting is false.
        if (PreferencesManager.getInstance().getBoolean("tasbeehvibrate", true)) {
            vibe.vibrate(50);
        } else {
            vibe.cancel();
        }
        if (isAllahTasbeeh && progresstasbeeh != allahMax) {

            // The outer phases swap list entries by sect: for SUNNI the cycle opens with entry 2
            // and closes with entry 0, otherwise it opens with 0 and closes with 2. Entry 1 is
            // always the middle phase.
            int position = sects.equalsIgnoreCase("SUNNI") ? 2 : 0;
            if (progresstasbeeh == 0) {
                plauSound(utilities.tasbeehModel.tasbeehList.get(position).sound);
            }

            tv_tasbeehtitle.setText(utilities.tasbeehModel.tasbeehList.get(position).title);
            tv_tasbeehdesc.setText(utilities.tasbeehModel.tasbeehList.get(position).desc);
            Picasso.get().load(utilities.tasbeehModel.tasbeehList.get(position).imgPath).into(iv_image_tasbeeh);
            tasbeehBar.setMax(allahMax);
            progresstasbeeh++;
            tasbeehBar.setProgress(progresstasbeeh);
            tv_tasbeehcount.setText("" + progresstasbeeh);

        } else {
            // This flag lets the switch into the middle phase run once per cycle. Without it,
            // every later tap would reset progresstasbeeh to 0 and the middle phase would never
            // finish. It is set back to true only when the cycle restarts.
            if (isAllahTasbihChnaged) {
                isAllahTasbihChnaged = false;
                isAlhamdTasbeehChanged = true;
                isAllahTasbeeh = false;
                isAlhamdTasbeeh = true;
                isSubhanTasbeeh = false;
                tasbeehBar.setMax(alhamdulillahMax);
                tasbeehBar.setProgress(0);
                progresstasbeeh = 0;
                // The middle phase plays its sound here, at the switch, instead of on count 0 like
                // the outer phases.
                plauSound(utilities.tasbeehModel.tasbeehList.get(1).sound);
            }

            if (isAlhamdTasbeeh && progresstasbeeh != alhamdulillahMax) {
                tv_tasbeehtitle.setText(utilities.tasbeehModel.tasbeehList.get(1).title);
                tv_tasbeehdesc.setText(utilities.tasbeehModel.tasbeehList.get(1).desc);
                Picasso.get().load(utilities.tasbeehModel.tasbeehList.get(1).imgPath).into(iv_image_tasbeeh);
                tasbeehBar.setMax(alhamdulillahMax);
                progresstasbeeh++;
                tasbeehBar.setProgress(progresstasbeeh);
                tv_tasbeehcount.setText("" + progresstasbeeh);
            } else {
                // This guards the switch into the last phase the same way. It is re-armed when the
                // middle phase starts.
                if (isAlhamdTasbeehChanged) {
                    isAlhamdTasbeehChanged = false;
                    isAllahTasbeeh = false;
                    isAlhamdTasbeeh = false;
                    isSubhanTasbeeh = true;
                    tasbeehBar.setMax(subhanallahMax);
                    tasbeehBar.setProgress(0);
                    progresstasbeeh = 0;
                }

                if (isSubhanTasbeeh && progresstasbeeh != subhanallahMax) {
                    // This is the mirror of the first phase's choice, so each sect gets both outer
                    // entries once per cycle.
                    int position = sects.equalsIgnoreCase("SUNNI") ? 0 : 2;
                    if (progresstasbeeh == 0) {
                        plauSound(utilities.tasbeehModel.tasbeehList.get(position).sound);
                    }
                    tv_tasbeehtitle.setText(utilities.tasbeehModel.tasbeehList.get(position).title);
                    tv_tasbeehdesc.setText(utilities.tasbeehModel.tasbeehList.get(position).desc);
                    Picasso.get().load(utilities.tasbeehModel.tasbeehList.get(position).imgPath).into(iv_image_tasbeeh);
                    tasbeehBar.setMax(subhanallahMax);
                    progresstasbeeh++;
                    tasbeehBar.setProgress(progresstasbeeh);
                    tv_tasbeehcount.setText("" + progresstasbeeh);

                    // The dialog opens only when the last phase reaches exactly 33, so it never
                    // appears if subhanallahMax is below 33.
                    if (progresstasbeeh == 33) {
                        showDeenDialog();
                    }

                } else {
                    isAllahTasbeeh = true;
                    isAlhamdTasbeeh = false;
                    isSubhanTasbeeh = false;
                    tasbeehBar.setMax(allahMax);
                    tasbeehBar.setProgress(0);
                    progresstasbeeh = 0;
                    isAllahTasbihChnaged = true;
                    // After the last phase finishes, the flags are reset to the first phase and
                    // the method calls itself, so this same tap counts as 1 in the new cycle. With
                    // allahMax above 0 the recursive call lands in the first branch and goes no
                    // deeper.
                    refreshTasbeehCounter(sects);
                }
            }
        }

    }

    private void showDeenDialog() {
        BottomSheetDialog mainBottomSheetDialog = new BottomSheetDialog(getActivity());
        View view = getActivity().getLayoutInflater().inflate(R.layout.tasbeeh_dialog, null);
        mainBottomSheetDialog.setContentView(view);
        // The sheet cannot be dismissed by back or outside touch. The cancel icon is the only way
        // out, and it triggers the reset button first.
        mainBottomSheetDialog.setCancelable(false);

        ImageView iv_cancel = view.findViewById(R.id.iv_cancel);
        iv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                iv_reset.performClick();
                mainBottomSheetDialog.dismiss();
            }
        });
        mainBottomSheetDialog.show();
    }


    private void plauSound(String uri) {

        try {
            if (Utils.checkInternetConnection(getActivity())) {
                if (PreferencesManager.getInstance().getBoolean("tasbeehsound", true)) {
                    Uri u = Uri.parse(uri);
                    MediaPlayer mediaPlayer = new MediaPlayer();
                    mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                    mediaPlayer.setDataSource(getActivity(), u);
                    // prepare() is synchronous, so the calling thread waits while the remote sound
                    // is buffered. Sound plays only with a connection and the "tasbeehsound"
                    // setting on (default true). Any failure is logged and the counter carries on
                    // silently.
                    mediaPlayer.prepare();
                    mediaPlayer.start();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    private void OpenAzanDialog() {
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_azan_reciter);

        ImageView iv_cancel = (ImageView) dialog.findViewById(R.id.iv_cancel);
        iv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        TextView tv_label = (TextView) dialog.findViewById(R.id.tv_label);

        tv_label.setText("Azan Reciters");
        RecyclerView rv_azannames = dialog.findViewById(R.id.rv_azannames);
        rv_azannames.setLayoutManager(new LinearLayoutManager(getActivity()));
        AzanAdapter adapter = new AzanAdapter(getActivity(), azanVoices, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A reciter can be chosen when the user is premium or when the "Azan-Voice" flag
                // check is false. Otherwise the referral dialog is shown instead.
                if ((getUser.premiumUntilTS != null && Utils.isUserPremium(getUser.premiumUntilTS)) || !checkFRCFlag("Azan-Voice")) {
                    // The adapter must tag each item view with its Integer position in azanVoices.
                    int index = (Integer) view.getTag();

                    if (getUser != null && getUser.sects != null && !getUser.sects.equalsIgnoreCase("sunni")) {
                        if (getUser.sects.equalsIgnoreCase("shia")) {
                            tv_azantitle.setText("Shia Azan by " + azanVoices.get(index).name);
                        } else {
                            tv_azantitle.setText("Azan by " + azanVoices.get(index).name);
                        }
                    } else {
                        tv_azantitle.setText("Azan by " + azanVoices.get(index).name);
                    }
                    streamazanURL = azanVoices.get(index).url;
                    Picasso.get().load(azanVoices.get(index).img).into(iv_cover_azan);
                    Gson gson = new Gson();
                    String azanObject = gson.toJson(azanVoices.get(index));
                    // The whole reciter is stored as JSON under "azan_reciter".
                    PreferencesManager.getInstance().put("azan_reciter", azanObject);
                    // Clearing every flag before setting the chosen one leaves exactly one reciter
                    // selected.
                    for (int i = 0; i < azanVoices.size(); i++) {
                        azanVoices.get(i).isSelected = false;
                    }
                    azanVoices.get(index).isSelected = true;
                    // The current stream is stopped and the progress bar for this SDK level is
                    // reset, so the new URL starts from zero.
                    radioManager.stop();
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
                        progress_audio.setProgress(0);
                    } else {
                        progress_audio_old.setProgress(0);
                    }
                    dialog.dismiss();
                    return;
                }
                new ReferralDialogResized().show(getActivity().getSupportFragmentManager(), "ReferralDialogResized");
                dialog.dismiss();

            }
        });
        rv_azannames.setAdapter(adapter);
        dialog.show();

    }

    public void onGetBlessingSuccess(JsonArray jsonArray) {
        Gson gson = new Gson();
        counterModelList = gson.fromJson(jsonArray.toString(), new TypeToken<List<BlessingCounterModel>>() {
        }.getType());
        boolean isSelfCounterExist = false;
        for (int i = 0; i < counterModelList.size(); i++) {
            if (counterModelList.get(i).participantType.equalsIgnoreCase("GLOBAL")) {
                globalCount = counterModelList.get(i).count;
                // US grouping is used whatever the device locale, e.g. 1234567 shows as
                // "1,234,567".
                tv_globalcount.setText("" + NumberFormat.getNumberInstance(Locale.US).format(counterModelList.get(i).count));
            } else if (counterModelList.get(i).participantType.equalsIgnoreCase("SELF")) {
                myCount = counterModelList.get(i).count;
                tv_mycount.setText("" + NumberFormat.getNumberInstance(Locale.US).format(counterModelList.get(i).count));
                isSelfCounterExist = true;
            }
        }
        // When no SELF entry is present, the label shows 0 but myCount keeps its earlier value.
        if (!isSelfCounterExist) {
            tv_mycount.setText("0");
        }
    }

    public void onUpdateBlessingSuccess(JsonArray jsonArray) {
        Gson gson = new Gson();
        counterModelList = gson.fromJson(jsonArray.toString(), new TypeToken<List<BlessingCounterModel>>() {
        }.getType());
        boolean isSelfCounterExist = false;
        for (int i = 0; i < counterModelList.size(); i++) {
            if (counterModelList.get(i).participantType.equalsIgnoreCase("GLOBAL")) {
                globalCount = counterModelList.get(i).count;
                tv_globalcount.setText("" + NumberFormat.getNumberInstance(Locale.US).format(counterModelList.get(i).count));
            } else if (counterModelList.get(i).participantType.equalsIgnoreCase("SELF")) {
                myCount = counterModelList.get(i).count;
                tv_mycount.setText("" + NumberFormat.getNumberInstance(Locale.US).format(counterModelList.get(i).count));
                isSelfCounterExist = true;
            }
        }
        // Same rule as in onGetBlessingSuccess: the label falls back to 0 while myCount is
        // unchanged.
        if (!isSelfCounterExist) {
            tv_mycount.setText("0");
        }
    }


    public void onGetPrayerRequest(JsonObject jsonObject) {
        // The list is rebuilt on every response, so the stack only ever holds requests from the
        // latest page.
        prayerRequestLists = new ArrayList<>();
        if (jsonObject.has("page")) {
            Pages pages = new Gson().fromJson(jsonObject.getAsJsonObject("page"), new TypeToken<Pages>() {
            }.getType());
            // pageIndex holds the next page to ask for. Example with totalPages 3: page numbers 0
            // and 1 move pageIndex to 1 and then 2, and on page 2 we get 3 == 2 + 1, so no more
            // pages are fetched.
            if (pages.totalPages != (pageIndex + 1)) {
                pageIndex = pages.number + 1;
                isMorePrayerExist = true;
            } else {
                isMorePrayerExist = false;
            }

        } else {
            isMorePrayerExist = false;
        }
        ReportEmbedded embedded = new Gson().fromJson(jsonObject, ReportEmbedded.class);
        // When the response has no embedded list, or the list is empty, the UI is left unchanged.
        if (embedded.embedded != null) {
            if (embedded.embedded.prayerRequestList != null && embedded.embedded.prayerRequestList.size() > 0) {
                prayerRequestLists.addAll(embedded.embedded.prayerRequestList);
                // Drop requests the user has already prayed for or skipped
                for (int i = 0; i < prayerRequestLists.size(); i++) {
                    if (prayerRequestLists.get(i).interactionSummary != null) {
                        if (prayerRequestLists.get(i).interactionSummary.userInteractionList != null && prayerRequestLists.get(i).interactionSummary.userInteractionList.size() > 0) {
                            for (int j = 0; j < prayerRequestLists.get(i).interactionSummary.userInteractionList.size(); j++) {
                                if (prayerRequestLists.get(i).interactionSummary.userInteractionList.get(j).realmGet$interactionType().equalsIgnoreCase("PRAYERDONE")  || prayerRequestLists.get(i).interactionSummary.userInteractionList.get(j).realmGet$interactionType().equalsIgnoreCase("PRAYERSKIP")) {
                                    // Decrementing i makes up for the shift caused by the removal.
                                    // The break leaves the inner loop because the element it was
                                    // scanning is gone.
                                    prayerRequestLists.remove(i);
                                    i--;
                                    break;
                                }
                            }
                        }
                    }
                }


                if (prayerRequestLists.size() > 0) {
                    // The tutorial overlay stays visible until "prayer_accessed_first_time" is
                    // true.
                    if (PreferencesManager.getInstance().getBoolean("prayer_accessed_first_time", false)) {
                        layout_prayer_tutorial.setVisibility(View.GONE);
                    } else {
                        layout_prayer_tutorial.setVisibility(View.VISIBLE);
                    }
                    mAdapter = new SwipeStackAdapter(prayerRequestLists);
                    mSwipeStack.setAdapter(mAdapter);
                    // This drops the card views of the previous adapter, so the stack is rebuilt
                    // from the new list.
                    mSwipeStack.removeAllViewsInLayout();
                    mAdapter.notifyDataSetChanged();
                } else {
                    // If every request on this page was filtered out but more pages remain, the
                    // next page is requested instead of showing the empty card.
                    if (isMorePrayerExist) {
                        setPrayerRequests();
                    } else {
                        mSwipeStack.setVisibility(View.GONE);
                        cv_norequest.setVisibility(View.VISIBLE);
                    }

                }

            }
        }

    }


    public void onCreateInteractionPostSuccess(JsonObject jsonObject) {

    }


    public MainTabsActivity getMain() {
        return MainTabsActivity.getInstance();
    }


    public void reflectToToolbar() {
        // Any failure while hiding the toolbar, for example a null main activity, is only logged.
        try {
            FragmentToolbarJ toolbarInfo = new FragmentToolbarJ.Builder().hideToolbar().build();
            setUpToolbar2(toolbarInfo, getMain().getToolbarCD(), DeenUtilities.class.getSimpleName());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
