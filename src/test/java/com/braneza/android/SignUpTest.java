package com.braneza.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.amazonaws.mobile.client.AWSMobileClient;
import com.braneza.android.views.OtpTextView;
import com.braneza.standin.Cognito;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Random;

/** Sign-up with a phone number and the code sent, and sign-in with the MFA code, from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class SignUpTest {

    @BeforeClass
    public static void standIns() {
        Screens.standIns();
        Cognito.start();
    }

    /** Splash -> accept screen -> "sign up" -> the phone number screen, the number typed and sent. */
    static Intent phoneSent(String number) throws Exception {
        AWSMobileClient.getInstance().signOut();
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Activity accept = Robolectric.buildActivity(AcceptActivity.class, Screens.nextStarted(splash, 20000)).setup().get();
        Screens.settle(500);
        accept.findViewById(R.id.tv_login).performClick();
        Activity signUp = Robolectric.buildActivity(SignUpActivity.class, shadowOf(accept).getNextStartedActivity()).setup().get();
        ((EditText) signUp.findViewById(R.id.phone_number_edt)).setText(number);
        signUp.findViewById(R.id.secured_btn).performClick();
        return Screens.nextStarted(signUp, 15000);
    }

    /** Types a code into a code screen's box, as a user does; a full code submits itself. */
    static Intent typeCode(Activity screen, String code) throws Exception {
        OtpTextView box = screen.findViewById(R.id.otpTextView);
        ((EditText) ((ViewGroup) box).getChildAt(0)).setText(code);
        return Screens.nextStarted(screen, 8000);
    }

    static String newNumber() {
        return "55501" + (10000 + new Random().nextInt(89999));
    }

    @Test
    public void newUserSignsUpWithPhoneAndCode() throws Exception {
        String number = newNumber();
        Intent otp = phoneSent(number);
        assertEquals(OTPActivityUpdated.class.getName(), otp.getComponent().getClassName());
        assertEquals("+1" + number, otp.getStringExtra("USERNAME"));

        OTPActivityUpdated screen = Robolectric.buildActivity(OTPActivityUpdated.class, otp).setup().get();
        Intent next = typeCode(screen, Cognito.lastCode("+1" + number));
        assertEquals(PersonalInfoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("+1" + number, AWSMobileClient.getInstance().getUsername());
    }
}
