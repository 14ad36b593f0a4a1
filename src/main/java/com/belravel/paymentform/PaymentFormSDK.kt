package com.belravel.paymentform

import android.content.Context
import android.content.Intent

object PaymentFormSDK {
    /**
     * The extra under which the form returns its PaymentInformation.
     */
    const val KEY_PAYMENT_INFORMATION = "com.belravel.paymentform.key.payment.information"
    internal const val KEY_FIELDS = "com.belravel.paymentform.key.fields"

    internal var actionBarTextColor = 0
        private set
    internal var actionBarColor = 0
        private set

    enum class PaymentInformationField {
        CardholderName,
        Expiration,
        CVV,
        PostalCode
    }

    fun setActionBarTextColor(color: Int) {
        actionBarTextColor = color
    }

    fun setActionBarColor(color: Int) {
        actionBarColor = color
    }

    /**
     * The card-entry screen asking for the card number and the given fields.
     */
    fun getIntent(context: Context?, fields: List<PaymentInformationField>): Intent {
        return Intent(context, PaymentFormActivity::class.java)
            .putExtra(KEY_FIELDS, ArrayList(fields))
    }
}
