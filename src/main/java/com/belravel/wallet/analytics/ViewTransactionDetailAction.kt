/*
 * Analytics action of type WALLET_TRANSACTIONS_VIEW_DETAIL. Its minor value is the given
 * transaction's id, so a null transaction yields a null minor.
 */
package com.belravel.wallet.analytics

import com.belravel.wallet.core.data.transaction.Transaction

class ViewTransactionDetailAction(private val transaction: Transaction?) : WalletAction {
    override val actionType: String
        get() = WalletActionType.WALLET_TRANSACTIONS_VIEW_DETAIL.name
    override val actionMinor: String?
        get() = transaction?.id

    override fun toString() : String {
        return "Action {Type=$actionType, Minor=$actionMinor}"
    }
}
