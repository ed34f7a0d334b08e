/*
 * Sets up process-wide services when the app process starts and keeps them in static fields for
 * other code. onCreate runs the steps in a fixed order: preferences and the static context, the
 * AWS mobile client, the Realm default configuration, the notification channel and fonts, then AWS
 * identity, Pinpoint analytics and push-token registration, and last the SendBird UI kit and its
 * push handler. Pinpoint sessions follow the app's foreground and background state through a
 * lifecycle helper. Every use of pinpointManager checks it for null, because creating it can fail
 * without any error being reported. The inner migration class describes how a Realm schema moves
 * from version 0 to version 1.
 */
package com.braneza.android;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import androidx.multidex.MultiDexApplication;

import com.amazonaws.AmazonClientException;
import com.amazonaws.mobile.auth.core.IdentityManager;
import com.amazonaws.mobile.client.AWSMobileClient;
import com.amazonaws.mobile.client.Callback;
import com.amazonaws.mobile.client.UserStateDetails;
import com.amazonaws.mobile.config.AWSConfiguration;
import com.amazonaws.mobileconnectors.pinpoint.PinpointConfiguration;
import com.amazonaws.mobileconnectors.pinpoint.PinpointManager;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferService;
import com.braneza.android.fcm.MyFirebaseMessagingService;
import com.braneza.android.services.AbstractApplicationLifeCycleHelper;
import com.braneza.android.utils.AppConstants;
import com.braneza.android.utils.PreferenceUtils;
import com.braneza.android.utils.PreferencesManager;
import com.braneza.android.utils.PushUtils;
import com.facebook.stetho.Stetho;
import com.google.android.gms.iid.InstanceID;
import com.sendbird.uikit.SendBirdUIKit;
import com.sendbird.uikit.adapter.SendBirdUIKitAdapter;
import com.sendbird.uikit.interfaces.UserInfo;
import com.uphyca.stetho_realm.RealmInspectorModulesProvider;

import io.branch.referral.Branch;
import io.realm.DynamicRealm;
import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.RealmMigration;
import io.realm.RealmObjectSchema;
import io.realm.RealmSchema;

import java.io.IOException;

public class BraneZaApplication extends MultiDexApplication implements Application.ActivityLifecycleCallbacks {

    private static final String TAG = "BraneZaApplication";

    /**
     * Id of the notification channel that onCreate registers on Android O and later.
     */
    public static String CHANNEL_ID = "ChannelID";


    /**
     * Stays null until initializeApplication builds it, and stays null if that build throws, so
     * each reader checks it first.
     */
    public static PinpointManager pinpointManager;

    /**
     * Assigned in initializeApplication, which onCreate calls, so onTrimMemory depends on onCreate
     * having finished.
     */
    private AbstractApplicationLifeCycleHelper applicationLifeCycleHelper;


    public static AWSConfiguration awsConfiguration;

    /**
     * Of these typefaces, onCreate loads only bold, semibold, regular and light; this class
     * assigns none of the others.
     */
    public static Typeface mBoldFont, mSemiboldFont, mRegularFont, mMediumdosisFont, mDosisRegularLight,mDosisRegularFont,mBolddosisFont,mLightFont,mSemiboldDosisFont,mItalicFont;
    private RealmConfiguration realmConfiguration;

    /**
     * Set in onCreate to the application context; getAppContext returns null if it is called
     * before that.
     */
    private static Context context;

    public static Context getAppContext() {
        return BraneZaApplication.context;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // Starts the S3 transfer service on each resume; from Android O on, a service started
        // while the app may be in the background must go through startForegroundService.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            getApplicationContext().startForegroundService(new Intent(getApplicationContext(), TransferService.class));
        } else {
            getApplicationContext().startService(new Intent(context, TransferService.class));
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.d(TAG, "onCreate() called Start - "+System.currentTimeMillis());

        Branch.getAutoInstance(this);

        // Preference helpers are set up before any other step, because the SendBird adapter and
        // theme lookup below read from PreferenceUtils.
        PreferenceUtils.init(getApplicationContext());
        // Must be assigned before initRealM, which passes this static context to Realm.init.
        context = getApplicationContext();
        PreferencesManager.initSharedPreferencesManager(context);

        // Init AWS
        AWSMobileClient.getInstance().initialize(getApplicationContext(), new Callback<UserStateDetails>() {
            @Override
            public void onResult(UserStateDetails userStateDetails) {
            }
            @Override
            public void onError(Exception e) {
            }
        });

        initRealM();

        // Notification channels exist only from Android O on; earlier versions post notifications
        // without one.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            NotificationChannel mChannel = new NotificationChannel(CHANNEL_ID, "Default Notification", NotificationManager.IMPORTANCE_DEFAULT);
            NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            notificationManager.createNotificationChannel(mChannel);
        }

