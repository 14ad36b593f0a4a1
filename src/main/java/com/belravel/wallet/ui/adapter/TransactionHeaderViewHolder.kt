/*
 * Binds a header row of the transactions list by showing the day title that withDayHeaders stored
 * in that row's Transaction.
 */
package com.belravel.wallet.ui.adapter

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.belravel.wallet.core.data.transaction.Transaction
import com.belravel.wallet.ui.R

class TransactionHeaderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    private val mHeaderLabel: TextView = itemView.findViewById(R.id.wallet_header_label)

    fun bind(transaction: Transaction) {
        mHeaderLabel.text = transaction.headerTitle
    }
}
