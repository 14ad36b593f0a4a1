package com.belravel.wallet.analytics

/**
 * Set by the host app on WalletSDKManager to receive the wallet's page views and actions.
 */
interface WalletAnalyticsCallback {
    fun trackPageView(page: WalletPage, dwellTime: Long)
    fun trackAction(action: WalletAction, page: WalletPage?)
}
