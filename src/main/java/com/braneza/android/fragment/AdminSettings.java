package com.braneza.android.fragment;

/**
 * Has no members, so it carries no state and no behaviour.
 */
public class AdminSettings {
}
