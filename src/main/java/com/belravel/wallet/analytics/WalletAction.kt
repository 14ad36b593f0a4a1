/*
 * Contract for a tracked action: a required type string plus an optional minor value.
 */
package com.belravel.wallet.analytics

interface WalletAction {
    val actionType: String

    /**
     * Optional secondary value
     */
    val actionMinor: String?
}
