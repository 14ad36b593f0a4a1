/*
 * Analytics action for a banner ad impression. The minor is the banner ad's id, or null when the
 * ad is null.
 */
package com.belravel.wallet.analytics

import com.belravel.wallet.ads.model.WalletBannerAd

class BannerAdImpressionAction (private val bannerAd : WalletBannerAd?) : WalletAction {
    override val actionType = WalletActionType.AD_BAN_IMP.name
    override val actionMinor get() = bannerAd?.id

    override fun toString(): String {
        return "Action {Type=$actionType, Minor=$actionMinor}"
    }
}
