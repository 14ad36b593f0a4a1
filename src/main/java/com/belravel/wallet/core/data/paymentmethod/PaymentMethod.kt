/*
 * Mutable Serializable model of one payment method; every field has a default, so a bare
 * PaymentMethod() is already usable, with type "PAYMENT" and currencyCode "USD".
 */
package com.belravel.wallet.core.data.paymentmethod

import com.belravel.wallet.core.data.code.Code
import com.belravel.wallet.core.data.tendertype.TenderTypeObject

import java.io.Serializable
import java.math.BigDecimal

class PaymentMethod : Serializable {
    var id: String? = null
    var type: String = "PAYMENT"
    var hasStaticCode: Boolean = false
    var metaData: PaymentMethodMetaData? = null
    var codePath: String? = null
    var tenderType: TenderTypeObject? = null
    var amount: BigDecimal? = null
    var ephemeral: Boolean = false
    var paymentGateway: String = ""
    var backendService: String = ""
    var currencyCode: String? = "USD"
    var isActive: Boolean = false

    /**
     * Transient fields are left out of Java serialization and of Gson output, so they come back at
     * their defaults after a round trip.
     */
    @Transient
    var isExpanded: Boolean = false

    @Transient
    var paymentCode: Code? = null

    @Transient
    var showDetail: Boolean = false
}
