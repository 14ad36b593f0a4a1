/*
 * Analytics action for adding a payment method. The type is the enum constant's name, and the
 * minor is always null whatever payment method is passed.
 */
package com.belravel.wallet.analytics

import com.belravel.wallet.core.data.paymentmethod.PaymentMethod

class AddPaymentMethodAction (private val paymentMethod : PaymentMethod?) : WalletAction {
    override val actionType = WalletActionType.WALLET_ADD_PAYMENT_METHOD.name
    override val actionMinor: String? = null

    override fun toString(): String {
        return "Action {Type=$actionType, Minor=$actionMinor}"
    }
}
