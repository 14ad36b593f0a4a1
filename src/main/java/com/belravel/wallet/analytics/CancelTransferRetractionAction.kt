/*
 * Analytics action for cancelling a transfer retraction. The type is the enum constant's name, and
 * the minor is the payment method's id, or null.
 */
package com.belravel.wallet.analytics

import com.belravel.wallet.core.data.paymentmethod.PaymentMethod

class CancelTransferRetractionAction (private val paymentMethod : PaymentMethod?) : WalletAction {
    override val actionType = WalletActionType.WALLET_RETRACT_TRANSFER_CANCEL.name
    override val actionMinor get() = paymentMethod?.id

    override fun toString(): String {
        return "Action {Type=$actionType, Minor=$actionMinor}"
    }
}
