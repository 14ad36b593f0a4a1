/*
 * Describes the wallet transactions page for analytics. pageMinor is always null, so toString
 * prints Minor=null.
 */
package com.belravel.wallet.analytics

class TransactionsPage : WalletPage {
    override val pageType: String
        get() = WalletPageType.WALLET_TRANSACTIONS.name
    override val pageMinor: String?
        get() = null

    override fun toString() : String {
        return "Page {Type=$pageType, Minor=$pageMinor}"
    }
}
