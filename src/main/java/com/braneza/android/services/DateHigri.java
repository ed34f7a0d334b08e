/*
 * Converts a Gregorian Calendar date to the tabular Hijri calendar through a Julian day number and
 * formats it. kuwaiticalendar does the arithmetic and returns an eight-slot array.
 * writeIslamicDate reads the Hijri slots, shifts the day by a stored manual offset or its
 * argument, and builds the text. gmod gives the non-negative remainder used for the weekday.
 */
package com.braneza.android.services;

import android.text.format.DateUtils;

import com.braneza.android.utils.PreferencesManager;

import java.util.Calendar;

public class DateHigri {

  /**
   * Returns slots 0-2 as the Gregorian day, 0-based month and year, 3 as the day number minus one,
   * 4 as the weekday with 0 for Sunday, and 5-7 as the Hijri day, 0-based month and year.
   */
  public static double[] kuwaiticalendar(boolean adj, Calendar calendar) {
    double khalD;
    double khalM;
    double khalY;
    double khalDayOfWeek;
    int day = (adj) ? 0 : 1;
    if (adj) {
      long now = calendar.getTimeInMillis() + (DateUtils.DAY_IN_MILLIS * day);
      calendar.setTimeInMillis(now);
    }

    double Hmd = calendar.get(Calendar.DATE);
    double Hmm = calendar.get(Calendar.MONTH);
    Hmm++; //0 based so for april value is 3
    double Hmy = calendar.get(Calendar.YEAR);

    // January and February count as months 13 and 14 of the previous year, so the leap day falls
    // at the end of the counting year.
    if (Hmm < 3) {
      Hmy--;
      Hmm = Hmm + 12;
    }

    // Century correction 2 - floor(Y/100) + floor(floor(Y/100)/4); for 2024 it is 2 - 20 + 5 =
    // -13.
    double hd = Math.floor(Hmy / 100);
    double hy = 2;
    hy = hy - hd;
    double hdd = Math.floor(hd / 4);
    hy = hy + hdd;
    if (Hmy < 1583) {
      hy = 0;
    }

    if (Hmy == 1582) {
      if (Hmm > 10) {
        hy = -10;
      }
      if (Hmm == 10) {
        hy = 0;
        if (Hmd > 4) {
          hy = -10;
        }
      }
    }

    // Julian day number
    double hm = Math.floor(30.6001 * (Hmm + 1));
    // For 1 March 2024 the sum is 122 + 2461785 + 1 - 13 - 1524 = 2460371.
    double ha = Math.floor(365.25 * (Hmy + 4716));
    double hjd = 0.0;
    hjd = hm + ha;
    hjd += Hmd;
    hjd += hy;
    hjd = hjd - 1524;

    double hb = 0.0;
    // Turns the day number back into the Gregorian date kept in slots 0-2.
    if (hjd > 2299160) {
      double ho = Math.floor((hjd - 1867216.25)
              / 36524.25);
      hb = ho + 1;
      double hc = Math.floor(ho / 4);
      hb = hb - hc;
    }

    double hf = hjd + hb + 1524;
    double hh = Math.floor((hf - 122.1)
            / 365.25);
    double hi = Math.floor(365.25 * hh);
    double hj = Math.floor((hf - hi)
            / 30.6001);
    double K = Math.floor(30.6001 * hj);
    Hmd = hf - hi - K;
    Hmm = hj - 1;
    if (hj > 13) {
      Hmm = hj - 13;
      hh = hh + 1;
    }

    Hmy = hh - 4716;

    // For 2460371, (2460372 mod 7) + 1 = 6, stored as 5, which is Fri in the weekday table.
    khalDayOfWeek = gmod(hjd + 1.0, 7.0);
    khalDayOfWeek = khalDayOfWeek + 1;

    // Days since the Islamic epoch, split into 30-year cycles of 10631 days
    khalD = hjd - 1948085;
    // khalM briefly holds the count of whole cycles: 512286 days leave 48 cycles and 1998 days.
    khalM = Math.floor(khalD / 10631);
    khalD -= (khalM * 10631);

    // A year averages 354 11/30 days; 1998 days is year 5 of the cycle with 227 days left, so year
    // 1445.
    khalY = Math.floor((khalD - 0.1335) / 354.3666666666667);
    khalD = khalD - Math.floor((khalY * 354.3666666666667) + 0.1335);
    khalY += (khalM * 30);

    // 227 days gives month 8. A late day that yields 13 is held to 12. The day is then 227 - 207 =
    // 20, so 20 Sha'ban.
    khalM = Math.floor((khalD + 28.5001) / 29.5);
    if (khalM == 13) {
      khalM = 12;
    }
    khalD -= Math.floor((khalM * 29.5001) - 29);

    double cacheValue[] = new double[8];
    cacheValue[0] = Hmd;
    cacheValue[1] = Hmm - 1;
    cacheValue[2] = Hmy;
    cacheValue[3] = hjd - 1;
    cacheValue[4] = khalDayOfWeek - 1; //Day of week '0' based
    cacheValue[5] = khalD;
    cacheValue[6] = khalM - 1;
    cacheValue[7] = khalY;

    return cacheValue;
  }

