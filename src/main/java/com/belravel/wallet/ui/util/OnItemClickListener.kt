package com.belravel.wallet.ui.util

/**
 * Implementers override the form their list calls; both do nothing by default.
 */
interface OnItemClickListener<T> {
    fun onItemClick(item: T) {}

    fun onItemClicked(item: T, position: Int) {}
}
