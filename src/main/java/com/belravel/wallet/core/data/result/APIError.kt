package com.belravel.wallet.core.data.result

/**
 * A failed request: the HTTP code, a title and message for the dialog, and the server's error.
 * mMessage is never null, since OkHttp's Response.Builder rejects a null message.
 */
class APIError {
    var mCode: Int = 0
    var mTitle: String? = null
    var mMessage: String = "Something went wrong. Please try again."
    var mError: ErrorResponse? = null
}
