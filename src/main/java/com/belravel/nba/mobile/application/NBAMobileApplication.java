/*
 * Serves as the shared Application base for the league and team apps. Static config loads when the
 * class loads. onCreate then initializes account and third-party managers, runs the base startup,
 * sets up ads and Firebase according to consent, and builds the URL resolver with the home and
 * box-score classes. Rover push and location setup follows when the build enables it, and
 * concessions and wallet come last. Consent-change events on RxBus re-apply the Firebase Analytics
 * setting. Many boolean overrides pick per-league UI behaviour from Config checks. Subclasses hook
 * in through getMessageCenterIntent, unitTestGatedInit and shouldEnableCrashlyitcs.
 */
package com.belravel.nba.mobile.application;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.location.Location;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebView;

import androidx.core.content.ContextCompat;

import com.google.android.gms.ads.MobileAds;
import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.messaging.FirebaseMessaging;
import com.belravel.android.integrations.rover.RoverIntegration;
import com.belravel.common.android.activity.YinzActivity;
import com.belravel.common.android.analytics.ThirdPartyAnalyticsInterface;
import com.belravel.common.android.application.BaseApplication;
import com.belravel.common.android.consents.YCConsentManager;
import com.belravel.common.android.consents.events.YCConsentUpdate;
import com.belravel.common.android.onboarding.interfaces.ProvideOnboardingConfig;
import com.belravel.common.android.thirdparty.YinzThirdPartyIntegrationManager;
import com.belravel.common.android.ui.fonts.FontTextView;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.RxBus;
import com.belravel.nba.mobile.accounts.BelravelAccountManager;
import com.belravel.nba.mobile.c2dm.BetterC2DMManager;
import com.belravel.nba.mobile.gamestats.GameStatsTabActivity;
import com.belravel.nba.mobile.gamestats.boxscore.BoxScoreActivity;
import com.belravel.nba.mobile.geofence.GeofenceManager;
import com.belravel.nba.mobile.home.HomeActivity;
import com.belravel.nba.mobile.home.NBAHomeActivity;
import com.belravel.nba.mobile.onboarding.OnboardingActivity;
import com.belravel.nba.mobile.util.config.Config;
import com.belravel.nba.mobile.util.urlresolver.YCUrlResolver;
import com.belravel.nba.mobile.wallet.YCWalletIntegration;
import com.belravel.nba.mobile.ynzconcessions.ConcessionsIntegration;
import com.belravel.nba.mobileapp.BuildConfig;
import com.belravel.nba.mobileapp.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Locale;
import java.util.Objects;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import rx.functions.Action1;

import verticalVideo.VerticalVideoActivity_Impl;
import verticalVideo.VerticalVideoActivity_Impl_nfl;
import verticalVideo.VerticalVideoResolver;

import yinzLiveActivities.LiveActivitiesHelper_impl;

public class NBAMobileApplication  extends BaseApplication implements ThirdPartyAnalyticsInterface {
    /**
     * Assigned only inside the ROVER_ENABLED branch of onCreate; otherwise it stays null.
     */
    private LiveActivitiesHelper_impl helper;

    /**
     * HashMap to track what videos have been viewed.
     */
    public static HashMap<String, String> inlineVideosViewed;


    static {
        // Runs once when the class loads, before any instance method; loadConfig calls
        // loadStaticConfig again later.
        Config.loadStaticConfig();
        DLog.v("Calling laodStaticConfig() staticaly in NBAApplication");
    }

    @Override
    public void onCreate() {
        Configuration config = new Configuration();
        config.setLocale(Locale.ENGLISH);
        // These two run before super.onCreate, so they are ready before the base startup.
        YinzThirdPartyIntegrationManager.init();
        BelravelAccountManager.init(this);
      
        super.onCreate();
        // The static map is replaced on each onCreate, which drops any views recorded earlier.
        inlineVideosViewed = new HashMap<>();
        // Each YCConsentUpdate re-applies the Firebase Analytics setting, using the context
        // carried by the event rather than this application.
        RxBus.getInstance().register(YCConsentUpdate.class, new Action1<YCConsentUpdate>() {
            @Override
            public void call(YCConsentUpdate ycConsentUpdate) {
                updateThirdPartyAnalytics(ycConsentUpdate.context);
            }
        });

        //Set status bar to team primary color instead of team secondary.
        YinzActivity.STATUS_BAR_COLOR = ContextCompat.getColor(this, R.color.team_primary);

		// From API 28, processes of one app cannot share a WebView data directory, so each
		// non-main process gets its own process name as a suffix.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
			String processName = getProcessName();
			if (!Objects.equals(getPackageName(), processName)) {//check if the process is the main
				WebView.setDataDirectorySuffix(processName); //modify the suffix
			}
		}

        // Added for Admob Ads
        MobileAds.initialize(this);

