/*
 * Holds only the identifier of a full-page ad, starting null.
 */
package com.belravel.wallet.ads.model

class WalletFullPageAd {
    var id: String? = null
}
