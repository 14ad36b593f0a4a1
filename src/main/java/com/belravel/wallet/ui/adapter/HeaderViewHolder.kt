/*
 * Holds the header row's label and copies a row's header text into it; a null header text leaves
 * whatever text the recycled view already showed.
 */
package com.belravel.wallet.ui.adapter

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.belravel.wallet.ui.R

class HeaderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    private val mHeaderLabel: TextView = itemView.findViewById(R.id.wallet_header_label)

    fun bind(row: AddPaymentMethodAdapter.AdapterRow) {
        row.headerText?.also { headerText ->
            mHeaderLabel.text = headerText
        }
    }
}
