/*
 * Checks that a month/day/year string names a real calendar date. A regular expression fixes the
 * shape and the ranges, then the captured groups are used to reject day 31 in short months and
 * impossible February days.
 */
package com.braneza.android.utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DateUtilsCD {

    private static Pattern pattern;
    private static Matcher matcher;

    private static final String DATE_PATTERN =
            "(0?[1-9]|1[012])[\\s]?[/.-][\\s]?(0?[1-9]|[12][0-9]|3[01])[\\s]?[/.-][\\s]?((18|19|20)\\d\\d)";

    /**
     * Validate date fotmat with regular expression
     *
     * @param date date string for validation (month/day/year)
     * @return true valid date fotmat, false invalid date format
     */
    public static boolean isValidDate(final String date) {

        matcher = Pattern.compile(DATE_PATTERN).matcher(date);

        // matches() requires the whole string to fit: month 1–12 and day 1–31, each with an
        // optional leading zero; one of / . - between the parts, with an optional whitespace
        // character on each side; and a four-digit year from 1800 to 2099.
        if (matcher.matches()) {

            // reset() rewinds the matcher so find() scans from the start again. Since the whole
            // input already matched, find() succeeds, and groups 1–3 hold month, day and year
            // (group 4 is only the century).
            matcher.reset();

            if (matcher.find()) {

                String month = matcher.group(1);
                String day = matcher.group(2);
                int year = Integer.parseInt(matcher.group(3));

                // Months are compared as captured text, so the forms with and without a leading
                // zero are both listed; 11 has no zero form.
                if (day.equals("31") &&
                        (month.equals("4") || month.equals("6") || month.equals("9") ||
                                month.equals("11") || month.equals("04") || month.equals("06") ||
                                month.equals("09"))) {
                    return false; // only 1,3,5,7,8,10,12 has 31 days
                } else if (month.equals("2") || month.equals("02")) {
                    //leap year
                    if ((year % 4 == 0 && year % 100 != 0) || year % 400 == 0) {
                        return !day.equals("30") && !day.equals("31");

                    } else {
                        return !day.equals("29") && !day.equals("30") && !day.equals("31");
                    }
                } else {
                    // The remaining months accept any day the pattern allowed, up to 31.
                    return true;
                }
            } else {
                return false;
            }
        } else {
            return false;
        }
    }
}
