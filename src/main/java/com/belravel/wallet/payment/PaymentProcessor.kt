package com.belravel.wallet.payment

import android.app.Activity

import com.belravel.paymentform.data.model.PaymentInformation
import com.belravel.wallet.core.data.paymentmethod.PaymentMethod

/**
 * Adds payment methods through one payment gateway and reports to its PaymentMethodListener.
 */
abstract class PaymentProcessor {
    protected var listener: PaymentMethodListener? = null

    fun setPaymentMethodListener(listener: PaymentMethodListener?) {
        this.listener = listener
    }

    /**
     * Prepares the processor for the method, then calls onInitializationComplete on the main
     * thread.
     */
    abstract suspend fun initialize(serviceID: String?, paymentMethod: PaymentMethod?, activity: Activity)

    /**
     * Creates the prepared method for a tender type that needs no card data.
     */
    abstract fun addPaymentMethod(tenderType: String)

    /**
     * Creates the prepared method from the card data the payment form returned.
     */
    abstract fun setPaymentInformation(paymentInformation: PaymentInformation, tenderType: String)
}
