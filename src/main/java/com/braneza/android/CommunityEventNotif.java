/*
 * Opens an event from a deep link by taking the event id from the link's data, storing it in
 * preferences and showing the event detail fragment in the main container. Both launch and later
 * deliveries of a link go through onNewIntent, and back navigation from a link-started screen
 * leads to the parent activity. Text helpers switch a TextView between a shortened version ending
 * in a clickable "read more" and the full text ending in "read less". Static helpers convert a
 * Gregorian calendar date to a Hijri date with the Kuwaiti algorithm and format it as a readable
 * string.
 */
package com.braneza.android;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.app.NavUtils;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentTransaction;

import com.braneza.android.fragment.EventDetailUserV2Fragment;
import com.braneza.android.utils.PreferencesManager;

import java.util.Calendar;

public class CommunityEventNotif extends BaseActivity {

    TextView tvOne_user,tvTwo_user,maybe,yes,no,admin_desc_user,hostedByUser,audiencesUser,
            emailMasjidUser,event_edit_desc_user,islamic_date_user,recurringUser,eventLanguage,tvDateUser,tvOneUser;
    LinearLayout tvDetails_user,tvDiscussion_user;
    LinearLayout llDetails_user,llDiscussion_user,edit_event_admin;
    ImageView event_picture_user;
    View detailsView_user,discussionView_user;
    ImageView userno,useryes,usermaybe;
    String eventIdUser,id,userID,rsvpPut,resourceType;
    boolean interacted;
    TextView tvTwo,tvData,adress_txt,invite;
    FrameLayout flYes,flNo,flMayBe;
    Spinner spinner;
    String relationshipStatus;
    LinearLayout llYes;
    LinearLayout llNo;
    LinearLayout llMaybe;

