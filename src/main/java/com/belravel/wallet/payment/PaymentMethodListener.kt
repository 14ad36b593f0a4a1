package com.belravel.wallet.payment

import com.belravel.wallet.core.data.paymentmethod.PaymentMethod

interface PaymentMethodListener {
    /**
     * May be called from any thread.
     */
    fun onPaymentMethodCreated(paymentMethod: PaymentMethod?)

    /**
     * Called on the main thread.
     */
    fun onInitializationComplete(paymentMethod: PaymentMethod?, success: Boolean, errorMessage: String?)

    fun onPaymentError(errorMessage: String?)
}
