package com.braneza.android.fragment;

import android.content.Intent;
import android.net.Uri;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import com.braneza.android.RadioPlayer.RadioManager;
import com.braneza.android.adapter.IslamicCalendarAdapter;
import com.braneza.android.adapter.Names99Adapter;
import com.braneza.android.model.CDColorBook;
import com.braneza.android.model.CalendarModel;
import com.braneza.android.model.CustomerSupport;
import com.braneza.android.model.GetUser;
import com.braneza.android.model.LanguageCode;
import com.braneza.android.model.Names99Model;
import com.braneza.android.model.Utilities;
import com.braneza.android.presenters.DeenUtilitiesPresenter;
import com.braneza.android.services.Utils;
import com.braneza.android.utils.PreferencesManager;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.picasso.Picasso;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import link.fls.swipestack.SwipeStack;

import org.greenrobot.eventbus.EventBus;

/**
 * This screen shows the utility sections, each turned on and labelled from the utilities
 * configuration.
 */
public class DeenUtilities extends BaseFragment implements SwipeStack.SwipeStackListener, View.OnClickListener {

    DeenUtilitiesPresenter presenter;
    RadioManager radioManager;

    List<CDColorBook> colorBookList = new ArrayList<>();
    List<CustomerSupport> customerSupportList = new ArrayList<>();
    LinearLayout layout_tasbeeh;
    LinearLayout layout_calendar;
    LinearLayout layout_99Names;
    LinearLayout layout_moon;
    LinearLayout layout_daily;
    LinearLayout layout_blessing;
    LinearLayout layout_quran;
    LinearLayout layout_prayerrequest;
    LinearLayout layout_refer;
    LinearLayout layout_footer;
    TextView tv_tasbeehlabel,tv_calendarLabel,tv_99label,tv_moonlabel,
            tv_dailylabel,tv_dhikrheader,tv_dhikrfooter,tv_dhikrlabel1,tv_dhikrlabel3,
            tv_blessinglabel,tv_quranlabel,tv_prayerRequest,tv_referlabel,tv_refertitle,tv_referdesc,
            tv_footer_1,tv_footer_2,tv_request_header,tv_request_desc,tv_languageSetting,
            tv_sunriseLabel,tv_sunsetLabel,tv_midnightLabel;
    ImageView iv_quran,iv_refer;
    ImageView leftNav,rightNav;
    RecyclerView rv_calendar;
    ViewPager vp_99Names;
    Utilities utilities;
    GetUser getUser;
    List<LanguageCode> languageCodeList;
    List<CustomerSupport> names99voiceList ;
    String stream99URL;

    // shifts the date by the offset between the default time zone and the given one
    private long getTime(Date date, String timeZoneId) throws ParseException {
        TimeZone defaultZone = TimeZone.getDefault();
        // TimeZone.getTimeZone returns GMT for an unknown id, so a bad id shifts by the default
        // zone's full offset.
        TimeZone targetZone = TimeZone.getTimeZone(timeZoneId);
        long defaultOffset = defaultZone.getOffset(date.getTime());
        long targetOffset = targetZone.getOffset(date.getTime());
        // The result is the date's millis minus the gap between the two zones' offsets at that
        // instant, so each zone's daylight time at that moment applies. Example: default zone
        // UTC+5 (18,000,000 ms) and target UTC+3 (10,800,000 ms) give a gap of 7,200,000 ms, and
        // the result is two hours earlier.
        long shifted = date.getTime() - (defaultOffset - targetOffset);
        return new Date(shifted).getTime();
    }

    Names99Adapter names99Adapter;
    List<Names99Model> names99ModelList = new ArrayList<>();

    private void set99Names(){
        // Visibility is set by setPrimaryItems, so calling this before it does nothing while the
        // layout is still hidden.
        if(layout_99Names.getVisibility()==View.VISIBLE){
            Gson gson = new Gson();
            names99ModelList = gson.fromJson(PreferencesManager.getInstance().getString("cd_99_names"), new TypeToken<List<Names99Model>>() {}.getType());
            colorBookList = gson.fromJson(PreferencesManager.getInstance().getString("cd_color_codes"), new TypeToken<List<CDColorBook>>() {}.getType());
            String json = PreferencesManager.getInstance().getString("names99_lang","");
            LanguageCode languageCode;
            if(Utils.validateString(json)){
                Gson gsonn = new Gson();
                languageCode = gsonn.fromJson(json,LanguageCode.class);
            }else {
                // The fallback needs languageCodeList to be non-empty, which setPrimaryItems
                // ensures when it runs first.
                languageCode = languageCodeList.get(0);
            }
            names99Adapter = new Names99Adapter(getActivity(),names99ModelList,languageCode.iso_code);
            vp_99Names.setAdapter(names99Adapter);
            // This must follow setAdapter, because isLastPage reads the pager's adapter count.
            handleVisibility();
        }
    }

