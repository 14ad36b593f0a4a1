/*
 * Analytics action of type AD_SPO_BAR_IMP. The minor value is the sponsor ad's id and is null if
 * the ad is null.
 */
package com.belravel.wallet.analytics

import com.belravel.wallet.ads.model.WalletSponsorAd

class SponsorBarAdImpressionAction(private val sponsorAd: WalletSponsorAd?) : WalletAction {
    override val actionType: String
        get() = WalletActionType.AD_SPO_BAR_IMP.name
    override val actionMinor: String?
        get() = sponsorAd?.id

    override fun toString() : String {
        return "Action {Type=$actionType, Minor=$actionMinor}"
    }
}
