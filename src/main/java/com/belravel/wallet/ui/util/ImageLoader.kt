package com.belravel.wallet.ui.util

import android.content.Context
import android.widget.ImageView

import com.squareup.picasso.Picasso

/**
 * Loads logos into image views through the wallet's own Picasso instance.
 */
class ImageLoader private constructor() {
    private var picasso: Picasso? = null

    /**
     * A null or empty url leaves the view as it is.
     */
    fun loadImageFromUrl(context: Context, url: String?, imageView: ImageView) {
        if (url.isNullOrEmpty()) return
        val loader = picasso ?: Picasso.Builder(context.applicationContext).build().also { picasso = it }
        loader.load(url).into(imageView)
    }

    companion object {
        private val instance = ImageLoader()

        fun getInstance(): ImageLoader = instance
    }
}