    List<CalendarModel> calendarModelList = new ArrayList<>();
    // select islamic calendar according to user Preference
    private void setIsmalicCalendar(){
        // The list is reset before the visibility check, so a hidden calendar leaves it empty.
        calendarModelList = new ArrayList<>();
        if(layout_calendar.getVisibility()==View.VISIBLE) {
            String userJson = PreferencesManager.getInstance().getString("islamiccalendar");
            Gson gson = new Gson();
            Utilities utilities = gson.fromJson(userJson, Utilities.class);
            // choose the calendar by user sect
            if (getUser == null || getUser.sects == null || getUser.sects.equalsIgnoreCase("sunni")) {
                calendarModelList.addAll(utilities.islamicCalendar.sunniCalendar);
            } else if (getUser.sects.equalsIgnoreCase("shia")) {
                calendarModelList.addAll(utilities.islamicCalendar.shiaCalendar);
            } else {
                // Any sect other than sunni or shia also gets the sunni calendar.
                calendarModelList.addAll(utilities.islamicCalendar.sunniCalendar);
            }
            IslamicCalendarAdapter islamicCalendarAdapter = new IslamicCalendarAdapter(getActivity(), calendarModelList);
            rv_calendar.setAdapter(islamicCalendarAdapter);
        }
    }

