/*
 * Analytics action for a banner ad click. The minor is the banner ad's id, read on each access, or
 * null without an ad.
 */
package com.belravel.wallet.analytics

import com.belravel.wallet.ads.model.WalletBannerAd

class BannerAdClickAction(private val bannerAd : WalletBannerAd?) : WalletAction {
    override val actionType = WalletActionType.AD_BAN_CLICK.name
    override val actionMinor get() = bannerAd?.id

    override fun toString(): String {
        return "Action {Type=$actionType, Minor=$actionMinor}"
    }
}
