package com.belravel.wallet.core;

import com.belravel.wallet.core.network.WalletAPIHelper;

/**
 * Holds what every wallet request needs: the app ID, the device ID, the user's auth ticket, the
 * wallet ticket it is exchanged for, and the API helper. Null until the SDK is initialised.
 */
public class WalletCoreManager {
    public static volatile WalletCoreManager instance;

    private final String appID;
    private final WalletAPIHelper apiHelper;
    private volatile String deviceID;
    private volatile String authTicket;
    private volatile String walletTicket;

    private WalletCoreManager(String appID, String baseURL) {
        this.appID = appID;
        this.apiHelper = WalletAPIHelper.Companion.newInstance(baseURL);
    }

    public static WalletCoreManager getInstance() {
        return instance;
    }

    /**
     * Replaces the instance with one for the given app ID and API base URL (ending in "/").
     */
    public static WalletCoreManager initialize(String appID, String baseURL) {
        instance = new WalletCoreManager(appID, baseURL);
        return instance;
    }

    public String getAppID() {
        return appID;
    }

    public WalletAPIHelper getApiHelper() {
        return apiHelper;
    }

    public String getDeviceID() {
        return deviceID;
    }

    public void setDeviceID(String deviceID) {
        this.deviceID = deviceID;
    }

    public String getAuthTicket() {
        return authTicket;
    }

    public void setAuthTicket(String authTicket) {
        this.authTicket = authTicket;
    }

    public String getWalletTicket() {
        return walletTicket;
    }

    public void setWalletTicket(String walletTicket) {
        this.walletTicket = walletTicket;
    }
}