        // Each asset path comes from a string resource, so the font files can be swapped without
        // code changes.
        mBoldFont = Typeface.createFromAsset(getAssets(), getString(R.string.font_bold));
        mSemiboldFont = Typeface.createFromAsset(getAssets(), getString(R.string.font_semibold));
        mRegularFont = Typeface.createFromAsset(getAssets(), getString(R.string.font_regular));
        mLightFont = Typeface.createFromAsset(getAssets(), getString(R.string.font_light));

        initializeApplication();

        Log.d(TAG, "onCreate() called End - "+System.currentTimeMillis());

        // The adapter reads the session token and user fields from PreferenceUtils each time the
        // kit calls it, so it sees changes saved after startup.
        SendBirdUIKit.init(new SendBirdUIKitAdapter() {
            @Override
            public String getAccessToken() {
                return PreferenceUtils.getSessionToken();
            }

            @Override
            public UserInfo getUserInfo() {
                return new UserInfo() {
                    @Override
                    public String getUserId() {
                        return PreferenceUtils.getUserId();
                    }

                    @Override
                    public String getNickname() {
                        return PreferenceUtils.getNickname();
                    }

                    @Override
                    public String getProfileUrl() {
                        return PreferenceUtils.getProfilePic();
                    }
                };
            }

            @Override
            public String getAppId() {
                return "YOUR_SENDBIRD_APP_ID";
            }
        }, BraneZaApplication.this);

        // The theme is read from preferences once here, so a later change takes effect only on the
        // next process start unless it is set again elsewhere.
        SendBirdUIKit.setDefaultThemeMode(PreferenceUtils.isUsingDarkTheme() ? SendBirdUIKit.ThemeMode.Dark: SendBirdUIKit.ThemeMode.Light);

