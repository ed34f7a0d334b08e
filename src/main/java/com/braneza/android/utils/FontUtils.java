/*
 * Lazily loads typefaces from app assets, using asset paths stored as string resources. Each
 * result is cached in its own static field, so later calls return the same Typeface object instead
 * of reading the asset again.
 */
package com.braneza.android.utils;

import android.content.Context;
import android.graphics.Typeface;

import com.braneza.android.R;

public class FontUtils {

    private static Typeface mRegularFont;

    private static Typeface mLightFont;

    private static Typeface mSemiboldFont;

    private static Typeface mBoldFont;

    private static Typeface mDosisRegularFont;

    private static Typeface mItalicFont;

    private static Typeface mBolddosisFont;

    private static Typeface mSemiboldDosisFont;

    private static Typeface mMediumdosisFont;

    private static Typeface mDosisRegularLight;

    public static Typeface getRegularFont(Context context) {
        // The asset is loaded only when nothing is cached and a Context is given. With a null
        // Context the getter returns the cached value, which is null until a first successful
        // load.
        if (mRegularFont == null && context != null) {
            mRegularFont = Typeface.createFromAsset(context.getAssets(), context.getString(R.string.font_regular));
        }
        return mRegularFont;
    }

    public static Typeface getLightFont(Context context) {
        if (mLightFont == null && context != null) {
            mLightFont = Typeface.createFromAsset(context.getAssets(), context.getString(R.string.font_light));
        }
        return mLightFont;
    }

    public static Typeface getSemiboldFont(Context context) {
        if (mSemiboldFont == null && context != null) {
            mSemiboldFont = Typeface.createFromAsset(context.getAssets(), context.getString(R.string.font_semibold));
        }
        return mSemiboldFont;
    }

    public static Typeface getBoldFont(Context context) {
        if (mBoldFont == null && context != null) {
            mBoldFont = Typeface.createFromAsset(context.getAssets(), context.getString(R.string.font_bold));
        }
        return mBoldFont;
    }

    public static Typeface getDosisRegularFont(Context context) {
        if (mDosisRegularFont == null && context != null) {
            mDosisRegularFont = Typeface.createFromAsset(context.getAssets(), context.getString(R.string.font_regular));
        }
        return mDosisRegularFont;
    }

}
