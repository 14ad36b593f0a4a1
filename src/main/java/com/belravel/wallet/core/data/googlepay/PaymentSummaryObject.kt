package com.belravel.wallet.core.data.googlepay

import java.io.Serializable
import java.math.BigDecimal

/**
 * What an external payment is for; a null totalAmount lets the backend decide the amount.
 */
class PaymentSummaryObject : Serializable {
    var totalAmount: BigDecimal? = null
}
