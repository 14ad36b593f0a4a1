/*
 * Analytics page for a denied transfer acceptance. The type is the enum constant's name, and the
 * minor is the payment method's id, or null without a method.
 */
package com.belravel.wallet.analytics

import com.belravel.wallet.core.data.paymentmethod.PaymentMethod

class AcceptDeniedPage (private val paymentMethod : PaymentMethod?) : WalletPage {
    override val pageType = WalletPageType.WALLET_ACCEPT_TRANSFER_DENIED.name
    override val pageMinor get() = paymentMethod?.id

    override fun toString(): String {
        return "Page {Type=$pageType, Minor=$pageMinor}"
    }
}
