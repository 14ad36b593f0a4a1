/*
 * Forwards page views and actions to the analytics callback held by the WalletSDKManager
 * singleton. Because of the safe call, both methods do nothing while no callback is set.
 */
package com.belravel.wallet.analytics

import com.belravel.wallet.ui.WalletSDKManager

class WalletAnalyticsManager {
    companion object {
        fun trackPageView(page: WalletPage, dwellTime: Long) {
            WalletSDKManager.instance.analyticsCallback?.trackPageView(page, dwellTime)
        }

        /**
         * page is nullable, so an action can be reported without a surrounding page.
         */
        fun trackAction(action: WalletAction, page: WalletPage?) {
            WalletSDKManager.instance.analyticsCallback?.trackAction(action, page)
        }
    }
}
