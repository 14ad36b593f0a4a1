/*
 * Two constants that tell a QR-code format from a plain text format.
 */
package com.belravel.wallet.core.data.code

enum class CodeFormatType {
    QR_CODE,
    TEXT
}
