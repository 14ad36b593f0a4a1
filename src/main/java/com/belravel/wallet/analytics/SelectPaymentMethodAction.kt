/*
 * Analytics action of type WALLET_SELECT_PAYMENT_METHOD. Its minor value is the given payment
 * method's id, so a null method yields a null minor.
 */
package com.belravel.wallet.analytics

import com.belravel.wallet.core.data.paymentmethod.PaymentMethod

class SelectPaymentMethodAction(private val paymentMethod: PaymentMethod?) : WalletAction {
    override val actionType: String
        get() = WalletActionType.WALLET_SELECT_PAYMENT_METHOD.name
    override val actionMinor: String?
        get() = paymentMethod?.id

    /**
     * With no payment method this prints "Action {Type=WALLET_SELECT_PAYMENT_METHOD, Minor=null}".
     */
    override fun toString() : String {
        return "Action {Type=$actionType, Minor=$actionMinor}"
    }
}
