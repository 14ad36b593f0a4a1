package com.belravel.paymentform.data.model

import java.io.Serializable

/**
 * The card data entered in the payment form.
 */
class PaymentInformation : Serializable {
    var cardNumber: String? = null
    var cardholderName: String? = null
    var expirationMonth: String? = null
    var expirationYear: String? = null
    var cvv: String? = null
    var postalCode: String? = null
}
