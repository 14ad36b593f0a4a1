/*
 * Serializable contract for a tracked page: a required type string and an optional minor value.
 */
package com.belravel.wallet.analytics

import java.io.Serializable

interface WalletPage : Serializable {
    val pageType: String

    /**
     * Optional secondary value
     */
    val pageMinor: String?
}
