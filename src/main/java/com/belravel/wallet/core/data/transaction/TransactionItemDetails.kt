/*
 * Details of one transaction: its line items and the tender types used, either possibly null.
 */
package com.belravel.wallet.core.data.transaction

import com.belravel.wallet.core.data.tendertype.TenderTypeObject

class TransactionItemDetails {
    var lineItems: List<TransactionLineItem>? = null
    var tenderTypes: List<TenderTypeObject>? = null
}