    private void setPrimaryItems() {
        // set layouts
        for (int i = 0; i < utilities.deenUtilitiesModel.primaryCTAs.size(); i++) {
            if (utilities.deenUtilitiesModel.primaryCTAs.get(i).id.equalsIgnoreCase("tasbih-counter")) {
                if (utilities.deenUtilitiesModel.primaryCTAs.get(i).active) {
                    layout_tasbeeh.setVisibility(View.VISIBLE);
                    tv_tasbeehlabel.setText(utilities.deenUtilitiesModel.primaryCTAs.get(i).label);
                }
            } else if (utilities.deenUtilitiesModel.primaryCTAs.get(i).id.equalsIgnoreCase("islamic-calendar")) {
                if (utilities.deenUtilitiesModel.primaryCTAs.get(i).active) {
                    layout_calendar.setVisibility(View.VISIBLE);
                    tv_calendarLabel.setText(utilities.deenUtilitiesModel.primaryCTAs.get(i).label);
                }
            } else if (utilities.deenUtilitiesModel.primaryCTAs.get(i).id.equalsIgnoreCase("99-names")) {
                if (utilities.deenUtilitiesModel.primaryCTAs.get(i).active) {
                    layout_99Names.setVisibility(View.VISIBLE);
                    tv_99label.setText(utilities.deenUtilitiesModel.primaryCTAs.get(i).label);
                }
            } else if (utilities.deenUtilitiesModel.primaryCTAs.get(i).id.equalsIgnoreCase("moon-sighting")) {
                if (utilities.deenUtilitiesModel.primaryCTAs.get(i).active) {
                    layout_moon.setVisibility(View.VISIBLE);
                    tv_moonlabel.setText(utilities.deenUtilitiesModel.primaryCTAs.get(i).label);
                }
            } else if (utilities.deenUtilitiesModel.primaryCTAs.get(i).id.equalsIgnoreCase("daily-utilities")) {
                if (utilities.deenUtilitiesModel.primaryCTAs.get(i).active) {
                    layout_daily.setVisibility(View.VISIBLE);
                    tv_dailylabel.setText(utilities.deenUtilitiesModel.primaryCTAs.get(i).label);
                }
            } else if (utilities.deenUtilitiesModel.primaryCTAs.get(i).id.equalsIgnoreCase("blessing-counter")) {
                if (utilities.deenUtilitiesModel.primaryCTAs.get(i).active) {
                    layout_blessing.setVisibility(View.VISIBLE);
                    tv_blessinglabel.setText(utilities.deenUtilitiesModel.primaryCTAs.get(i).label);
                    // Only this entry fills the dhikr header, footer and extra labels.
                    tv_dhikrheader.setText(utilities.deenUtilitiesModel.primaryCTAs.get(i).secheader);
                    tv_dhikrfooter.setText(utilities.deenUtilitiesModel.primaryCTAs.get(i).secfooter);
                    tv_dhikrlabel1.setText(utilities.deenUtilitiesModel.primaryCTAs.get(i).label1);
                    tv_dhikrlabel3.setText(utilities.deenUtilitiesModel.primaryCTAs.get(i).label3);
                }
            } else if (utilities.deenUtilitiesModel.primaryCTAs.get(i).id.equalsIgnoreCase("quran")) {
                if (utilities.deenUtilitiesModel.primaryCTAs.get(i).active) {
                    layout_quran.setVisibility(View.VISIBLE);
                    tv_quranlabel.setText(utilities.deenUtilitiesModel.primaryCTAs.get(i).label);
                }
            } else if (utilities.deenUtilitiesModel.primaryCTAs.get(i).id.equalsIgnoreCase("prayer-requests")) {
                if (utilities.deenUtilitiesModel.primaryCTAs.get(i).active) {
                    layout_prayerrequest.setVisibility(View.VISIBLE);
                    tv_prayerRequest.setText(utilities.deenUtilitiesModel.primaryCTAs.get(i).label);
                }
            } else if (utilities.deenUtilitiesModel.primaryCTAs.get(i).id.equalsIgnoreCase("refer-braneza")) {
                if (utilities.deenUtilitiesModel.primaryCTAs.get(i).active) {
                    layout_refer.setVisibility(View.VISIBLE);
                    tv_referlabel.setText(utilities.deenUtilitiesModel.primaryCTAs.get(i).label);
                    tv_refertitle.setText(utilities.deenUtilitiesModel.primaryCTAs.get(i).title);
                    tv_referdesc.setText(utilities.deenUtilitiesModel.primaryCTAs.get(i).desc);
                    Picasso.get().load(utilities.deenUtilitiesModel.primaryCTAs.get(i).imgurl).into(iv_refer);
                }
            } else if (utilities.deenUtilitiesModel.primaryCTAs.get(i).id.equalsIgnoreCase("footer")) {
                if (utilities.deenUtilitiesModel.primaryCTAs.get(i).active) {
                    layout_footer.setVisibility(View.VISIBLE);
                    tv_footer_1.setText(utilities.deenUtilitiesModel.primaryCTAs.get(i).label);
                    tv_footer_2.setText(Html.fromHtml(utilities.deenUtilitiesModel.primaryCTAs.get(i).desc));
                    tv_footer_2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The list is read at click time, so it reflects entries added after
                            // setup. Only the first CUSTOMER_SUPPORT entry is used, and with none
                            // the click does nothing.
                            for (int j = 0; j < customerSupportList.size(); j++) {
                                if (customerSupportList.get(j).id.equalsIgnoreCase("CUSTOMER_SUPPORT")) {
                                    // External entries go to whatever app handles ACTION_VIEW.
                                    // Others open in WebViewActivity.
                                    if (customerSupportList.get(j).isExt) {
                                        Intent intent = new Intent(Intent.ACTION_VIEW);
                                        intent.setData(Uri.parse(customerSupportList.get(j).url));
                                        startActivity(intent);
                                    } else {
                                        Intent intent = new Intent(getActivity(), WebViewActivity.class);
                                        intent.putExtra("URL",customerSupportList.get(j).url);
                                        intent.putExtra("title","Can i help you?");
                                        startActivity(intent);
                                    }
                                    break;
                                }
                            }
                        }
                    });
                }
            }
        }

        // set sub items
        Picasso.get().load(utilities.quran.imgPath).into(iv_quran);
        presenter.GetBlessingCounter();

        // 99 Names
        languageCodeList.addAll(utilities.names_99.languageCodeList);
        String json = PreferencesManager.getInstance().getString("names99_lang","");
        if(Utils.validateString(json)){
            LanguageCode languageCode;
            Gson gson = new Gson();
            languageCode = gson.fromJson(json,LanguageCode.class);
            // If the stored language is not in the list, no entry is selected and the label keeps
            // its current text.
            for(int i=0;i<languageCodeList.size();i++){
                if(languageCode.iso_code.equalsIgnoreCase(languageCodeList.get(i).iso_code)){
                    languageCodeList.get(i).isSelected = true;
                    tv_languageSetting.setText(languageCodeList.get(i).language);
                    break;
                }
            }
        }else
        {
            // set the default language
            languageCodeList.get(0).isSelected=true;
            Gson gson = new Gson();
            String json1 = gson.toJson(languageCodeList.get(0));
            // Saving the first entry means the next run takes the stored-language branch instead
            // of this default.
            PreferencesManager.getInstance().put("names99_lang",json1);
            tv_languageSetting.setText(languageCodeList.get(0).language);
        }

        // 99 names stream
        names99voiceList.addAll(utilities.names_99.names99voiceList);
        if(Utils.validateString(PreferencesManager.getInstance().getString("name99_voice",""))){
            CustomerSupport names99voice = new Gson().fromJson(PreferencesManager.getInstance().getString("name99_voice",""),CustomerSupport.class);
            for(int i=0;i<names99voiceList.size();i++){
                // Voices match by URL, ignoring case. Every entry's flag is reset, and if no URL
                // matches, stream99URL keeps its earlier value.
                if(names99voice.url.equalsIgnoreCase(names99voiceList.get(i).url)){
                    names99voiceList.get(i).isSelected=true;
                    stream99URL = names99voiceList.get(i).url;
                }else{
                    names99voiceList.get(i).isSelected=false;
                }
            }
        }else
        {
            // set the default voice
            Gson gson = new Gson();
            // The default needs at least one voice, or get(0) throws.
            String json1 = gson.toJson(names99voiceList.get(0));
            PreferencesManager.getInstance().put("name99_voice",json1);
            names99voiceList.get(0).isSelected=true;
            stream99URL = names99voiceList.get(0).url;
        }

        // set prayer request
        for(int i=0;i<utilities.prayerRequest.labels.size();i++){
            // If several entries match, the last one's text wins. The special prayer labels below
            // behave the same way.
            if(utilities.prayerRequest.labels.get(i).id.equalsIgnoreCase("norequest")){
                tv_request_header.setText(utilities.prayerRequest.labels.get(i).secheader);
                tv_request_desc.setText(utilities.prayerRequest.labels.get(i).label);
            }
        }

        // set special prayer
        for(int i=0;i<utilities.layout_special_prayer.size();i++){
            if(utilities.layout_special_prayer.get(i).id.equalsIgnoreCase("sunrise")){
                tv_sunriseLabel.setText(utilities.layout_special_prayer.get(i).label);
            }else if(utilities.layout_special_prayer.get(i).id.equalsIgnoreCase("sunset")){
                tv_sunsetLabel.setText(utilities.layout_special_prayer.get(i).label);
            }else if(utilities.layout_special_prayer.get(i).id.equalsIgnoreCase("midnight")){
                tv_midnightLabel.setText(utilities.layout_special_prayer.get(i).label);
            }
        }
    }

    private void handleVisibility() {
        if (isFirstPage()) {
            // INVISIBLE rather than GONE keeps the arrow's space, so the pager does not shift at
            // the first or last page. With one page both arrows are hidden.
            leftNav.setVisibility(View.INVISIBLE);
        } else {
            leftNav.setVisibility(View.VISIBLE);
        }

        if (isLastPage()) {
            rightNav.setVisibility(View.INVISIBLE);
        } else {
            rightNav.setVisibility(View.VISIBLE);
        }
    }

    private boolean isLastPage() {
        // With an empty adapter the count minus one is -1, so this is never true and the right
        // arrow stays visible.
        return vp_99Names.getCurrentItem() == vp_99Names.getAdapter().getCount() - 1;
    }

    private boolean isFirstPage() {
        return vp_99Names.getCurrentItem() == 0;
    }

    @Override
    public void onStart() {
        super.onStart();
        // EventBus delivers events only between onStart and onStop. Registering the same object
        // twice throws, so this stays paired with the unregister in onStop.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Override
    public void onDestroy() {
        radioManager.unbind();
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Onboarding is shown only to a visible fragment whose user has no sect yet. The activity
        // check skips it when the fragment is detached.
        if(getUserVisibleHint()){
            if(getUser==null || getUser.sects==null){
                if(getActivity()!=null){
                    showonBoardingDialog();
                }
            }
        }

        setPrayerLocation();
        // Bind runs on every resume, while unbind runs only in onDestroy.
        radioManager.bind();
        reflectToToolbar();
    }
}
