package com.belravel.wallet.ui.util

import android.view.View

import com.belravel.wallet.core.data.paymentmethod.PaymentMethod

import java.math.BigDecimal
import java.text.NumberFormat
import java.text.SimpleDateFormat
import java.util.Currency
import java.util.Date

/**
 * The amount in the given currency (USD when none), or "" when it cannot be formatted.
 */
fun formatAmount(amount: BigDecimal, currencyCode: String?): String {
    return try {
        val format = NumberFormat.getCurrencyInstance()
        format.currency = Currency.getInstance(currencyCode ?: "USD")
        format.format(amount)
    } catch (e: Exception) {
        ""
    }
}

/**
 * The epoch-millisecond timestamp in the default time zone, or "" when the pattern is invalid.
 */
fun formatDate(timestamp: Long, pattern: String): String {
    return try {
        SimpleDateFormat(pattern).format(Date(timestamp))
    } catch (e: Exception) {
        ""
    }
}

fun showView(view: View?) {
    view?.visibility = View.VISIBLE
}

fun hideView(view: View?) {
    view?.visibility = View.GONE
}

fun setViewInvisible(view: View?) {
    view?.visibility = View.INVISIBLE
}

/**
 * The name a payment method is listed under: its tender type's label, type, or its id.
 */
internal fun paymentMethodLabel(paymentMethod: PaymentMethod): String {
    return paymentMethod.tenderType?.metaData?.label ?: paymentMethod.tenderType?.type ?: paymentMethod.id ?: ""
}
