package com.braneza.android.fragment;
import android.content.Intent;
import android.graphics.Point;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import androidx.cardview.widget.CardView;
import com.braneza.android.R;
import com.braneza.android.WebviewURL;
import com.braneza.android.model.Utilities;
import com.braneza.android.services.DateHigri;
import com.braneza.android.services.Utils;
import com.braneza.android.utils.PreferencesManager;
import com.squareup.picasso.Picasso;

import io.branch.referral.Branch;
import java.util.Calendar;

import link.fls.swipestack.SwipeStack;
import org.json.JSONObject;

/**
 * Fragment of utility cards. Their vertical order comes from utilities.card_position, and a stored
 * shortcut or a Branch link can scroll straight to one card.
 */
public class DeenUtilities extends BaseFragment implements SwipeStack.SwipeStackListener, View.OnClickListener {

    // Views
    LinearLayout layout_midnight, layout_moon, layout_daily, layout_refer, layout_calendar, layout_quran, layout_99Names, layout_azan, layout_blessing, layout_tasbeeh, layout_prayerrequest, layout_footer;
    ImageView iv_moon, iv_moon_share, iv_bgmoon, iv_video_share, iv_Prayer_share, iv_calendar_share, iv_quran_share, iv_99_share, iv_azanshare, iv_blessingshare, iv_tasbeehshare;
    ImageView ivFajrNotif, ivDhuhrNotif, ivAsrNotif, ivMagribNotif, ivIshaNotif;
    LinearLayout live_layout;
    TextView tv_todayDate, tv_nextDate, tv_hijridate, tv_moonTitle, tv_moonDesc;
    CardView card_moon;
    RelativeLayout layout_main;

    ScrollView scrollview;

    Utilities utilities;