        PushUtils.registerPushHandler(new MyFirebaseMessagingService());
    }

    private void initRealM() {
        Realm.init(context);
        realmConfiguration = new RealmConfiguration.Builder()
                .name(AppConstants.DB_NAME_REALM)
                .schemaVersion(4) // Must be bumped when the schema changes
                .deleteRealmIfMigrationNeeded()
                .build();

        Realm.setDefaultConfiguration(realmConfiguration);

        // Stetho exposes app dumps and Realm tables to the desktop inspector, so it runs in a
        // debuggable build only. withLimit caps each table view at 10000 rows.
        if ((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            Stetho.initialize(
                    Stetho.newInitializerBuilder(this)
                            .enableDumpapp(Stetho.defaultDumperPluginsProvider(this))
                            .enableWebKitInspector(RealmInspectorModulesProvider.builder(this)
                                    .withMetaTables()
                                    .withLimit(10000)
                                    .build())
                            .build());
        }

    }


    private void initializeApplication() {
        awsConfiguration = new AWSConfiguration(
                this);
        // A default IdentityManager that already exists is kept, so running this again does not
        // replace the first one.
        if (IdentityManager.getDefaultIdentityManager() == null) {
            final IdentityManager identityManager = new IdentityManager(
                    getApplicationContext(), awsConfiguration);
            IdentityManager.setDefaultIdentityManager(identityManager);
        }

        // An AmazonClientException here is dropped, and pinpointManager keeps its previous value,
        // which is null in a fresh process. The lifecycle callbacks below and updateGCMToken then
        // skip their analytics calls.
        try {
            final PinpointConfiguration pinpointConfig =
                    new PinpointConfiguration(
                            getApplicationContext(),
                            AWSMobileClient.getInstance(),
                            awsConfiguration);

            pinpointManager = new PinpointManager(pinpointConfig);

        } catch (final AmazonClientException ex) {
        }



        applicationLifeCycleHelper = new AbstractApplicationLifeCycleHelper(this) {

            // Opens a Pinpoint session each time the app comes to the foreground.
            @Override
            protected void applicationEnteredForeground() {
                if (pinpointManager != null) {
                    pinpointManager.getSessionClient().startSession();
                }
            }

            // Closes the session, then sends the queued analytics events while the app goes to the
            // background.
            @Override
            protected void applicationEnteredBackground() {
                if (pinpointManager != null) {
                    pinpointManager.getSessionClient().stopSession();
                    pinpointManager.getAnalyticsClient().submitEvents();
                }
            }

        };

        // The token request is a blocking network call, so it runs on its own thread rather than
        // the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                updateGCMToken();
            }
        }).start();

    }

    /**
     * Fetches a GCM token for the sender id and registers it with Pinpoint's notification client;
     * on an IOException it only prints the stack trace, and nothing is registered.
     */
    private void updateGCMToken() {
        try {
            String senderId = "YOUR_GCM_SENDER_ID".trim();
            String token = InstanceID.getInstance(this).getToken(senderId, "GCM");

            if (pinpointManager != null) {
                pinpointManager.getNotificationClient().registerGCMDeviceToken(token);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onTrimMemory(int level) {
        // The helper sees the trim level first, so it can detect the app going to the background
        // before the default handling runs.
        applicationLifeCycleHelper.handleOnTrimMemory(level);
        super.onTrimMemory(level);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityStarted(Activity activity) {

    }


    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {

    }


    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }

    public Application getApplication() {
        return this;
    }

    /**
     * Handles only a step from exactly version 0 to version 1; any other pair of versions leaves
     * the schema unchanged.
     */
    public class MyMigration implements RealmMigration {
        @Override
        public void migrate(DynamicRealm realm, long oldVersion, long newVersion) {

            Log.d(TAG, "migrate() called with: realm = [" + realm + "], oldVersion = [" + oldVersion + "], newVersion = [" + newVersion + "]");

            // DynamicRealm exposes an editable schema
            RealmSchema schema = realm.getSchema();

            // Migrate to version 1: add missing fields and a primary key
            if (oldVersion == 0 && newVersion == 1) {
                // Each field is added only when it is missing, so running this on a schema that
                // already has it changes nothing.
                RealmObjectSchema eventsSchema = schema.get("NewEvents");
                if (eventsSchema != null) {
                    if (!eventsSchema.hasField("createdTime")) {
                        eventsSchema.addField("createdTime", long.class);
                    }
                }

                RealmObjectSchema eventSchema = schema.get("Event");
                if (eventSchema != null) {
                    if (!eventSchema.hasField("displayEventStartDate")) {
                        eventSchema.addField("displayEventStartDate", String.class);
                    }
                    if (!eventSchema.hasField("displayEventStartTime")) {
                        eventSchema.addField("displayEventStartTime", String.class);
                    }
                    if (!eventSchema.hasField("displayEventStartMonth")) {
                        eventSchema.addField("displayEventStartMonth", String.class);
                    }

                    if (!eventSchema.hasField("displayEventDuration")) {
                        eventSchema.addField("displayEventDuration", String.class);
                    }

                    if (!eventSchema.hasField("displayEventIslamicDate")) {
                        eventSchema.addField("displayEventIslamicDate", String.class);
                    }
                }

                RealmObjectSchema interactionCountsSchema = schema.get("InteractionCounts");
                if (interactionCountsSchema != null) {
                    if (!interactionCountsSchema.hasField("VIEWTOT")) {
                        interactionCountsSchema.addField("VIEWTOT", Integer.class);
                    }
                }

                RealmObjectSchema userEventRelationshipListSchema = schema.get("UserEventRelationshipList");
                if (userEventRelationshipListSchema != null) {
                    if (!userEventRelationshipListSchema.hasField("createdTime")) {
                        userEventRelationshipListSchema.addField("createdTime", long.class);
                    }

                    if (!userEventRelationshipListSchema.hasPrimaryKey()) {
                        // Added only when the class has no primary key; Realm requires existing
                        // eventId values to be unique for this to succeed.
                        userEventRelationshipListSchema.addPrimaryKey("eventId");
                    }

                }
            }
        }
    }
}
