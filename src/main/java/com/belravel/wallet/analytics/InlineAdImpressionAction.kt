/*
 * Analytics action for an inline ad impression. The minor is the ad's id, or null, and toString
 * also prints the public index field.
 */
package com.belravel.wallet.analytics

import com.belravel.wallet.ads.model.WalletInlineAd

class InlineAdImpressionAction(private val inlineAd : WalletInlineAd?, val index : Int) : WalletAction {
    override val actionType = WalletActionType.AD_INLINE_IMP.name
    override val actionMinor get() = inlineAd?.id

    override fun toString(): String {
        return "Action {Type=$actionType, Minor=$actionMinor, Index=$index}"
    }
}
