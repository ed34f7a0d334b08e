/*
 * Declares another empty activity, with all behavior coming from BaseActivity.
 */
package com.braneza.android;

public class LoginDetails extends BaseActivity {

}
