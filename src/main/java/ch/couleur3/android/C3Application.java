/*
 * Sets up process-wide services at app start: push messaging, the SRG integration-layer config,
 * dependency injection, Realm and a connectivity receiver. onCreate must run initComponents before
 * anything reads tracker, specialEventManager or the component, since injection fills them there.
 * The connectivity receiver updates a static network type that isNetworkHighBandwith reads, and
 * posts a ConnectedToInternetMessage on the default EventBus after a delay when a connected
 * network appears. A lifecycle callback checks each resumed AppCompatActivity, other than
 * ChallengeActivity, for an unread onboarding special event and shows a dialog for it.
 */
package ch.couleur3.android;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.multidex.MultiDexApplication;

import ch.couleur3.android.analytics.Tracker;
import ch.couleur3.android.challenge.ChallengeActivity;
import ch.couleur3.android.depencendies.components.AppComponent;
import ch.couleur3.android.depencendies.components.DaggerAppComponent;
import ch.couleur3.android.service.C3ServiceMetaDataProvider;
import ch.couleur3.android.specialevent.SpecialEvent;
import ch.couleur3.android.specialevent.SpecialEventDialog;
import ch.couleur3.android.specialevent.SpecialEventManager;
import ch.couleur3.android.utils.ConnectedToInternetMessage;
import ch.couleur3.android.utils.PushNotificationFactory;
import ch.srg.dataProvider.integrationlayer.SRGConfig;
import ch.srg.dataProvider.integrationlayer.dependencies.components.DaggerIlPlayComponent;
import ch.srg.dataProvider.integrationlayer.dependencies.components.IlPlayComponent;
import ch.srg.srgmediaplayer.fragment.utils.SRGLetterboxDependencies;

import com.urbanairship.AirshipConfigOptions;
import com.urbanairship.UAirship;

import io.branch.referral.Branch;
import io.realm.Realm;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;

public class C3Application extends MultiDexApplication {

    /**
     * Static so isNetworkHighBandwith can read it without an instance; holds a ConnectivityManager
     * TYPE_* value, starts at 0 and changes only in updateConnectivityType.
     */
    private static int mConnectivityType;
    /**
     * Fetched lazily on the first connectivity update and reused after that.
     */
    private ConnectivityManager mConnService;
    private ConnectivityListener connectivityListener;
    private AppComponent appComponent;

    public static final String TAG = "Couleur3";

    /**
     * Filled by appComponent.inject in initComponents; left package-private so the members
     * injector can assign it directly.
     */
    @Inject
    Tracker tracker;

    /**
     * Read on every activity resume, so it must be set before any activity resumes; initComponents
     * in onCreate does that, and Application.onCreate runs before any activity is created.
     */
    @Inject
    SpecialEventManager specialEventManager;

    private static final String vendorName = "RTS";

