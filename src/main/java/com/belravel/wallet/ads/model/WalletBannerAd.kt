/*
 * Holds only the identifier of a banner ad, which starts null.
 */
package com.belravel.wallet.ads.model

class WalletBannerAd {
    var id: String? = null
}
