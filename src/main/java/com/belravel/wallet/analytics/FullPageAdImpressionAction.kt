/*
 * Analytics action for a full-page ad impression. The minor is the full-page ad's id, or null when
 * no ad was given.
 */
package com.belravel.wallet.analytics

import com.belravel.wallet.ads.model.WalletFullPageAd

class FullPageAdImpressionAction(private val fullPageAd : WalletFullPageAd?) : WalletAction {
    override val actionType = WalletActionType.AD_FULL_PAGE_IMP.name
    override val actionMinor get() = fullPageAd?.id

    override fun toString(): String {
        return "Action {Type=$actionType, Minor=$actionMinor}"
    }
}
