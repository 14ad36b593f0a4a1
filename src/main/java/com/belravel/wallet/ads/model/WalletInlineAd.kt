/*
 * Holds only the identifier of an inline ad, starting null.
 */
package com.belravel.wallet.ads.model

class WalletInlineAd {
    var id: String? = null
}
