/*
 * Implements the processor by forwarding to the wallet backend. initialize only stores the service
 * and the method. Both add paths post that stored method through WalletRequestUtil, with or
 * without card data. Because the work is launched in MainScope, results reach the listener on the
 * main thread.
 */
package com.belravel.wallet.payment

import android.app.Activity

import com.belravel.paymentform.data.model.PaymentInformation
import com.belravel.wallet.core.data.paymentmethod.PaymentMethod
import com.belravel.wallet.core.data.result.APIError
import com.belravel.wallet.core.network.WalletRequestUtil

import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

/**
 * Creates payment methods on the wallet backend, which carries the gateway and tender type.
 */
class BackendPaymentProcessor : PaymentProcessor() {
    private var serviceID: String? = null
    private var paymentMethod: PaymentMethod? = null

    override suspend fun initialize(serviceID: String?, paymentMethod: PaymentMethod?, activity: Activity) {
        this.serviceID = serviceID
        this.paymentMethod = paymentMethod
        // Fails only when no method is given; no network call happens here.
        listener?.onInitializationComplete(paymentMethod, paymentMethod != null, if (paymentMethod == null) "No payment method" else null)
    }

    override fun addPaymentMethod(tenderType: String) {
        create(null)
    }

    override fun setPaymentInformation(paymentInformation: PaymentInformation, tenderType: String) {
        create(paymentInformation)
    }

    private fun create(paymentInformation: PaymentInformation?) {
        MainScope().launch {
            // Any result other than a PaymentMethod counts as an error; only an APIError supplies
            // a message, and other types give null.
            when (val result = WalletRequestUtil.createPaymentMethod(serviceID, paymentMethod, paymentInformation)) {
                is PaymentMethod -> listener?.onPaymentMethodCreated(result)
                else -> listener?.onPaymentError((result as? APIError)?.mMessage)
            }
        }
    }
}
