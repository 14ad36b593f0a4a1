package com.belravel.wallet.core.data.code

import java.io.Serializable

class Code : Serializable {
    /**
     * @see CodeFormatType
     */
    val codeFormat: String = CodeFormatType.QR_CODE.name
    val code: String = ""

    /**
     * A number that represents the minimum time before a status check should be performed
     */
    val pollingFrequency: Long? = 0

    /**
     * A Boolean flag that indicates if the current code requires polling to check the transaction status
     */
    val requiresPolling: Boolean = false

    /**
     * A unix timestamp
     * A non-null value represents the time at which the current code will expire.
     */
    val expirationTime: Long? = null

    val codeDisclaimer: String? = null

    /**
     * A Boolean flag that indicates if the current code requires the UI to request a new code before the code expires.
     */
    val requiresRefresh: Boolean = false

    /**
     * A number that represents the minimum time before the UI should request a new code
     */
    val refreshFrequency: Long? = pollingFrequency

    /**
     * A null expirationTime means the code never expires. A code whose expiration equals the
     * current time still counts as valid.
     */
    fun isExpired() : Boolean {
        val expiration = expirationTime
        // This compares against epoch milliseconds, so expirationTime must be given in
        // milliseconds, not seconds.
        return expiration != null && System.currentTimeMillis() > expiration
    }
}
