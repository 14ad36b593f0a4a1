/*
 * Analytics action for disabling a payment method. The type is the enum constant's name, and the
 * minor is the method's id, read on each access, or null.
 */
package com.belravel.wallet.analytics

import com.belravel.wallet.core.data.paymentmethod.PaymentMethod

class DisablePaymentMethodAction (private val paymentMethod : PaymentMethod?) : WalletAction {
    override val actionType = WalletActionType.WALLET_DISABLE_PAYMENT_METHOD.name
    override val actionMinor get() = paymentMethod?.id
    override fun toString(): String {
        return "Action {Type=$actionType, Minor=$actionMinor}"
    }
}