    /**
     * Fills the moon-sighting card only while layout_moon is visible, so a hidden card never
     * touches moon_hijri or its image list.
     */
    private void setMoonHijri()
    {
        if (layout_moon.getVisibility() == View.VISIBLE)
        {
            Picasso.get().load(utilities.moon_hijri.bg_image).into(iv_bgmoon);
            card_moon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(Utils.validateString(utilities.moon_hijri.ctaUrl))
                    {
                        Intent intent = new Intent(v.getContext(), WebviewURL.class);
                        intent.putExtra("linkurl",utilities.moon_hijri.ctaUrl);
                        intent.putExtra("TOOLBARTITLE","Astro-Hijri Calendar");
                        v.getContext().startActivity(intent);
                    }

                }
            });
            tv_moonTitle.setText(utilities.moon_hijri.title);
            tv_moonDesc.setText(utilities.moon_hijri.desc);

            Calendar calendar = Calendar.getInstance();
            DateHigri dateHigri = new DateHigri();
            // The first space-separated token of the Hijri date is read as the day of the month.
            // The same manual offset preference is passed to both date calls so the day number and
            // the full date text agree.
            String array_date[] = dateHigri.writeIslamicDate(calendar, PreferencesManager.getInstance().getInt("global_hijri_manual", 0), false).split(" ");

            int dategradetoday = Integer.parseInt(array_date[0]);
            // Day numbers are 1-based and the image list is 0-based, so day 1 loads image 0. The
            // list needs at least as many entries as the current day, up to 30 for the last day of
            // a month.
            Picasso.get().load(utilities.moon_hijri.moonimages.get(dategradetoday-1).img).into(iv_moon);
            tv_todayDate.setText("Day " + dategradetoday);
            // Counts down to a 30-day month end. For example, day 12 shows "18 Days" and day 30
            // shows "0 Days".
            tv_nextDate.setText((30 - dategradetoday) + " Days");
            String date = dateHigri.writeIslamicDate(calendar, PreferencesManager.getInstance().getInt("global_hijri_manual", 0), true);
            tv_hijridate.setText(date);
        }


    }

    /**
     * Chains the cards top to bottom in the order of card_position, each one placed BELOW the card
     * matched just before it. Cards not listed keep the rules from their layout XML.
     */
    private void setLayouts()
    {
        RelativeLayout.LayoutParams paramsmoon = (RelativeLayout.LayoutParams) layout_moon.getLayoutParams();
        RelativeLayout.LayoutParams paramsblessing = (RelativeLayout.LayoutParams) layout_blessing.getLayoutParams();
        RelativeLayout.LayoutParams paramstasbeeh = (RelativeLayout.LayoutParams) layout_tasbeeh.getLayoutParams();
        RelativeLayout.LayoutParams paramsazan = (RelativeLayout.LayoutParams) layout_azan.getLayoutParams();
        RelativeLayout.LayoutParams paramslive = (RelativeLayout.LayoutParams) live_layout.getLayoutParams();
        RelativeLayout.LayoutParams params99 = (RelativeLayout.LayoutParams) layout_99Names.getLayoutParams();
        RelativeLayout.LayoutParams paramsdaily = (RelativeLayout.LayoutParams) layout_daily.getLayoutParams();
        RelativeLayout.LayoutParams paramsprayer = (RelativeLayout.LayoutParams) layout_prayerrequest.getLayoutParams();
        RelativeLayout.LayoutParams paramsquran = (RelativeLayout.LayoutParams) layout_quran.getLayoutParams();
        RelativeLayout.LayoutParams paramscalendar = (RelativeLayout.LayoutParams) layout_calendar.getLayoutParams();
        RelativeLayout.LayoutParams paramsrefer = (RelativeLayout.LayoutParams) layout_refer.getLayoutParams();
        RelativeLayout.LayoutParams paramsfooter = (RelativeLayout.LayoutParams) layout_footer.getLayoutParams();
        // Holds the view id of the card placed most recently. Ids that match no card are skipped
        // and leave it unchanged, so the next match anchors to the last placed card.
        int id = -1;



        for (int i=0; i<utilities.card_position.size();i++)
        {
            // Ids are compared case-insensitively. A repeated id sets the BELOW rule of the same
            // card again, so its last occurrence decides where it sits.
            if(utilities.card_position.get(i).id.equalsIgnoreCase("moon-sighting"))
            {
                // Only the entry at index 0 anchors to layout_midnight. Every later entry anchors
                // to the previous card, so the listed cards form a single chain.
                if(i==0)
                {
                    paramsmoon.addRule(RelativeLayout.BELOW, layout_midnight.getId());
                }
                else
                {
                    paramsmoon.addRule(RelativeLayout.BELOW, id);
                }
                layout_moon.setLayoutParams(paramsmoon);
                id = layout_moon.getId();
            }
            else if(utilities.card_position.get(i).id.equalsIgnoreCase("blessing-counter"))
            {
                if(i==0)
                {
                    paramsblessing.addRule(RelativeLayout.BELOW, layout_midnight.getId());
                }
                else
                {
                    paramsblessing.addRule(RelativeLayout.BELOW, id);
                }
                layout_blessing.setLayoutParams(paramsblessing);
                id = layout_blessing.getId();
            }
            else if(utilities.card_position.get(i).id.equalsIgnoreCase("tasbih-counter"))
            {
                if(i==0)
                {
                    paramstasbeeh.addRule(RelativeLayout.BELOW, layout_midnight.getId());
                }
                else
                {
                    paramstasbeeh.addRule(RelativeLayout.BELOW, id);
                }
                layout_tasbeeh.setLayoutParams(paramstasbeeh);
                id = layout_tasbeeh.getId();
            }
            else if(utilities.card_position.get(i).id.equalsIgnoreCase("azan-voices"))
            {
                if(i==0)
                {
                    paramsazan.addRule(RelativeLayout.BELOW, layout_midnight.getId());
                }
                else
                {
                    paramsazan.addRule(RelativeLayout.BELOW, id);
                }
                layout_azan.setLayoutParams(paramsazan);
                id = layout_azan.getId();
            }
            else if(utilities.card_position.get(i).id.equalsIgnoreCase("live-feed"))
            {
                if(i==0)
                {
                    paramslive.addRule(RelativeLayout.BELOW, layout_midnight.getId());
                }
                else
                {
                    paramslive.addRule(RelativeLayout.BELOW, id);
                }
                live_layout.setLayoutParams(paramslive);
                id = live_layout.getId();
            }
            else if(utilities.card_position.get(i).id.equalsIgnoreCase("99-names"))
            {
                if(i==0)
                {
                    params99.addRule(RelativeLayout.BELOW, layout_midnight.getId());
                }
                else
                {
                    params99.addRule(RelativeLayout.BELOW, id);
                }
                layout_99Names.setLayoutParams(params99);
                id = layout_99Names.getId();
            }
            else if(utilities.card_position.get(i).id.equalsIgnoreCase("daily-utilities"))
            {
                if(i==0)
                {
                    paramsdaily.addRule(RelativeLayout.BELOW, layout_midnight.getId());
                }
                else
                {
                    paramsdaily.addRule(RelativeLayout.BELOW, id);
                }
                layout_daily.setLayoutParams(paramsdaily);
                id = layout_daily.getId();
            }
            else if(utilities.card_position.get(i).id.equalsIgnoreCase("quran"))
            {
                if(i==0)
                {
                    paramsquran.addRule(RelativeLayout.BELOW, layout_midnight.getId());
                }
                else
                {
                    paramsquran.addRule(RelativeLayout.BELOW, id);
                }
                layout_quran.setLayoutParams(paramsquran);
                id = layout_quran.getId();
            }
            else if(utilities.card_position.get(i).id.equalsIgnoreCase("islamic-calendar"))
            {
                if(i==0)
                {
                    paramscalendar.addRule(RelativeLayout.BELOW, layout_midnight.getId());
                }
                else
                {
                    paramscalendar.addRule(RelativeLayout.BELOW, id);
                }
                layout_calendar.setLayoutParams(paramscalendar);
                id = layout_calendar.getId();
            }
            else if(utilities.card_position.get(i).id.equalsIgnoreCase("prayer-requests"))
            {
                if(i==0)
                {
                    paramsprayer.addRule(RelativeLayout.BELOW, layout_midnight.getId());
                }
                else
                {
                    paramsprayer.addRule(RelativeLayout.BELOW, id);
                }
                layout_prayerrequest.setLayoutParams(paramsprayer);
                id = layout_prayerrequest.getId();
            }
            else if(utilities.card_position.get(i).id.equalsIgnoreCase("refer-braneza"))
            {
                if(i==0)
                {
                    paramsrefer.addRule(RelativeLayout.BELOW, layout_midnight.getId());
                }
                else
                {
                    paramsrefer.addRule(RelativeLayout.BELOW, id);
                }
                layout_refer.setLayoutParams(paramsrefer);
                id = layout_refer.getId();
            }
            else if(utilities.card_position.get(i).id.equalsIgnoreCase("footer"))
            {
                if(i==0)
                {
                    paramsfooter.addRule(RelativeLayout.BELOW, layout_midnight.getId());
                }
                else
                {
                    paramsfooter.addRule(RelativeLayout.BELOW, id);
                }
                layout_footer.setLayoutParams(paramsfooter);
                id = layout_footer.getId();
            }
        }
    }

    /**
     * Share icons are hidden only when USER_STATUS is false. This method never makes them visible
     * again.
     */
    private void setShareIcon()
    {
        if(!PreferencesManager.getInstance().getBoolean (PreferencesManager.PrefKey.USER_STATUS, false))
        {
            // INVISIBLE keeps each icon's space, so the card layouts do not shift when the icons
            // are hidden.
            iv_99_share.setVisibility(View.INVISIBLE);
            iv_calendar_share.setVisibility(View.INVISIBLE);
            iv_moon_share.setVisibility(View.INVISIBLE);
            iv_Prayer_share.setVisibility(View.INVISIBLE);
            iv_quran_share.setVisibility(View.INVISIBLE);
            iv_video_share.setVisibility(View.INVISIBLE);
            iv_azanshare.setVisibility(View.INVISIBLE);
            iv_blessingshare.setVisibility(View.INVISIBLE);
            iv_tasbeehshare.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * A pending home shortcut takes priority over the Branch referral data. A Branch link only
     * redirects when "~stage" equals "5", and its target is taken from "cd_utility".
     */
    private void setBranch() {
        JSONObject referringParams = Branch.getInstance().getLatestReferringParams();
        try {
            if(Utils.validateString(PreferencesManager.getInstance().getString("cd_home_shortcut", "")))
            {
                RedirectToLayout(PreferencesManager.getInstance().getString("cd_home_shortcut"));
            }
            else
            {
                if(referringParams.has("~stage"))
                {
                    if(referringParams.get("~stage").equals("5"))
                    {
                        String link = referringParams.get("cd_utility").toString();
                        RedirectToLayout(link);
                    }
                }
                else if(Utils.validateString(PreferencesManager.getInstance().getString("cd_home_shortcut", "")))
                {
                    RedirectToLayout(PreferencesManager.getInstance().getString("cd_home_shortcut"));
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Scrolls to the card named by link. The ids match those in card_position, except
     * "prayer_timings", which targets layout_main. "refer-braneza", "footer" and unknown values
     * do nothing.
     */
    private void RedirectToLayout(String link)
    {
        // Clears the shortcut before acting on it so it is used at most once. It is cleared even
        // when the link matches no case.
        PreferencesManager.getInstance().put("cd_home_shortcut","");
        switch (link)
        {
            case "blessing-counter":
                // Posting the scroll to the handler runs it after the current message. By then a
                // layout pass can have given the card its final getTop(). getTop() is relative to
                // the card's direct parent, not to the scroll view.
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        scrollview.smoothScrollTo(0, layout_blessing.getTop());
                    }
                });
                break;
            case "moon-sighting":
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        scrollview.smoothScrollTo(0, layout_moon.getTop());
                    }
                });
                break;
            case "99-names":
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        scrollview.smoothScrollTo(0, layout_99Names.getTop());
                    }
                });
                break;
            case "tasbih-counter":
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        scrollview.smoothScrollTo(0, layout_tasbeeh.getTop());
                    }
                });
                break;
            case "azan-voices":
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        scrollview.smoothScrollTo(0, layout_azan.getTop());
                    }
                });
                break;
            case "quran":
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        scrollview.smoothScrollTo(0, layout_quran.getTop());
                    }
                });
                break;
            case "islamic-calendar":
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        scrollview.smoothScrollTo(0, layout_calendar.getTop());
                    }
                });
                break;
            case "live-feed":
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        scrollview.smoothScrollTo(0, live_layout.getTop());
                    }
                });
                break;
            case "prayer-requests":
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        scrollview.smoothScrollTo(0, layout_prayerrequest.getTop());
                    }
                });
                break;
            case "daily-utilities":
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        scrollview.smoothScrollTo(0, layout_daily.getTop());
                    }
                });
                break;

            // The underscore form differs from the hyphenated card ids, so callers must send
            // exactly "prayer_timings".
            case "prayer_timings":
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        scrollview.smoothScrollTo(0, layout_main.getTop());
                    }
                });
                break;
        }
    }


    /**
     * Scrolls vertically to a view nested at any depth. The x offset is collected but unused.
     */
    private void scrollToView(final ScrollView scrollViewParent, final View view) {
        // Get deep child offset.
        final Point childOffset = new Point();
        getDeepChildOffset(scrollViewParent, view.getParent(), view, childOffset);
        scrollViewParent.smoothScrollTo(0, childOffset.y);
    }

    /**
     * Used to get deep child offset.
     * <p>
     * 1. We need to scroll to child in scrollview, but the child may not the direct child to scrollview.
     * 2. So to get correct child position to scroll, we need to iterate through all of its parent views till the main parent.
     *
     * @param mainParent        Main Top parent.
     * @param parent            Parent.
     * @param child             Child.
     * @param accumulatedOffset Accumulated Offset.
     */
    private void getDeepChildOffset(final ViewGroup mainParent, final ViewParent parent, final View child, final Point accumulatedOffset) {
        // view must be a descendant of mainParent. Otherwise the walk passes the view hierarchy
        // root, whose parent is not a ViewGroup, and this cast fails.
        final ViewGroup parentGroup = (ViewGroup) parent;
        accumulatedOffset.x += child.getLeft();
        accumulatedOffset.y += child.getTop();
        // Stops once the scroll view is reached, so its own position is not added to the offset.
        if (parentGroup.equals(mainParent)) {
            return;
        }
        getDeepChildOffset(mainParent, parentGroup.getParent(), parentGroup, accumulatedOffset);
    }

    /**
     * Shows the sound or no-sound icon for each prayer from its saved notification flag.
     */
    private void CheckPrayerNotif()
    {
        if(PreferencesManager.getInstance().getBoolean(PreferencesManager.PrefKey.FAJR_NOTIF, false)==true)
        {
            ivFajrNotif.setImageResource(R.mipmap.notif_sound);
        }
        else
        {
            ivFajrNotif.setImageResource(R.mipmap.notif_no_sound);
        }

        if(PreferencesManager.getInstance().getBoolean(PreferencesManager.PrefKey.DHUHR_NOTIF, false)==true)
        {
            ivDhuhrNotif.setImageResource(R.mipmap.notif_sound);
        }
        else
        {
            ivDhuhrNotif.setImageResource(R.mipmap.notif_no_sound);
        }

        if(PreferencesManager.getInstance().getBoolean(PreferencesManager.PrefKey.ASR_NOTIF, false)==true)
        {
            ivAsrNotif.setImageResource(R.mipmap.notif_sound);
        }
        else
        {
            ivAsrNotif.setImageResource(R.mipmap.notif_no_sound);
        }

        // Maghrib alone defaults to true, so it shows the sound icon until the user turns it off.
        // The other prayers default to no sound.
        if(PreferencesManager.getInstance().getBoolean(PreferencesManager.PrefKey.MAGRIB_NOTIF, true)==true)
        {
            ivMagribNotif.setImageResource(R.mipmap.notif_sound);
        }
        else
        {
            ivMagribNotif.setImageResource(R.mipmap.notif_no_sound);
        }

        if(PreferencesManager.getInstance().getBoolean(PreferencesManager.PrefKey.ISHA_NOTIF, false)==true)
        {
            ivIshaNotif.setImageResource(R.mipmap.notif_sound);
        }
        else
        {
            ivIshaNotif.setImageResource(R.mipmap.notif_no_sound);
        }
    }

}
