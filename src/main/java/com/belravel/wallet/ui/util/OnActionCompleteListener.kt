/*
 * A callback that receives the single result of a finished action.
 */
package com.belravel.wallet.ui.util

interface OnActionCompleteListener<T> {
    fun onActionComplete(t: T)
}
