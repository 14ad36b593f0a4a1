/*
 * Handles a tap on a wallet ad. Web links open in a Custom Tab tinted with the wallet SDK's
 * primary color, and any other scheme goes to an installed app that can view it.
 */
package com.belravel.wallet.ads.util

import android.content.Context
import android.content.Intent
import android.net.Uri

import androidx.browser.customtabs.CustomTabsIntent

import com.belravel.wallet.ads.views.WalletAdView
import com.belravel.wallet.ui.WalletSDKManager

object WalletAdsUtils {
        fun performAdClick(
            context: Context,
            adView: WalletAdView?,
            clickthroughUrl: String?
        ){
            // A null or empty clickthrough URL ends the click without opening anything.
            if(clickthroughUrl.isNullOrEmpty()) return
            val uri = Uri.parse(clickthroughUrl) ?: return

            // Web links open in a custom tab, anything else goes to an app that can handle it
            if(uri.scheme?.startsWith("http") == true){
                CustomTabsIntent.Builder().apply {
                    setToolbarColor(WalletSDKManager.getInstance().getPrimaryColor())
                }.build().launchUrl(context, uri)
            } else {
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(clickthroughUrl))
                // The handler is checked first because startActivity throws
                // ActivityNotFoundException when no activity matches the intent.
                if (intent.resolveActivity(context.packageManager) != null) {
                    context.startActivity(intent);
                }
            }
        }
}
