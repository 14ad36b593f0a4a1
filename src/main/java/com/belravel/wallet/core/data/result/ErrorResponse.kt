/*
 * Nested in APIError as mError; holds the server's message, possibly null.
 */
package com.belravel.wallet.core.data.result

class ErrorResponse {
    var message: String? = null
}
