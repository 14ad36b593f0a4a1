/*
 * Analytics page for adding a payment method. It takes no arguments, and its minor is always null.
 */
package com.belravel.wallet.analytics

class AddPaymentMethodPage : WalletPage {
    override val pageType = WalletPageType.WALLET_ADD_PAYMENT_METHOD.name
    override val pageMinor: String? = null

    override fun toString(): String {
        return "Page {Type=$pageType, Minor=$pageMinor}"
    }
}
