/*
 * Holds only the identifier of a sponsor ad, starting null.
 */
package com.belravel.wallet.ads.model

class WalletSponsorAd {
    var id: String? = null
}
