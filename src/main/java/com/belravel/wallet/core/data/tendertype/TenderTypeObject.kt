/*
 * One configured tender type: its type string, whether it may be added, its display data and an
 * optional amount.
 */
package com.belravel.wallet.core.data.tendertype

import java.io.Serializable
import java.math.BigDecimal

class TenderTypeObject : Serializable {
    var type: String? = null
    var canAdd: Boolean = false
    var metaData: TenderTypeMetaData? = null
    var amount: BigDecimal? = null
}
