/*
 * Analytics action for a full-page ad click. The minor is the full-page ad's id, or null when no
 * ad was given.
 */
package com.belravel.wallet.analytics

import com.belravel.wallet.ads.model.WalletFullPageAd

class FullPageClickAction(private val fullPageAd : WalletFullPageAd?) : WalletAction {
    override val actionType = WalletActionType.AD_FULL_PAGE_CLICK.name
    override val actionMinor get() = fullPageAd?.id

    override fun toString(): String {
        return "Action {Type=$actionType, Minor=$actionMinor}"
    }
}
