package com.belravel.wallet.ads.views

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/**
 * The view an ad is shown in.
 */
class WalletAdView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs)
