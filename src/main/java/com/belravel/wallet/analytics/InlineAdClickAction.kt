/*
 * Analytics action for an inline ad click. The minor is the ad's id, and the public index is added
 * to toString, e.g. "Index=2".
 */
package com.belravel.wallet.analytics

import com.belravel.wallet.ads.model.WalletInlineAd

class InlineAdClickAction(private val inlineAd : WalletInlineAd?, val index : Int) : WalletAction {
    override val actionType = WalletActionType.AD_INLINE_CLICK.name
    override val actionMinor get() = inlineAd?.id

    override fun toString(): String {
        return "Action {Type=$actionType, Minor=$actionMinor, Index=$index}"
    }
}
