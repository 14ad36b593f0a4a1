package com.belravel.wallet.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import androidx.fragment.app.Fragment;

import com.belravel.wallet.analytics.WalletAnalyticsCallback;
import com.belravel.wallet.core.WalletCoreManager;
import com.belravel.wallet.core.data.googlepay.PaymentSummaryObject;
import com.belravel.wallet.core.util.WalletSDKInitListener;
import com.belravel.wallet.deeplink.DeeplinkUtil;
import com.belravel.wallet.push.PushHandler;
import com.belravel.wallet.ui.activityfragment.ExternalPaymentFlowActivityFragment;
import com.belravel.wallet.ui.util.OnActionCompleteListener;

import java.util.List;
import java.util.Map;

/**
 * The host app's entry to the wallet: set-up, colours, tickets, analytics, push, deeplinks and
 * the activities that host the wallet's screens.
 */
public class WalletSDKManager {
    private static final String TAG = "WalletSDKManager";

    public static final WalletSDKManager instance = new WalletSDKManager();

    /**
     * Gives the intent that shows a wallet fragment: the fragment's own intent (with its extras)
     * pointed at an activity that hosts that fragment class.
     */
    public interface FragmentActivityProvider {
        <T extends Fragment> Intent getFragmentActivityIntent(Context context, Intent intent, Class<T> fragment);
    }

    private int mActionBarColor = Color.BLACK;
    private int mActionBarTextColor = Color.WHITE;
    private int mPrimaryColor = Color.rgb(0x15, 0x65, 0xC0);
    private int mPrimaryTextColor = Color.WHITE;
    private int mSecondaryColor = Color.DKGRAY;
    private int mSecondaryTextColor = Color.WHITE;
    private String mDeviceID;
    private String mAuthTicket;
    private WalletAnalyticsCallback mAnalyticsCallback;

    /**
     * Until the app sets its host, the fragment's own intent is given unchanged.
     */
    private FragmentActivityProvider mFragmentActivityProvider = new FragmentActivityProvider() {
        @Override
        public <T extends Fragment> Intent getFragmentActivityIntent(Context context, Intent intent, Class<T> fragment) {
            return intent;
        }
    };

    /**
     * Modal screens use the current fragment activity provider.
     */
    private final FragmentActivityProvider mModalFragmentActivityProvider = new FragmentActivityProvider() {
        @Override
        public <T extends Fragment> Intent getFragmentActivityIntent(Context context, Intent intent, Class<T> fragment) {
            return getFragmentActivityProvider().getFragmentActivityIntent(context, intent, fragment);
        }
    };

    public static WalletSDKManager getInstance() {
        return instance;
    }

    /**
     * Sets up the wallet for the app's API key, with the API base URL of the wallet_api_base_url
     * setting, then applies a device ID or auth ticket given before.
     */
    public static void initWithAPIKey(Context context, String apiKey, WalletSDKInitListener listener) {
        try {
            if (TextUtils.isEmpty(apiKey)) {
                throw new IllegalArgumentException("No API key");
            }
            WalletCoreManager core = WalletCoreManager.initialize(apiKey, context.getString(R.string.wallet_api_base_url));
            core.setDeviceID(instance.mDeviceID);
            core.setAuthTicket(instance.mAuthTicket);
        } catch (Exception e) {
            Log.e(TAG, "Wallet SDK set-up failed", e);
            if (listener != null) listener.onError();
            return;
        }
        if (listener != null) listener.onSuccess();
    }

    public void setDeviceID(String deviceID) {
        mDeviceID = deviceID;
        WalletCoreManager core = WalletCoreManager.getInstance();
        if (core != null) core.setDeviceID(deviceID);
    }

    /**
     * Stores the user's auth ticket (null on logout) and drops the wallet ticket, so the next
     * request gets a new one for this user.
     */
    public void setAuthTicket(Context context, String authTicket) {
        mAuthTicket = authTicket;
        WalletCoreManager core = WalletCoreManager.getInstance();
        if (core != null) {
            core.setAuthTicket(authTicket);
            core.setWalletTicket(null);
        }
    }

    public void registerAnalyticsCallback(WalletAnalyticsCallback callback) {
        mAnalyticsCallback = callback;
    }

    public WalletAnalyticsCallback getAnalyticsCallback() {
        return mAnalyticsCallback;
    }

    public boolean onMessageReceived(Context context, Map<String, String> data) {
        return PushHandler.Companion.onMessageReceived(context, data);
    }

    public void setPushNotificationCustomizer(PushHandler.PushNotificationCustomizer customizer) {
        PushHandler.Companion.setCustomizer(customizer);
    }

    public Intent getIntent(Context context, Uri uri) {
        return DeeplinkUtil.Companion.resolveIntent(context, uri);
    }

    public List<Uri> getBaseUris() {
        return DeeplinkUtil.Companion.getBaseUris();
    }

    public void setFragmentActivityProvider(FragmentActivityProvider provider) {
        if (provider != null) mFragmentActivityProvider = provider;
    }

    public FragmentActivityProvider getFragmentActivityProvider() {
        return mFragmentActivityProvider;
    }

    public FragmentActivityProvider getModalFragmentActivityProvider() {
        return mModalFragmentActivityProvider;
    }

    /**
     * Opens the external payment flow, which hands the transaction token to the listener.
     */
    public void launchExternalPaymentFlow(Context context, String serviceId, PaymentSummaryObject summary, OnActionCompleteListener<String> listener) {
        if (context == null) return;
        Intent intent = getModalFragmentActivityProvider().getFragmentActivityIntent(context,
                ExternalPaymentFlowActivityFragment.buildIntent(context, serviceId, summary, listener),
                ExternalPaymentFlowActivityFragment.class);
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public void setActionBarColor(int color) {
        mActionBarColor = color;
    }

    public int getActionBarTextColor() {
        return mActionBarTextColor;
    }

    public void setActionBarTextColor(int color) {
        mActionBarTextColor = color;
    }

    public int getPrimaryColor() {
        return mPrimaryColor;
    }

    public void setPrimaryColor(int color) {
        mPrimaryColor = color;
    }

    public int getPrimaryTextColor() {
        return mPrimaryTextColor;
    }

    public void setPrimaryTextColor(int color) {
        mPrimaryTextColor = color;
    }

    public void setSecondaryColor(int color) {
        mSecondaryColor = color;
    }

    public void setSecondaryTextColor(int color) {
        mSecondaryTextColor = color;
    }
}
