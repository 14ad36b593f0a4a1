/*
 * Read-only Serializable model of one transaction's amounts, tenders and metadata, plus transient
 * fields that let a row be marked as a header or an item.
 */
package com.belravel.wallet.core.data.transaction

import com.belravel.wallet.core.data.tendertype.TenderTypeObject

import java.io.Serializable
import java.math.BigDecimal

class Transaction : Serializable {

    val id: String = ""
    val backendService: String = ""
    val tenderTypes: List<TenderTypeObject> = listOf()
    val currencyCode: String = "USD"
    val timestamp: Long? = null
    val subTotalAmount: BigDecimal? = null
    val taxAmount: BigDecimal? = null
    val tipAmount: BigDecimal? = null
    val discountAmount: BigDecimal? = null
    val amount: BigDecimal? = null
    val remainingAmount: BigDecimal? = null
    val metaData: TransactionMetaData? = null
    val referenceId: String? = null
    val location: String = ""

    @Transient
    var HEADER: String = "HEADER"

    @Transient
    var ITEM: String = "ITEM"

    /**
     * This is set from ITEM, which is declared and initialised above it, so a new Transaction
     * starts with itemType "ITEM" until a caller changes it.
     */
    @Transient
    var itemType: String = ITEM

    @Transient
    var headerTitle: String? = ""

    @Transient
    var isExpanded: Boolean = false

}
