package com.valtetro.android;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.valtetro.android.configuration.AppetizeSettings;
import com.valtetro.android.configuration.ColorConfigurator;
import com.valtetro.android.proxy.CustomNavigationProxy;
import com.valtetro.android.proxy.MenuProxy;
import com.valtetro.android.rest.RestClient;

/**
 * The SDK's entry point: one session per process holds the host's proxies, the default venue,
 * the colours and settings of the SDK screens, and opens the SDK's modules.
 */
public class AppetizeSession {

    private static final String TAG = "AppetizeSession";

    private static AppetizeSession sInstance;

    private final ColorConfigurator mColorConfigurator = new ColorConfigurator();
    private final AppetizeSettings mAppetizeSettings = new AppetizeSettings();
    private MenuProxy mMenuProxy;
    private CustomNavigationProxy mCustomNavigationProxy;
    private Long mDefaultVenueIdentifier;

    private AppetizeSession() {
    }

    /**
     * Sets up the SDK's communication for the host's API key, against the stage server when
     * isStage is true and the live one otherwise. It may be called again, e.g. on every location
     * update; each call replaces the REST clients. No secret token is issued to the host, so
     * requests go out unsigned.
     */
    public static void initAppetize(Context context, String apiKey, boolean isStage) {
        Log.d(TAG, "initAppetize: " + (isStage ? "stage" : "live") + " server");
        RestClient.setupRestClient(context, apiKey, isStage, null);
    }

    public static synchronized AppetizeSession getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new AppetizeSession();
        }
        return sInstance;
    }

    public void setMenuProxy(MenuProxy menuProxy) {
        mMenuProxy = menuProxy;
    }

    public void setCustomNavigationProxy(CustomNavigationProxy customNavigationProxy) {
        mCustomNavigationProxy = customNavigationProxy;
    }

    public CustomNavigationProxy getCustomNavigationProxy() {
        return mCustomNavigationProxy;
    }

    public void openAppetizeVenuesModule(Context context) {
        openModule(context, AppetizeModuleActivity.MODULE_VENUES);
    }

    public void openAppetizeRecentOrdersModule(Context context) {
        openModule(context, AppetizeModuleActivity.MODULE_RECENT_ORDERS);
    }

    private void openModule(Context context, String module) {
        Log.d(TAG, "opening module " + module);
        context.startActivity(new Intent(context, AppetizeModuleActivity.class)
                .putExtra(AppetizeModuleActivity.EXTRA_MODULE, module));
    }

    /**
     * The venue the venues module starts with. It is kept for later launches of the module.
     */
    public void setDefaultVenueIdentifier(long venueId) {
        mDefaultVenueIdentifier = venueId;
    }

    /**
     * The default venue, or null when none has been set.
     */
    public Long getDefaultVenueIdentifier() {
        return mDefaultVenueIdentifier;
    }

    public ColorConfigurator getColorConfigurator() {
        return mColorConfigurator;
    }

    public AppetizeSettings getAppetizeSettings() {
        return mAppetizeSettings;
    }
}
