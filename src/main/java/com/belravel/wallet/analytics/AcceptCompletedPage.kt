/*
 * Analytics page for a completed transfer acceptance. The type is the enum constant's name, and
 * the minor is the payment method's id, or null when no method was given.
 */
package com.belravel.wallet.analytics

import com.belravel.wallet.core.data.paymentmethod.PaymentMethod

class AcceptCompletedPage (private val paymentMethod : PaymentMethod?) : WalletPage {
    override val pageType = WalletPageType.WALLET_ACCEPT_TRANSFER_COMPLETED.name
    /**
     * This is a getter, so the id is read from the payment method on every access instead of being
     * captured once.
     */
    override val pageMinor get() = paymentMethod?.id

    override fun toString(): String {
        return "Page {Type=$pageType, Minor=$pageMinor}"
    }
}
