/*
 * One transaction line: title, quantity (zero if unset), total amount and currency code.
 */
package com.belravel.wallet.core.data.transaction

import java.math.BigDecimal

class TransactionLineItem {
    var title: String? = null
    var quantity: Int = 0
    var totalAmount: BigDecimal? = null
    var currencyCode: String? = null
}