    boolean mStartedFromDeepLink;
    String urlEvent;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_tabs);
        initData();
        // Sends the launch intent through the same path as links delivered later, so the first
        // launch and repeat links behave the same way.
        onNewIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Kept as the activity's intent, so a recreated screen shows the latest link's event.
        setIntent(intent);
        intent.getAction();
        String dataString = intent.getDataString();
        if (dataString != null) {
            // Takes everything after the last "EVENT/"; if that marker is absent, lastIndexOf
            // gives -1 and the id starts at index 5 of the data string.
            eventIdUser = dataString.substring(dataString.lastIndexOf("EVENT/") + 6);
            mStartedFromDeepLink = true; // back press returns to the parent activity

            // The event id is stored in preferences rather than in the fragment's arguments, which
            // carry only the invited flag.
            PreferencesManager.getInstance().put(PreferencesManager.PrefKey.EVENT_ID, eventIdUser);

            EventDetailUserV2Fragment fragment = new EventDetailUserV2Fragment();
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            // The transaction goes on the back stack, so a back press inside the activity's own
            // handling pops this fragment.
            transaction.addToBackStack("EventUserfFragment");
            Bundle bundle = new Bundle();
            bundle.putBoolean(PreferencesManager.PrefKey.ISEVENTINVITED, true);
            fragment.setArguments(bundle);
            transaction.replace(R.id.main_container_wrapper, fragment);
            transaction.commit();
        }
    }

    private String format = "";

    /**
     * Requires text of at least 30 characters, or substring throws; the span covers the last 10
     * characters, " read more", so the ellipsis itself is not clickable.
     */
    private void addReadMore(final String text, final TextView textView){
        SpannableString spanTxt = new SpannableString(
                text.substring(0, 30) + "... read more");
        // With SPAN_EXCLUSIVE_EXCLUSIVE, text inserted at either edge is not part of the link.
        spanTxt.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                // Each click swaps the view to the other form, so the two helpers toggle back and
                // forth.
                addReadLess(text, textView);
            }
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
                // ContextCompat.getColor is used from API 23 on; older versions use the deprecated
                // Resources.getColor.
                if (Build.VERSION.SDK_INT >= 23) {
                    ds.setColor(ContextCompat.getColor(getApplicationContext(), R.color.topaz));
                } else {
                    ds.setColor(getResources().getColor(R.color.topaz));
                }
            }
        }, spanTxt.length() - 10, spanTxt.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(spanTxt);
        textView.setMovementMethod(LinkMovementMethod.getInstance());

    }

    private void addReadLess(final String text, final TextView textView){
        // " read less" is also 10 characters, so the same length-minus-10 offset makes exactly
        // that suffix clickable.
        SpannableString spanTxt = new SpannableString(text + " read less");
        spanTxt.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                addReadMore(text,textView);
            }
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
                if (Build.VERSION.SDK_INT >= 23) {
                    ds.setColor(ContextCompat.getColor(getApplicationContext(), R.color.topaz));
                } else {
                    ds.setColor(getResources().getColor(R.color.topaz));
                }
            }
        }, spanTxt.length() - 10, spanTxt.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(spanTxt);
        textView.setMovementMethod(LinkMovementMethod.getInstance());

    }

    /**
     * Converts a Gregorian date to a Hijri date (Kuwaiti algorithm).
     * Returns {day, month, year, julian day, week day, islamic day, islamic month, islamic year}.
     */
    public static double[] kuwaiticalendar(boolean dated, Calendar g) {

        // Array order: Gregorian day, month (0-based), year, Julian day minus 1, weekday (0 =
        // Sunday), Hijri day, Hijri month (0-based), Hijri year. Example: 1 January 2000 gives a
        // Julian day of 2451545 and a weekday index of 6 (Saturday), and the Hijri part gives 25,
        // index 8 (Ramadan) and 1420.
        int a = dated ? 0 : 1;

        if (dated) {
            g.setTimeInMillis(g.getTimeInMillis() + (a * 86400000));
        }

        double day = g.get(Calendar.DAY_OF_MONTH);
        double month = g.get(Calendar.MONTH) + 1;
        double year = g.get(Calendar.YEAR);
        double islamicMonth = 12;

        // January and February count as months 13 and 14 of the previous year, so the leap day
        // falls at the end of the counting year.
        if (month < 3) {
            year -= 1;
            month += 12;
        }
        // Gregorian century correction; for 1999 the century is 19 and adjust is 2 - 19 + 4 = -13.
        double century = Math.floor(year / 100.0);
        double adjust = 2 - century + Math.floor(century / 4);
        double correction = 0;
        // Dates before the 1582 calendar reform take no Gregorian correction, and in 1582 it
        // starts only after 4 October.
        if (year < 1583) {
            adjust = 0;
        }
        if (year == 1582) {
            if (month > 10) {
                adjust = -10;
            }
            if (month == 10) {
                adjust = day > 4 ? -10 : 0;
            }
        }

        // julian day
        double jd = Math.floor((year + 4716) * 365.25) + Math.floor((month + 1) * 30.6001) + day + adjust - 1524;

        // Julian days after 2299160 fall after the Gregorian reform, so the reverse conversion
        // below adds the century correction back.
        if (jd > 2299160) {
            double alpha = Math.floor((jd - 1867216.25) / 36524.25);
            correction = alpha + 1 - Math.floor(alpha / 4);
        }
        double b = jd + correction + 1524;
        double c = Math.floor((b - 122.1) / 365.25);
        double d = b - Math.floor(365.25 * c);
        double e = Math.floor(d / 30.6001);
        double gregorianDay = d - Math.floor(30.6001 * e);
        double gregorianMonth = e - 1;
        if (e > 13) {
            c += 1;
            gregorianMonth = e - 13;
        }
        double gregorianYear = c - 4716;

        // gmod keeps the remainder non-negative; 2451546 mod 7 is 6, so weekDay is 7 and the
        // returned index is 6.
        double weekDay = gmod(jd + 1, 7) + 1;

        // days since the hijri epoch
        double epochDays = jd - 1948084;
        // 30 year cycle
        double cycle = Math.floor(epochDays / 10631.0);
        // day of the 30 year cycle
        epochDays = epochDays - 10631 * cycle;
        // year in the 30 year cycle
        double cycleYear = Math.floor((epochDays - 0.1335) / 354.3666666666667);
        // Each 30-year cycle holds 10631 days; the example has 503461 days since the epoch, which
        // is 47 cycles plus 3804 days, so the year is 1410 plus 10 = 1420.
        double islamicYear = cycle * 30 + cycleYear;
        // day in the year
        double dayOfYear = epochDays - Math.floor(cycleYear * 354.3666666666667 + 0.1335);
        // A result of 13 for the month is folded into month 12, which islamicMonth already holds.
        double monthOfYear = Math.floor((dayOfYear + 28.5001) / 29.5);
        if (monthOfYear != 13) {
            islamicMonth = monthOfYear;
        }
        // The example has day 261 of the year and month 9, which gives 261 - 236 = day 25.
        double islamicDay = dayOfYear - Math.floor(29.5001 * islamicMonth - 29);

        return new double[]{gregorianDay, gregorianMonth - 1, gregorianYear, jd - 1, weekDay - 1,
                islamicDay, islamicMonth - 1, islamicYear};
    }

    public static double gmod(double n, double m) {
        // Unlike Java's %, the result is in the range 0 up to m, even for negative n.
        return ((n % m) + m) % m;
    }

    public static String writeIslamicDate(Calendar calendar) {
        String[] dayOfTheWeek = {"Sunday", "Monday", "Tuesday", "Wednesday", "Thusday", "Friday","Saturday"};
        String[] islamicMonth = {"Muharram", "Safar", "Rabi'ul Awwal", "Rabi'ul Akhir", "Jumadal Ula",
                "Jumadal Akhira","Rajab", "Sha'ban", "Ramadan", "Shawwal", "Dhul Qa'ada", "Dhul Hijja"};

        // Passing true means the calendar's date is converted as it stands; the returned month is
        // 0-based and indexes islamicMonth directly.
        double [] IslamicDate = kuwaiticalendar(true, calendar);
        int day = (int) IslamicDate[5];
        // The weekday name comes from the Gregorian calendar's DAY_OF_WEEK, where Sunday is 1, so
        // 1 is subtracted to index the array.
        String  islamicDay = dayOfTheWeek[calendar.get(Calendar.DAY_OF_WEEK)-1];
        String  islamicDate = day + " " + islamicMonth[(int) IslamicDate[6]] +
                " "  + (int)IslamicDate[7] + " AH";
        // Output shape: "Saturday, 25 Ramadan 1420 AH".
        return  islamicDay + ", " + islamicDate;
    }

    @Override
    public void onBackPressed() {
        // return to the parent activity when started from a deep link
        if (mStartedFromDeepLink) {
            Intent intent = NavUtils.getParentActivityIntent(this);
            if (intent != null) {
                // Brings an existing parent activity to the front instead of starting a new copy,
                // and this activity then finishes.
                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(intent);
                finish();
            } else {
                // With no parent declared for this activity, the default back handling runs.
                super.onBackPressed();
            }
        }else{
            super.onBackPressed();
        }
    }

}
