/*
 * Builds a horizontal row in code: quantity, then name, then price. Quantity and price take their
 * text's width and the name takes the space between them. Each setter sets the text of one view.
 */
package com.belravel.wallet.ui.util

import android.content.Context
import android.widget.LinearLayout
import android.widget.TextView

/**
 * One line item of a transaction: quantity, name and price in a row.
 */
class LineItemDetailLayout(context: Context) : LinearLayout(context) {
    private val quantityView = TextView(context)
    private val nameView = TextView(context)
    private val priceView = TextView(context)

    init {
        orientation = HORIZONTAL
        addView(quantityView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        // Zero width with weight 1 gives the name only the room left after quantity and price are
        // measured, so a long name cannot push the price off the row.
        addView(nameView, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        addView(priceView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
    }

    fun setItemName(name: String?) {
        nameView.text = name
    }

    fun setItemQuantity(quantity: String) {
        quantityView.text = quantity
    }

    fun setItemPrice(price: String) {
        priceView.text = price
    }
}
