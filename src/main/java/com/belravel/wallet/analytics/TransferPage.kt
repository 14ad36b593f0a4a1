/*
 * Describes the transfer page for analytics. Its minor value is the payment method's id, and null
 * when the method is null.
 */
package com.belravel.wallet.analytics

import com.belravel.wallet.core.data.paymentmethod.PaymentMethod

class TransferPage(private val paymentMethod: PaymentMethod?) : WalletPage {
    override val pageType: String
        get() = WalletPageType.WALLET_TRANSFER.name
    override val pageMinor: String?
        get() = paymentMethod?.id

    /**
     * For example, with no payment method this prints "Page {Type=WALLET_TRANSFER, Minor=null}".
     */
    override fun toString() : String {
        return "Page {Type=$pageType, Minor=$pageMinor}"
    }
}