        // Any Firebase setup failure is logged and swallowed so that the rest of onCreate still
        // runs.
        try {
            FirebaseApp.initializeApp(this);
            // Crashlytics collection is enabled only when both the league check and the stored
            // Firebase analytics consent are true; in every other case it is explicitly disabled.
            if(shouldEnableCrashlyitcs() && YCConsentManager.getInstance(this).getFirebaseAnalyticsConsentStatus()) {
                Log.d(TAG, "onCreate() called crashlytics logging enabled");
                FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true);
            }
            else {
                Log.d(TAG, "onCreate() called crashlytics logging disabled");
                FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(false);
            }
            FirebaseAnalytics.getInstance(this).setAnalyticsCollectionEnabled(YCConsentManager.getInstance(this).getFirebaseAnalyticsConsentStatus());

        }catch(Exception e){
            DLog.v("Caught Firebase exception " + e);
        }

        //Initialize URL Resolver system
        YCUrlResolver.init(getHomeActivityClass(), getBoxScoreActivityClass());
        urlResolver = YCUrlResolver.get();

        // NFL builds get the NFL-specific vertical video activity; all other builds get the
        // default one.
        if(Config.isNFLApp()) {
            YCUrlResolver.get().addFeatureResolver(new VerticalVideoResolver(VerticalVideoActivity_Impl_nfl.class));
        }
        else {
            YCUrlResolver.get().addFeatureResolver(new VerticalVideoResolver(VerticalVideoActivity_Impl.class));
        }


        // Anything that should not be initialized in unit tests should go inside here
        if(!isUnitTesting())
            unitTestGatedInit();
        if(BuildConfig.ROVER_ENABLED) {
            // Rover is given a token supplier. When Rover calls it with a callback, the FCM token
            // is fetched asynchronously and passed to that callback only if the task succeeds; on
            // failure the callback is never called.
            RoverIntegration.INSTANCE.initRoverIntegration(getString(R.string.ROVER_SDK_TOKEN), this,
                    Arrays.asList(getString(R.string.ROVER_URL_SCHEME)), Arrays.asList(getString(R.string.ROVER_ASSOCIATED_DOMAIN)),
                    R.drawable.app_push, getMessageCenterIntent(), new Function1<Function1<? super String, Unit>, Unit>() {
                        @Override
                        public Unit invoke(Function1<? super String, Unit> function) {
                            FirebaseMessaging.getInstance().getToken().addOnCompleteListener(task -> {
                                if (task.isSuccessful()) {
                                    function.invoke(task.getResult());
                                }
                            });
                            return null;
                        }
                    });

            // Push tags are sent to Rover only when the user has opted in to push.
            if (BetterC2DMManager.HAS_OPTED_IN) {
                RoverIntegration.INSTANCE.setPushTags(BetterC2DMManager.getAllTags());
            }

            GeofenceManager.init(this, true);
            helper = new LiveActivitiesHelper_impl(this);
            // Tells Rover only about a fine-location grant that already exists at startup; later
            // grants reach Rover through IntegrationInitializer.onRequestPermissionResult.
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                RoverIntegration.INSTANCE.setLocationPermissionGranted();
            }

            // Skips the token while the stored registration key is null or empty.
            if (!TextUtils.isEmpty(BetterC2DMManager.REGISTRATION_KEY)) {
                RoverIntegration.INSTANCE.setPushToken(BetterC2DMManager.REGISTRATION_KEY);
            }
            RoverIntegration.INSTANCE.subscribeForRoverPushAnalytics(Config.APP_ID, this);
        }
        // Concessions and wallet start whether or not Rover is enabled.
        ConcessionsIntegration.initialize(this);
        YCWalletIntegration.initialize(this);
    }

    protected boolean shouldEnableCrashlyitcs() {
        // True for exactly three league checks; every other build returns false, so Crashlytics
        // stays off no matter what consent says.
        return Config.isNBAApp() || Config.isNBADLeagueApp() || Config.isWNBAApp();
    }

    @Override
    public void loadConfig(){
        // Loads the static config again, then the part that needs a Context.
        DLog.v("Calling laodConfig()in NBAApplication");
        Config.loadStaticConfig();
        //Load config:
        Config.loadContextConfig(this);

    }

    public boolean isUnitTesting() {
        // Robolectric reports the device fingerprint as "robolectric", which is how unit-test runs
        // are detected.
        return "robolectric".equals(android.os.Build.FINGERPRINT);
    }

    /**
     * Empty hook that subclasses override for startup work that must not run under unit tests.
     */
    protected void unitTestGatedInit() {

    }

    protected Class getHomeActivityClass(){
    	//On most apps, the home activity corresponds to only exported activitiy with the 'main/launcher' intent filter
    	//so we can find it with a launch intent lookup.
    	if (isUnitTesting()) {
			// Under tests, the launcher lookup is skipped and the class is chosen directly:
			// NBAHomeActivity for cards-style apps, HomeActivity otherwise.
			return Config.isCardsStyleApp()? NBAHomeActivity.class : HomeActivity.class;
		}
    	// getLaunchIntentForPackage can return null, and the NullPointerException that follows is
    	// caught below and falls back to the same style-based default.
    	Intent intent = getBaseContext().getPackageManager().getLaunchIntentForPackage(getBaseContext().getPackageName());
    	try{
    		return Class.forName(intent.getComponent().getClassName());
    	}
    	catch(ClassNotFoundException e){
            Log.d("HomeClass", "getHomeActivityClass: Not found  ClassCastException");
    		return Config.isCardsStyleApp()? NBAHomeActivity.class : HomeActivity.class;
    	}
    	catch(NullPointerException e){
            Log.d("HomeClass", "getHomeActivityClass: Not found NPE");
    		return Config.isCardsStyleApp()? NBAHomeActivity.class : HomeActivity.class;
    	}
    	catch(Exception e){
            Log.e("HomeClass", "getHomeActivityClass: Not found OTHER EXCEPTION", e);
    		return Config.isCardsStyleApp()? NBAHomeActivity.class : HomeActivity.class;
    	}
    }
    
    protected Class getBoxScoreActivityClass(){
    	// A WNBA build, for example, gets GameStatsTabActivity; builds that match none of the
    	// three checks get BoxScoreActivity.
    	return (Config.isNBAFeature() || Config.isWNBAApp() || Config.isNHLApp())? GameStatsTabActivity.class : BoxScoreActivity.class; 
    }
    
    private static final String TAG = NBAMobileApplication.class.getSimpleName();

    @Override
    public boolean includeScheduleDownloadOnCalendarActivity() {
        // False for the three excluded leagues and true for all other builds.
        return ! (Config.isNBADLeagueApp() || Config.isWNBAApp() || Config.isNBLApp());
    }

    @Override
    public boolean includeScheduelDownloadOnScheduleActivity() {
        // Only WNBA and NCAA builds hide the download option on the schedule screen.
        return ! (Config.isWNBAApp() || Config.isNCAAApp());
    }

    @Override
    public boolean noTabsOnPlayerStatsPage() {
        return Config.isNHLApp() || Config.isAHLApp();
    }

    @Override
    public boolean useStandingsDivider() {
        return ! (Config.isNFLApp() || Config.isWNBAApp());
    }

    @Override
    public boolean hideTurnerVideos() {
        return false;
    }

    @Override
    public boolean showAllGamesInHomeFragment() {
        return false;
    }


    @Override
    public boolean hideHeadlineArea(int position) {
        // Hides the headline area only at position 0.
        return position == 0;
    }

    @Override
    public void startTrackingMediaItem(String mediaName, double videoDurationSeconds, String optMediaId, String mediaType) {
    	/**hook for developers to add media tracking events to account integration**/
    }

    
    @Override
    public void overrideTextColor(FontTextView view){
    	//used for setting views with a team primary background with a non-default font color
    }

    /***************************** Begin Onboarding code portion *****************************/
    @Override
    public Intent getOnboardingIntent(Context context) {
        return OnboardingActivity.createIntent(context);
    }

    @Override
    public boolean onboardingNeedsShown() {
        // Returns false without calling provideInstance when the app does not implement
        // ProvideOnboardingConfig. BucksApplication implements it, and its provideInstance depends
        // on ModernOnboardingManager having been initialized.
        return (this instanceof ProvideOnboardingConfig) && ((ProvideOnboardingConfig) this).provideInstance().hasOnBoardingPagesToShow();
    }
    /***************************** End Onboarding code portion *****************************/
    public void updateThirdPartyAnalytics(Context context){

        try {
            // Reads the same consent flag that onCreate uses, so a consent change toggles
            // Analytics the same way startup did.
            FirebaseAnalytics.getInstance(context).setAnalyticsCollectionEnabled(YCConsentManager.getInstance(context).getFirebaseAnalyticsConsentStatus());

        }catch(Exception e){
            DLog.v("Caught Firebase exception " + e);
        }

    }

    /**
     * The four tracking and location methods are empty implementations of
     * ThirdPartyAnalyticsInterface.
     */
    @Override
    public void trackEvent(String eventName){}

    @Override
    public void trackEventWithExtras(String eventName, ArrayList<String> properties){}

    @Override
    public void trackMediaEvent(String eventName, String mediaName, double videoDurationSeconds){}

    @Override
    public void setLocation(Location location){}

    protected Intent getMessageCenterIntent() {
        // Default of null, which is passed to Rover in onCreate; BucksApplication overrides it
        // with a real intent.
        return null;
    }

	@Override
	public String getSSOPasswordNextButtonText() {
		// A fixed, untranslated label.
		return "NEXT";
	}
}
