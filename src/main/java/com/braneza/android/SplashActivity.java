/*
 * Decides which screen the app opens after launch and hands off to it. Each start opens a Branch
 * session and stores its referral parameters. Online, it then asks the AWS mobile client for the
 * user state; offline, it goes straight to the main tabs. A signed-in user gets a session count
 * bump and a cached ID token, then is routed by the referral "~stage" value or the launch intent's
 * data, while other states go through GoToActivity, which checks a first-time flag and the stored
 * user ID. The user-state listener added during that check is removed in onStop, and helpers parse
 * version lists, track first runs and clear stored data after sign-out.
 */
package com.braneza.android;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.widget.RemoteViews;

import androidx.annotation.Nullable;

import com.amazonaws.auth.CognitoCachingCredentialsProvider;
import com.amazonaws.mobile.client.AWSMobileClient;
import com.amazonaws.mobile.client.Callback;
import com.amazonaws.mobile.client.UserStateDetails;
import com.amazonaws.mobile.client.UserStateListener;
import com.amazonaws.mobile.client.results.Tokens;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.continuations.AuthenticationContinuation;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.continuations.AuthenticationDetails;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.handlers.GenericHandler;
import com.braneza.android.fragment.UserProfileFragment;
import com.braneza.android.model.ContactPoint;
import com.braneza.android.model.GetUser;
import com.braneza.android.services.AppHelper;
import com.braneza.android.services.Utils;
import com.braneza.android.utils.PreferencesManager;
import com.braneza.android.widget.PrayerTimeWidget;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import io.branch.referral.Branch;
import io.branch.referral.BranchError;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SplashActivity extends BaseActivity {

    private static final String TAG = "SplashActivity";

    /**
     * Shared client singleton; findCurrent initializes it and registers the user-state listener on
     * it.
     */
    private final AWSMobileClient mAWSMobileClient = AWSMobileClient.getInstance();
    /**
     * Refreshed on a worker thread by CognitoCacheRefresh, so it must hold a provider before that
     * task runs.
     */
    CognitoCachingCredentialsProvider credentialsProvider;
    /**
     * Set by checkForceLogout to the entry whose version number matches the installed version
     * name; left unchanged when none matches.
     */
    com.braneza.android.model.UpdateApp updateAppVersion;

    /**
     * Parameters from the latest successful Branch session, null until the first one.
     * findCurrent's token callback and GoToActivity read its "~stage" key.
     */
    JSONObject referringParams = null;
    /**
     * strUsername starts as the pool's current user ID and is replaced when getUserAuthentication
     * gets a non-null name; strPassword goes into the authentication details as it stands.
     */
    private String strUsername, strPassword;

    /**
     * Result of getFirstTimeRun: 0 when no version code was stored, 1 when it equals the current
     * one, 2 otherwise.
     */
    int result;
    /**
     * Kept so onStop removes the same instance that findCurrent registered.
     */
    private UserStateListener userStateListener;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG, "onCreate() called Start - " + System.currentTimeMillis());
        // Runs before initData and initUI, so the version code is recorded, and the update-details
        // flag reset when needed, on every create.
        result = getFirstTimeRun();
        initData();
        initUI();
        Log.d(TAG, "onCreate() called End - " + System.currentTimeMillis());
    }

    @Override
    public void initData() {
        super.initData();
    }

    @Override
    public void initUI() {
        super.initUI();
    }

    /**
     * Starts a Branch session for the launch intent's data URI. Its callback is where the splash
     * flow continues, with or without a Branch error: findCurrent when online, the main tabs when
     * offline.
     */
    private void initBranch(){
        // Branch init
        Branch.getInstance().initSession(new Branch.BranchReferralInitListener() {
            @Override
            public void onInitFinished(JSONObject referringParams, BranchError error) {
                if (error == null) {
                    try {
                        // Stored before routing because findCurrent and GoToActivity read it
                        // later, from their own callbacks.
                        SplashActivity.this.referringParams = referringParams;
                        if (Utils.checkInternetConnection(SplashActivity.this)){
                            findCurrent();
                        } else {
                            startActivity(new Intent(SplashActivity.this, MainTabsActivity.class));
                            finish();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // A Branch error does not stop the launch. referringParams keeps its previous
                    // value, so stage routing uses whatever the last successful session gave, or
                    // nothing.
                    Log.i("BRANCH SDK", error.getMessage());
                    if (Utils.checkInternetConnection(SplashActivity.this)){
                        findCurrent();
                    } else {
                        startActivity(new Intent(SplashActivity.this, MainTabsActivity.class));
                        finish();
                    }
                }
            }
        }, this.getIntent().getData(), this);
    }

    /**
     * Routes by the intent's data string. A link containing "verify" sends its last path segment
     * to the main tabs as "email_otp". Any other link, or no link, goes to the main tabs when a
     * user ID is stored and to PersonalInfoActivity otherwise. findCurrent also calls this with
     * the launch intent.
     */
    @Override
    protected void onNewIntent(Intent intent){
        intent.getAction();
        String deepLinkUrl = intent.getDataString();
        if(deepLinkUrl!=null){
            if(deepLinkUrl.contains("verify")) {
                // For example "a/verify/123456" splits into ["a", "verify", "123456"], giving
                // "123456". String.split drops trailing empty strings, so "a/verify/123456/" gives
                // the same code.
                String[] splitVerification = deepLinkUrl.split("/");
                UserProfileFragment fragment  =   new UserProfileFragment();
                Bundle bundle   =   new Bundle();
                bundle.putString("email_otp",splitVerification[splitVerification.length-1]);
                fragment.setArguments(bundle);
                // Only the bundle travels, as intent extras, so MainTabsActivity reads "email_otp"
                // from its own intent.
                startActivity(new Intent(SplashActivity.this, MainTabsActivity.class).putExtras(bundle));
                finish();
            } else {
                if(Utils.validateString(PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_ID, ""))){
                    startActivity(new Intent(SplashActivity.this, MainTabsActivity.class));
                    finish();
                } else {
                    startActivity(new Intent(SplashActivity.this, PersonalInfoActivity.class));
                    finish();
                }
            }
        } else {
            if(Utils.validateString(PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_ID, ""))){
                startActivity(new Intent(SplashActivity.this, MainTabsActivity.class));
                finish();
            } else {
                startActivity(new Intent(SplashActivity.this, PersonalInfoActivity.class));
                finish();
            }
        }
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 4) {
            if (resultCode == RESULT_OK) {
                strUsername = "";
                String returnString = data.getStringExtra("TODO");
                if (returnString != null) {
                    if (!returnString.isEmpty()) {
                        if (returnString.equals("exit"))
                            onBackPressed();
                    }
                }
            }
        }
    }

    /**
     * Initializes the AWS mobile client and routes by the state it reports. SIGNED_IN fetches
     * tokens and continues, SIGNED_OUT and GUEST go through GoToActivity, and any other state
     * signs out and opens AcceptActivity or SignUpActivity. It also registers the listener below,
     * so a later state change can redirect this screen too.
     */
    private void findCurrent() {
        // Records the Cognito pool's current user ID before the asynchronous client check begins.
        strUsername = AppHelper.getPool().getCurrentUser().getUserId();
        mAWSMobileClient.initialize(getApplicationContext(), new Callback<UserStateDetails>() {
            @Override
            public void onResult(UserStateDetails userStateDetails) {
                Log.d(TAG, "user signed in: " + userStateDetails.getUserState());
                switch (userStateDetails.getUserState()) {
                    case SIGNED_IN:
                        try {
                            mAWSMobileClient.getTokens(new com.amazonaws.mobile.client.Callback<Tokens>() {
                                @Override
                                public void onResult(Tokens result) {
                                    // Either branch stores the old count plus one: 0 becomes 1 and
                                    // 3 becomes 4, counting signed-in launches.
                                    if(PreferencesManager.getInstance().getInt(PreferencesManager.PrefKey.USER_SESSION) == 0)
                                        PreferencesManager.getInstance().put(PreferencesManager.PrefKey.USER_SESSION, 1);
                                    else
                                        PreferencesManager.getInstance().put(PreferencesManager.PrefKey.USER_SESSION,
                                                PreferencesManager.getInstance().getInt(PreferencesManager.PrefKey.USER_SESSION) + 1);
                                    // Overwrites AWS_ID_TOKEN with the fresh ID token string on
                                    // every successful fetch.
                                    PreferencesManager.getInstance().put(PreferencesManager.PrefKey.AWS_ID_TOKEN, result.getIdToken().getTokenString());
                                    try{
                                        // Any "~stage" other than "3" or "5" opens
                                        // CommunityJoinActivity. No params, no key, or those two
                                        // values fall back to deep-link routing. get returns the
                                        // stored object, so only the strings "3" and "5" match; a
                                        // numeric stage counts as "other".
                                        if(referringParams !=null && referringParams.has("~stage")
                                                && !referringParams.get("~stage").equals("3") && !referringParams.get("~stage").equals("5")){
                                            Intent i = new Intent(SplashActivity.this, CommunityJoinActivity.class);
                                            startActivity(i);
                                            finish();
                                        } else {
                                            // Reuses the deep-link routing with the intent that
                                            // launched this screen.
                                            onNewIntent(getIntent());
                                        }
                                    }catch (Exception e){
                                        e.printStackTrace();
                                    }
                                }

                                @Override
                                public void onError(Exception e) {
                                    Log.e(TAG, "Token fetch error.", e);
                                    // A failed token fetch still leaves the splash, through the
                                    // routing used for users without a session.
                                    GoToActivity();
                                }
                            });
                        } catch (Exception e){
                            // An exception while starting the fetch is only logged, and no screen
                            // is opened.
                            e.printStackTrace();
                        }
                        break;
                    case SIGNED_OUT:
                        GoToActivity();
                        break;
                    case GUEST:
                        GoToActivity();
                        break;
                    // Signs out first so the client is reset, then picks AcceptActivity when the
                    // inherited isUserFirstTime flag is set and SignUpActivity otherwise.
                    default:
                        mAWSMobileClient.signOut();
                        Intent i = new Intent(SplashActivity.this, AcceptActivity.class);
                        if(isUserFirstTime){
                            startActivity(i);
                            finish();
                        } else {
                            Intent intent = new Intent(SplashActivity.this,SignUpActivity.class);
                            startActivity(intent);
                            finish();
                        }

                        break;
                }
            }

            @Override
            public void onError(Exception e) {
                Log.e("INIT", "Initialization error.", e);
                // A failed initialization is routed like a signed-out user.
                GoToActivity();
            }
        });


        // Reacts to changes while this screen is started; onStop removes it. Anything except
        // SIGNED_IN or GUEST, including SIGNED_OUT, signs out and leaves this screen. findCurrent
        // runs from every online onStart, which adds it again.
        mAWSMobileClient.addUserStateListener(userStateListener = new UserStateListener() {
            @Override
            public void onUserStateChanged(UserStateDetails userStateDetails) {
                Log.d(TAG, "USERLISTENER::::" + userStateDetails.getUserState());
                switch (userStateDetails.getUserState()) {
                    case SIGNED_IN:
                    case GUEST:
                        break;
                    default:
                        mAWSMobileClient.signOut();
                        Intent i = new Intent(SplashActivity.this, AcceptActivity.class);

                        if(isUserFirstTime){
                            startActivity(i);
                            finish();
                        } else {
                            Intent intent = new Intent(SplashActivity.this,SignUpActivity.class);
                            startActivity(intent);
                            finish();
                        }

                        break;
                }
            }
        });
    }

    /**
     * Routing for users without a usable session. If the stored "pref_user_first_time" flag is
     * false or missing, everyone goes to AcceptActivity. If it is set, a missing user ID always
     * leads to Register, and a stored one leads to CommunityJoinActivity when the Branch stage is
     * neither "3" nor "5", else to the main tabs.
     */
    private void GoToActivity() {
        Intent i;
        try{

            // Read by a raw key string, unlike the PrefKey constants used elsewhere; a missing
            // value reads as false.
            if(PreferencesManager.getInstance().getBoolean("pref_user_first_time", false)){
                if(referringParams !=null && referringParams.has("~stage")
                        && !referringParams.get("~stage").equals("3") && !referringParams.get("~stage").equals("5")){
                    if(Utils.validateString(PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_ID, ""))){
                        i = new Intent(SplashActivity.this, CommunityJoinActivity.class);
                        startActivity(i);
                        finish();
                    } else {
                        Intent intent = new Intent(SplashActivity.this, Register.class);
                        startActivity(intent);
                        finish();
                    }
                } else {
                    if(Utils.validateString(PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_ID, ""))){
                        i = new Intent(SplashActivity.this, MainTabsActivity.class);
                        startActivity(i);
                        finish();
                    } else {
                        Intent intent = new Intent(SplashActivity.this, Register.class);
                        startActivity(intent);
                        finish();
                    }
                }
            } else {
                i = new Intent(SplashActivity.this, AcceptActivity.class);
                startActivity(i);
                finish();
            }
        } catch (JSONException e){
            e.printStackTrace();
        }



    }

    /**
     * The whole routing runs again on every start, and onStop removes the listener each run adds.
     */
    @Override
    protected void onStart() {
        super.onStart();
        initBranch();
    }

    /**
     * Calls refresh on the credentials provider from doInBackground, which AsyncTask runs off the
     * main thread. The string parameters are ignored.
     */
    class CognitoCacheRefresh extends AsyncTask<String, Void, Void>
    {
        @Override
        protected Void doInBackground(String... params) {
            credentialsProvider.refresh();
            return null;
        }

    }

    /**
     * Parses ver as a JSON array of UpdateApp entries and keeps the last one whose versionNo
     * equals the installed versionName, ignoring case. For example, installed "2.1" with entries
     * "2.0" and "2.1" stores the second one.
     */
    private void checkForceLogout(String ver){
        Gson gson=new Gson();
        List<com.braneza.android.model.UpdateApp> appList = new ArrayList<>();

        Type type = new TypeToken<List<com.braneza.android.model.UpdateApp>>() {}.getType();

        List<com.braneza.android.model.UpdateApp> commands = gson.fromJson(ver, type);

        // Stays null if the package lookup fails. equalsIgnoreCase(null) is false, so no entry
        // then matches.
        String versionName = null;
        try {
            versionName = getPackageManager()
                    .getPackageInfo(BraneZaApplication.getAppContext().getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        for(int i=0;i<commands.size();i++){
            if(commands.get(i).versionNo.equalsIgnoreCase(versionName)){
                updateAppVersion = commands.get(i);
            }
        }
    }

    /**
     * Compares the stored version code with the constant, then stores the constant. A missing
     * value (sentinel -1) returns 0, an equal value 1, any other value 2; for example a stored
     * 150000000 gives 2. Cases 0 and 2 also reset ISUPDATEDETAILSCANCELLED to false.
     */
    private int getFirstTimeRun() {
        int currentVersionCode = 160020100;
        int sentinelInteger = -1;
        int savedVersionCode = PreferencesManager.getInstance().getInt(PreferencesManager.PrefKey.FIRSTTIMERUN, sentinelInteger);
        int rc;
        if (savedVersionCode == sentinelInteger) {
            rc = 0;
        } else if (savedVersionCode == currentVersionCode) {
            rc = 1;
        } else {
            rc = 2;
        }
        if (rc == 0 || rc == 2) {
            PreferencesManager.getInstance().put(PreferencesManager.PrefKey.ISUPDATEDETAILSCANCELLED, false);
        }
        // Written on every call, so the next launch of the same build returns 1.
        PreferencesManager.getInstance().put(PreferencesManager.PrefKey.FIRSTTIMERUN, currentVersionCode);
        return rc;

    }

    /**
     * Clears local user state after sign-out but keeps the mobile number. It takes the value of
     * the last contact point typed "MOBILE" (any case) from the stored user JSON, disables the
     * prayer-time widget layout, wipes preferences, restores LOGIN_FIRST and the contact, then
     * restarts this activity.
     */
    private void exit(){
        String contact = "";
        if(Utils.validateString(PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_JSON, ""))) {
            Gson gson = new Gson();
            GetUser user = gson.fromJson(PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_JSON, ""), GetUser.class);
            List<ContactPoint> contactList = user.contactPoints;
            // With no contact points in the stored JSON, contact stays empty.
            if(user.contactPoints != null){
                for(int i=0;i<contactList.size();i++) {
                    if(contactList.get(i).realmGet$type().equalsIgnoreCase("MOBILE")){
                        contact = (contactList.get(i).realmGet$value().toString());
                    }
                }
            }
        }

        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(this);
        RemoteViews views = new RemoteViews(this.getPackageName(), R.layout.prayer_time_widget);
        ComponentName thisWidget = new ComponentName(this, PrayerTimeWidget.class);
        // Calls setEnabled(false) on the widget's root layout through RemoteViews; updateAppWidget
        // with the provider's ComponentName applies it to every instance of that widget.
        views.setBoolean(R.id.prayerWidgetLayout, "setEnabled", false);
        appWidgetManager.updateAppWidget(thisWidget, views);

        PreferencesManager.getInstance().put(PreferencesManager.PrefKey.USERNAME, "");
        PreferencesManager.getInstance().put(PreferencesManager.PrefKey.LANGUAGE_SELECTED, "");
        PreferencesManager.getInstance().put(PreferencesManager.PrefKey.USER_SECT, "");
        PreferencesManager.getInstance().put(PreferencesManager.PrefKey.USERPROFILE, "");
        PreferencesManager.getInstance().put(PreferencesManager.PrefKey.USERGENDER, "");
        PreferencesManager.getInstance().put(PreferencesManager.PrefKey.USERDOB, "");
        PreferencesManager.getInstance().clear();
        // These two writes come after clear() so that it does not wipe them.
        PreferencesManager.getInstance().put(PreferencesManager.PrefKey.LOGIN_FIRST, true);
        PreferencesManager.getInstance().put(PreferencesManager.PrefKey.USER_CONTACT, contact);
        finish();
        // Finishing and starting with the same intent relaunches the splash, so the routing runs
        // from scratch.
        startActivity(getIntent());
    }

    /**
     * Signs the Cognito user out globally in the background. Only on success does it log out of
     * Branch and run exit; a failure is just logged.
     */
    private void LogOut() {
        AppHelper.getPool().getCurrentUser().globalSignOutInBackground(new GenericHandler() {
            @Override
            public void onSuccess() {
                Branch.getInstance().logout();
                exit();
            }

            @Override
            public void onFailure(Exception exception) {
                Log.e("TAG", exception.toString());
            }
        });
    }

    /**
     * Feeds credentials to a Cognito authentication continuation. A non-null username replaces
     * strUsername and goes to AppHelper.setUser. The details, with no validation data, must be set
     * before continueTask so the resumed task has credentials to send.
     */
    private void getUserAuthentication(AuthenticationContinuation continuation,
                                       String username) {
        if (username != null) {
            this.strUsername = username;
            AppHelper.setUser(username);
        }

        final AuthenticationDetails authenticationDetails = new AuthenticationDetails(
                this.strUsername, strPassword, null);
        continuation.setAuthenticationDetails(authenticationDetails);
        continuation.continueTask();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Detaching here keeps a state change that arrives after the screen stops from starting
        // another activity.
        mAWSMobileClient.removeUserStateListener(userStateListener);
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

}
