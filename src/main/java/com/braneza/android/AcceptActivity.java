package com.braneza.android;

/**
 * The entry screen SplashActivity opens for a user who has not signed up: Register, where the
 * privacy policy is accepted and sign-up or guest access begins.
 */
public class AcceptActivity extends Register {

}
