/*
 * Describes the wallet home page for analytics under the WALLET_HOME type. It never carries a
 * minor value.
 */
package com.belravel.wallet.analytics

class WalkUpPage : WalletPage {
    override val pageType: String
        get() = WalletPageType.WALLET_HOME.name
    override val pageMinor: String?
        get() = null

    override fun toString() : String {
        return "Page {Type=$pageType, Minor=$pageMinor}"
    }
}
