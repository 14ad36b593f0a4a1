/*
 * Analytics action for confirming a transfer declination. The type is the enum constant's name,
 * and the minor is the payment method's id, or null when absent.
 */
package com.belravel.wallet.analytics

import com.belravel.wallet.core.data.paymentmethod.PaymentMethod

class ConfirmTransferDeclinationAction (private val paymentMethod : PaymentMethod?) : WalletAction {
    override val actionType = WalletActionType.WALLET_DECLINE_TRANSFER_CONFIRM.name
    override val actionMinor get() = paymentMethod?.id

    override fun toString(): String {
        return "Action {Type=$actionType, Minor=$actionMinor}"
    }
}
