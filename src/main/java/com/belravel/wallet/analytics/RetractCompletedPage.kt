/*
 * Describes the retract-transfer-completed page for analytics. Its minor value is the given
 * payment method's id, or null when no method is passed.
 */
package com.belravel.wallet.analytics

import com.belravel.wallet.core.data.paymentmethod.PaymentMethod

class RetractCompletedPage(private val paymentMethod: PaymentMethod?): WalletPage {
    override val pageType: String
        get() = WalletPageType.WALLET_RETRACT_TRANSFER_COMPLETED.name
    override val pageMinor: String?
        get() = paymentMethod?.id

    override fun toString() : String {
        return "Page {Type=$pageType, Minor=$pageMinor}"
    }
}
