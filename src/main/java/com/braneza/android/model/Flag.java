/*
 * Resolves a country code to a mipmap resource id in the app's own package.
 */
package com.braneza.android.model;

import android.content.Context;

import java.util.Locale;

public class Flag {

    private Context context;

    public Flag(Context _context) {
        context = _context;
    }

    public int getFlagByCountryCode(String countryCode) {
        // Locale.ROOT makes "IN" become "in" whatever the device locale is; getIdentifier returns
        // 0 when no such mipmap exists, and a null code throws at toLowerCase.
        return context.getResources().getIdentifier(countryCode.toLowerCase(Locale.ROOT), "mipmap", context.getPackageName());
    }
}
