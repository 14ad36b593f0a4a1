/*
 * Analytics action for a rendered code. Unlike the others, the minor is the Code object's code
 * value rather than an id, or null.
 */
package com.belravel.wallet.analytics

import com.belravel.wallet.core.data.code.Code

class RenderedCodeAction (private val code : Code?) : WalletAction {
    override val actionType = WalletActionType.WALLET_RENDERED_CODE.name
    override val actionMinor get() = code?.code

    override fun toString(): String {
        return "Action {Type=$actionType, Minor=$actionMinor}"
    }
}
