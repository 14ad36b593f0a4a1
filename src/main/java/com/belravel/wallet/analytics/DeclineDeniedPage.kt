/*
 * Analytics page for a denied transfer declination. The type is the enum constant's name, and the
 * minor is the payment method's id, or null.
 */
package com.belravel.wallet.analytics

import com.belravel.wallet.core.data.paymentmethod.PaymentMethod

class DeclineDeniedPage (private val paymentMethod : PaymentMethod?) : WalletPage {
    override val pageType = WalletPageType.WALLET_DECLINE_TRANSFER_DENIED.name
    override val pageMinor get() = paymentMethod?.id
    override fun toString(): String {
        return "Page {Type=$pageType, Minor=$pageMinor}"
    }
}
