package com.braneza.android.views;

import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * Edit box for a six-digit verification code: digits only, six at most, centred and spaced.
 */
public class OtpView extends AppCompatEditText {

    public OtpView(Context context) {
        this(context, null);
    }

    public OtpView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setInputType(InputType.TYPE_CLASS_NUMBER);
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(OtpTextView.OTP_LENGTH)});
        setGravity(Gravity.CENTER);
        setLetterSpacing(0.5f);
    }
}
