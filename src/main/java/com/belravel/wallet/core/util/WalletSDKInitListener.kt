/*
 * initWithAPIKey calls exactly one of these each time it is given a listener.
 */
package com.belravel.wallet.core.util

interface WalletSDKInitListener {
    fun onSuccess()
    fun onError()
}
