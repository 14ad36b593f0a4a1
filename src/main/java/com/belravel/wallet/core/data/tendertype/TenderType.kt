package com.belravel.wallet.core.data.tendertype

/**
 * OPENLOOP marks card tender types, which are entered through the payment form.
 */
enum class TenderType {
    OPENLOOP,
    CLOSEDLOOP
}