  //Returns the Hijri Date in string format
  public static String writeIslamicDate(Calendar calendar, int adjustment, boolean weekdayName) {
    String[] weekdays =
            new String[] { "Sun", "Mon", "Tue", "Wed", "Thu", "Fri", "Sat" };
    String[] months =
            new String[] { "Muharram", "Safar", "Rabi'ul Awwal",
                    "Rabi'ul Akhir", "Jumadal Ula", "Jumadal Akhira", "Rajab",
                    "Sha'ban", "Ramadan", "Shawwal", "Dhul Qa'ada",
                    "Dhul Hijja" };
    double gCalendarValue[] = kuwaiticalendar(true, calendar);
    calendar.get(Calendar.DAY_OF_WEEK);
    int date = 1;
    String month;

    month = months[(int) gCalendarValue[6]];

    int adj = PreferencesManager.getInstance().getInt("hijri_manual", 0);
    // A nonzero hijri_manual preference takes precedence over the adjustment argument.
    if (adj != 0) { //signifies manual hijri date entered by user
      adj = PreferencesManager.getInstance().getInt("hijri_manual", 0);

      int newdt = 0;
      if (adj < 0) {
        newdt = (int) gCalendarValue[5] - Math.abs(adj);
        if (newdt > 0) {
          date = newdt;
        } else {
          // Shifting below day 1 moves to the previous month, wrapping Muharram to Dhul Hijja of
          // the year before. A result of 0 gives day 30, and -1 gives day 29.
          month = months[((int) gCalendarValue[6] + 11) % 12];
          if ((int) gCalendarValue[6] == 0) {
            gCalendarValue[7]--;
          }
          switch (newdt) {
            case 0: date = 30;
              break;
            case -1: date = 29;
              break;
            default: date = 30 + newdt;
          }
        }
      } else {
        newdt = (int) gCalendarValue[5] + adj;
        // Past day 30 the month advances, date keeps its starting value 1, and the year is
        // unchanged.
        if (newdt > 30) {
          month = months[((int) gCalendarValue[6] + 1) % 12];
        } else {
          date = newdt;
        }
      }
    } else {
      // Same shifting as the manual branch, but driven by the adjustment argument.
      if (adjustment < 0) {
        int newdt = (int) gCalendarValue[5] - Math.abs(adjustment);
        if (newdt > 0) {
          date = newdt;
        } else {
          month = months[((int) gCalendarValue[6] + 11) % 12];
          if ((int) gCalendarValue[6] == 0) {
            gCalendarValue[7]--;
          }
          switch (newdt) {
            case 0: date = 30;
              break;
            case -1: date = 29;
              break;
            default: date = 30 + newdt;
          }
        }
      } else {
        int newdt = (int) gCalendarValue[5] + adjustment;
        if (newdt > 30) {
          month = months[((int) gCalendarValue[6] + 1) % 12];
        } else {
          date = newdt;
        }
      }
    }
    if(weekdayName) {
      // Slot 4 indexes weekdays, giving text such as "Fri, 20 Sha'ban 1445 AH".
      return weekdays[(int) gCalendarValue[4]] + ", " + date + " "
              + month + " " + (int) gCalendarValue[7] +
              " AH";
    }
    return  date + " " + month + " " + (int) gCalendarValue[7] +
            " AH";
  }

  /**
   * Keeps the remainder in 0..m-1 for negative n: gmod(-1, 7) is 6, where -1 % 7 alone is -1.
   */
  public static double gmod(double n, double m) {
    return ((n % m) + m) % m;
  }

}