    @Override
    public void onCreate() {
        super.onCreate();


        // Below API 21, vector drawables referenced from resources need this compat switch to
        // load.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        }

        // Push setup comes first; its ready callback runs later and uses only the application
        // context, not the injected fields.
        initUrbanAirship();

        // Must precede the lifecycle callback registration and any use of tracker or
        // specialEventManager, which stay null until injection here.
        initComponents();

        connectivityListener = new ConnectivityListener();
        // Registered once for the process; each connectivity broadcast reaches
        // ConnectivityListener.onReceive.
        registerReceiver(connectivityListener, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        Branch.getAutoInstance(this);

        registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle bundle) {

            }

            @Override
            public void onActivityStarted(Activity activity) {

            }

            @Override
            public void onActivityResumed(Activity activity) {
                // Only AppCompatActivity offers the support fragment manager the dialog needs;
                // ChallengeActivity is left out explicitly.
                if (activity instanceof AppCompatActivity && !(activity instanceof ChallengeActivity)) {
                    SpecialEvent specialEvent = specialEventManager.getOnboardingSpecialEvent();
                    Log.d(TAG, "found specialEvent " + specialEvent);
                    if (specialEvent != null) {
                        boolean alreadyRead = specialEventManager.isAlreadyRead(specialEvent);
                        // The dialog shows again on every resume until the event is marked read,
                        // unless one is already attached to the activity.
                        if (!alreadyRead && ((AppCompatActivity) activity).getSupportFragmentManager()
                                .findFragmentByTag("onboarding-dialog") == null) {
                            Log.d(TAG, "Show alert for event " + specialEvent.getName());
                            SpecialEventDialog dialog = new SpecialEventDialog();
                            dialog.show(((AppCompatActivity) activity).getSupportFragmentManager(), "onboarding-dialog");
                        }
                    }
                }
            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {

            }
        });
    }

    private void initUrbanAirship() {
        UAirship.takeOff(this, new AirshipConfigOptions.Builder()
                .setFcmSenderId("YOUR_FCM_SENDER_ID")
                .setInProduction(true)
                .setDevelopmentAppKey("YOUR_DEVELOPMENT_APP_KEY")
                .setDevelopmentAppSecret("YOUR_DEVELOPMENT_APP_SECRET")
                .setProductionAppKey("YOUR_PRODUCTION_APP_KEY")
                .setProductionAppSecret("YOUR_PRODUCTION_APP_SECRET")
                .setNotificationIcon(R.drawable.ic_notification_small)
                .setNotificationAccentColor(getResources().getColor(R.color.colorPrimary))
                .setDevelopmentLogLevel(Log.VERBOSE)
                .setProductionLogLevel(Log.ERROR)
                .setAnalyticsEnabled(false)
                .build(), new UAirship.OnReadyCallback() {
            @Override
            public void onAirshipReady(UAirship airship) {
                // Notification channels exist only from API 26, so the channel is created only on
                // those versions.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                    // Create the notification channel object.
                    NotificationManager notificationManager = (NotificationManager) UAirship.getApplicationContext().
                            getSystemService(Context.NOTIFICATION_SERVICE);
                    if (notificationManager != null) {
                        NotificationChannel notificationChannel = new NotificationChannel("com.urbanairship.default",
                                "Notifications", NotificationManager.IMPORTANCE_DEFAULT);
                        notificationManager.createNotificationChannel(notificationChannel);
                    }
                }
                // Enable user notifications
                UAirship.shared().getPushManager().setUserNotificationsEnabled(true);

                // Swaps in PushNotificationFactory as the notification builder, set only once the
                // push library reports it is ready.
                PushNotificationFactory factory = new PushNotificationFactory(getApplicationContext());
                airship.getPushManager().setNotificationFactory(factory);
                Log.i(TAG, "My Application Channel ID: " + UAirship.shared().getPushManager().getChannelId());
            }
        });
    }

    private void initComponents() {
        // Points the integration layer at its production host with the vendor name RTS.
        SRGConfig srgConfig = new SRGConfig(SRGConfig.IlHost.PROD, vendorName);
        Log.d(TAG, getString(R.string.app_name));
        // Must come before the builder below, which pulls the data provider component from the
        // SRGLetterboxDependencies instance set up here.
        SRGLetterboxDependencies.initialize(this, srgConfig);

        IlPlayComponent ilPlayComponent = DaggerIlPlayComponent.builder()
                .ilDataProviderComponent(SRGLetterboxDependencies.getInstance().getIlDataProviderComponent())
                .build();

        // AppComponent depends on IlPlayComponent, which depends on the data provider component,
        // so the three are built in that order.
        appComponent = DaggerAppComponent.builder()
                .ilPlayComponent(ilPlayComponent)
                .build();

        appComponent.inject(this);
        // Started only after inject, since tracker is null until then.
        tracker.start();
        Realm.init(this);
    }

    public C3ServiceMetaDataProvider getServiceDataProvider() {
        // Delegates to the component, so callers must run after onCreate has built it.
        return appComponent.getC3ServiceMetaDataProvider();
    }

    /**
     * Called from ConnectivityListener on each connectivity broadcast; records the active network
     * type and announces a live connection.
     */
    private final void updateConnectivityType() {
        if (mConnService == null) {
            mConnService = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        }

        NetworkInfo activeNetworkInfo = mConnService.getActiveNetworkInfo();
        if (activeNetworkInfo != null) {
            mConnectivityType = activeNetworkInfo.getType();
            if (activeNetworkInfo.isConnected()) {
                // new Handler() binds to the calling thread's looper; a receiver registered
                // without a handler runs on the main thread, so the message posts there 1500 ms
                // later. A network that is present but not yet connected updates the type without
                // posting.
                new Handler().postDelayed(() -> EventBus.getDefault().post(new ConnectedToInternetMessage()), 1500);
            }
            return;
        }
        // With no active network the type falls to 0, which is neither TYPE_WIFI nor
        // TYPE_ETHERNET, so isNetworkHighBandwith returns false.
        mConnectivityType = 0;
    }

    /**
     * True only for Wi-Fi or Ethernet, so a mobile data network gives false. It reads the last
     * stored value, which reflects the most recent broadcast rather than a fresh query.
     */
    public static boolean isNetworkHighBandwith() {
        int num = mConnectivityType;
        return num == ConnectivityManager.TYPE_WIFI || num == ConnectivityManager.TYPE_ETHERNET;
    }

    public static C3Application get(Context context) {
        // Works from any Context whose application context is this class; the cast throws
        // ClassCastException otherwise.
        return (C3Application) context.getApplicationContext();
    }

    public static AppComponent getAppComponent(Context context) {
        // Returns null if called before onCreate has run initComponents.
        return get(context).appComponent;
    }

    /**
     * Inner rather than static, so onReceive can call the enclosing application's
     * updateConnectivityType.
     */
    public class ConnectivityListener extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Only CONNECTIVITY_ACTION triggers an update; any other action is ignored.
            if (intent.getAction().equalsIgnoreCase(ConnectivityManager.CONNECTIVITY_ACTION)) {
                updateConnectivityType();
            }
        }
    }

}
