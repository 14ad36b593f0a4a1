/*
 * Builds a horizontal row with a fixed-size logo and a price that fills the rest of the width. The
 * logo loads through the shared ImageLoader, and the price is set as text.
 */
package com.belravel.wallet.ui.util

import android.content.Context
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

/**
 * One tender type that paid a transaction: its logo and the amount it paid.
 */
class TenderTypeDetailLayout(context: Context) : LinearLayout(context) {
    private val logoView = ImageView(context)
    private val priceView = TextView(context)

    init {
        orientation = HORIZONTAL
        logoView.scaleType = ImageView.ScaleType.FIT_CENTER
        // The size is 200 by 100 pixels, not dp, and FIT_CENTER scales the logo to fit inside it
        // while keeping its aspect ratio.
        addView(logoView, LayoutParams(200, 100))
        addView(priceView, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
    }

    fun setImageUrl(url: String?) {
        // The url is trimmed first, so a blank url becomes empty and ImageLoader leaves the logo
        // unchanged.
        ImageLoader.getInstance().loadImageFromUrl(context, url?.trim(), logoView)
    }

    fun setItemPrice(price: String) {
        priceView.text = price
    }
}
