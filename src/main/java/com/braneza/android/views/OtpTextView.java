/*
 * A numeric entry box for a one-time code, built as a single EditText inside a centred layout. The
 * one-argument constructor delegates with null attributes. A text watcher resets the text colour
 * to black after every edit and notifies the listener. It also passes the code on once the text
 * length equals OTP_LENGTH, and the length filter keeps the text from growing past that. showError
 * and showSuccess only recolour the text, and the next edit undoes it.
 */
package com.braneza.android.views;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * Entry box for a six-digit one-time code. Each change goes to the listener's
 * onInteractionListener; when all six digits are in, onOTPComplete gets the code.
 */
public class OtpTextView extends LinearLayout {

    /**
     * Also used by OtpView, so both boxes cap input at the same length.
     */
    public static final int OTP_LENGTH = 6;
    private final EditText editText;
    private OTPListener otpListener;

    public interface OTPListener {
        void onInteractionListener();

        void onOTPComplete(String otp);
    }

    public OtpTextView(Context context) {
        this(context, null);
    }

    public OtpTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        editText = new EditText(context);
        editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        // Input filters also run on setText, so setOTP with a longer value is cut to six
        // characters.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(OTP_LENGTH)});
        editText.setGravity(Gravity.CENTER);
        editText.setLetterSpacing(0.5f);
        // Six dashes, one per expected digit.
        editText.setHint("------");
        addView(editText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Clears any error or success colour left from the last attempt as soon as the
                // user edits.
                editText.setTextColor(Color.BLACK);
                // With no listener set, edits only reset the colour.
                if (otpListener != null) {
                    otpListener.onInteractionListener();
                    // Fires on every change that leaves the length at exactly six, such as
                    // replacing one digit of a full code, so the listener can see the same length
                    // more than once.
                    if (s.length() == OTP_LENGTH) {
                        otpListener.onOTPComplete(s.toString());
                    }
                }
            }
        });
    }

    public void setOtpListener(OTPListener otpListener) {
        this.otpListener = otpListener;
    }

    public String getOTP() {
        return editText.getText().toString();
    }

    public void setOTP(CharSequence otp) {
        // Goes through the text watcher, so setting a full six-digit code reports completion just
        // like typing it.
        editText.setText(otp);
    }

    public void showError() {
        editText.setTextColor(Color.RED);
    }

    public void showSuccess() {
        editText.setTextColor(Color.rgb(0, 150, 0));
    }
}
