package com.belravel.wallet.payment

object PaymentProcessorFactory {
    /**
     * A new processor for each call. Every gateway is served by the wallet backend, which routes
     * on the method's paymentGateway.
     */
    fun getPaymentProcessor(paymentGateway: String): PaymentProcessor? {
        return BackendPaymentProcessor()
    }
}
