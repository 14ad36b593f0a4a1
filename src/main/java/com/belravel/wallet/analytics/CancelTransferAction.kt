/*
 * Analytics action for cancelling a transfer. The type comes from WALLET_TRANSFER_CANCEL's name,
 * and the minor is the payment method's id, null without one.
 */
package com.belravel.wallet.analytics

import com.belravel.wallet.core.data.paymentmethod.PaymentMethod

class CancelTransferAction (private val paymentMethod : PaymentMethod?) : WalletAction {
    override val actionType = WalletActionType.WALLET_TRANSFER_CANCEL.name
    override val actionMinor get() = paymentMethod?.id

    override fun toString(): String {
        return "Action {Type=$actionType, Minor=$actionMinor}"
    }
}
