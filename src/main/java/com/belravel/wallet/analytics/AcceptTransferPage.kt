/*
 * Analytics page for accepting a transfer. With no payment method, toString gives "Page
 * {Type=WALLET_ACCEPT_TRANSFER, Minor=null}".
 */
package com.belravel.wallet.analytics

import com.belravel.wallet.core.data.paymentmethod.PaymentMethod

class AcceptTransferPage (private val paymentMethod : PaymentMethod?) : WalletPage {
    override val pageType = WalletPageType.WALLET_ACCEPT_TRANSFER.name
    override val pageMinor get() = paymentMethod?.id

    override fun toString(): String {
        return "Page {Type=$pageType, Minor=$pageMinor}"
    }
}
