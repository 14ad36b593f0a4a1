/*
 * Serializable holder for a transaction's display text, null when unset.
 */
package com.belravel.wallet.core.data.transaction

import java.io.Serializable

class TransactionMetaData : Serializable {
    var displayText: String? = null
}
