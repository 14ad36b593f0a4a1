/*
 * Builds a card-entry form in code. The form is a vertical column with the card number input
 * first, then each optional input the launching intent lists, in a fixed order, then an OK button.
 * Every input is stored in a key-to-view map, which submit reads to validate the entries and to
 * fill the PaymentInformation handed back to the caller.
 */
package com.belravel.paymentform

import android.app.Activity
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.InputType
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout

import com.belravel.paymentform.PaymentFormSDK.PaymentInformationField
import com.belravel.paymentform.data.model.PaymentInformation

/**
 * Asks for a card number and the requested fields, and returns them as a PaymentInformation with
 * RESULT_OK. Back returns RESULT_CANCELED.
 */
class PaymentFormActivity : Activity() {
    /**
     * Holds only the inputs actually added, so a key for an unrequested field looks up as null.
     */
    private val inputs = HashMap<String, EditText>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        actionBar?.setBackgroundDrawable(ColorDrawable(PaymentFormSDK.actionBarColor))
        title = SpannableString("Payment").apply { setSpan(ForegroundColorSpan(PaymentFormSDK.actionBarTextColor), 0, length, 0) }
        // A missing or wrongly typed extra gives an empty list, which leaves only the card number
        // input.
        @Suppress("UNCHECKED_CAST")
        val fields = intent.getSerializableExtra(PaymentFormSDK.KEY_FIELDS) as? List<PaymentInformationField> ?: emptyList()

        val layout = LinearLayout(this).apply { orientation = LinearLayout.VERTICAL }
        addInput(layout, "cardNumber", "Card number", InputType.TYPE_CLASS_NUMBER)
        if (PaymentInformationField.CardholderName in fields) addInput(layout, "cardholderName", "Cardholder name", InputType.TYPE_CLASS_TEXT)
        if (PaymentInformationField.Expiration in fields) addInput(layout, "expiration", "MM/YY", InputType.TYPE_CLASS_DATETIME)
        if (PaymentInformationField.CVV in fields) addInput(layout, "cvv", "CVV", InputType.TYPE_CLASS_NUMBER)
        if (PaymentInformationField.PostalCode in fields) addInput(layout, "postalCode", "Postal code", InputType.TYPE_CLASS_TEXT)
        layout.addView(Button(this).apply {
            text = "OK"
            setOnClickListener { submit() }
        })
        setContentView(layout)
    }

    private fun addInput(layout: LinearLayout, key: String, hint: String, type: Int) {
        val input = EditText(this)
        input.hint = hint
        input.inputType = type
        input.tag = key
        inputs[key] = input
        layout.addView(input)
    }

    private fun value(key: String) = inputs[key]?.text?.toString()?.trim()

    /**
     * Marks every empty or invalid field with an error and returns only when all are valid.
     */
    private fun submit() {
        var valid = true
        // Spaces are stripped first, so "1234 5678 9012" counts as 12 digits and passes.
        val number = value("cardNumber")?.replace(" ", "") ?: ""
        if (!number.matches(Regex("\\d{12,19}"))) valid = error("cardNumber")
        // Every other added input must be non-empty; unrequested fields are absent from the map
        // and skipped.
        inputs.keys.filter { it != "cardNumber" && value(it).isNullOrEmpty() }.forEach { valid = error(it) }
        val expiration = value("expiration")?.split("/")
        // Checked only when the field is shown: "12/27" passes, while "1227" or "12/ab" fails.
        if (expiration != null && (expiration.size != 2 || expiration.any { it.toIntOrNull() == null })) valid = error("expiration")
        // All failures are marked before returning, so each bad field shows its error at once.
        if (!valid) return

        val information = PaymentInformation().apply {
            cardNumber = number
            cardholderName = value("cardholderName")
            expirationMonth = expiration?.get(0)
            expirationYear = expiration?.get(1)
            cvv = value("cvv")
            postalCode = value("postalCode")
        }
        setResult(RESULT_OK, Intent().putExtra(PaymentFormSDK.KEY_PAYMENT_INFORMATION, information))
        finish()
    }

    /**
     * Always false, so a caller can mark the field and clear valid in one assignment.
     */
    private fun error(key: String): Boolean {
        inputs[key]?.error = "Invalid"
        return false
    }
}
