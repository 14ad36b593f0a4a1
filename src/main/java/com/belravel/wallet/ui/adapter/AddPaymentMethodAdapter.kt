/*
 * Feeds a RecyclerView with a list of header, payment-method and additional-action rows. Each
 * AdapterRow derives its RowType from which of its fields is set. getItemViewType reports that
 * type's int, and onCreateViewHolder maps the int back to choose a HeaderViewHolder or a
 * PaymentOptionViewHolder, whose bind then fills the views from the row. The click listener is
 * handed to each PaymentOptionViewHolder when it is created, so setClickListener has to run before
 * holders are built for them to report clicks.
 */
package com.belravel.wallet.ui.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.belravel.wallet.core.data.paymentmethod.PaymentMethod
import com.belravel.wallet.core.data.tendertype.TenderTypeMetaData
import com.belravel.wallet.ui.R
import com.belravel.wallet.ui.util.OnItemClickListener

class AddPaymentMethodAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Read by getItemCount, getItemViewType and onBindViewHolder, and replaced as a whole by
     * setData.
     */
    private var rows: List<AdapterRow> = listOf()
    private var clickListener: OnItemClickListener<AdapterRow>? = null

    class AdapterRow {
        enum class RowType(val value: Int) {
            HEADER(1),
            PAYMENT_METHOD_ADD(2),
            ADDITIONAL_ACTION(3);

            companion object {
                /**
                 * Reverse lookup from the int view type; get returns null for an int that no
                 * RowType carries, such as 0.
                 */
                private val map = values().associateBy(RowType::value)
                fun get(value: Int) = map[value]
            }
        }

        var headerText: String? = null
        var paymentMethod: PaymentMethod? = null
        var additionalAction: TenderTypeMetaData.AdditionalAction? = null

        constructor(
            headerText: String?,
            paymentMethod: PaymentMethod?,
            additionalAction: TenderTypeMetaData.AdditionalAction?
        ) {
            this.headerText = headerText
            this.paymentMethod = paymentMethod
            this.additionalAction = additionalAction
        }

        constructor(headerText: String) {
            this.headerText = headerText
        }

        constructor(paymentMethod: PaymentMethod) {
            this.paymentMethod = paymentMethod
        }

        constructor(additionalAction: TenderTypeMetaData.AdditionalAction) {
            this.additionalAction = additionalAction
        }

        /**
         * Precedence is additionalAction, then paymentMethod, else HEADER. A row with both set
         * counts as ADDITIONAL_ACTION, and a row with all three fields null counts as HEADER.
         */
        fun rowType(): RowType {
            return when {
                additionalAction != null -> RowType.ADDITIONAL_ACTION
                paymentMethod != null -> RowType.PAYMENT_METHOD_ADD
                else -> RowType.HEADER
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val rowType: AdapterRow.RowType? = AdapterRow.RowType.get(viewType)
        return when {
            rowType == AdapterRow.RowType.HEADER -> {
                val headerView = LayoutInflater.from(parent.context)
                    .inflate(R.layout.wallet_item_header, parent, false)
                HeaderViewHolder(headerView)
            }
            rowType == AdapterRow.RowType.PAYMENT_METHOD_ADD -> {
                val addPaymentMethodView = LayoutInflater.from(parent.context)
                    .inflate(R.layout.wallet_item_add_payment_method, parent, false)
                PaymentOptionViewHolder(addPaymentMethodView, clickListener)
            }
            // Additional actions reuse the payment-method layout and holder;
            // PaymentOptionViewHolder.bind tells the two apart by rowType.
            rowType == AdapterRow.RowType.ADDITIONAL_ACTION -> {
                val additionalActionView = LayoutInflater.from(parent.context)
                    .inflate(R.layout.wallet_item_add_payment_method, parent, false)
                PaymentOptionViewHolder(additionalActionView, clickListener)
            }
            else -> {
                // Reached only when the view type maps to no RowType.
                throw IllegalArgumentException()
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val row = rows[position]
        if (holder is PaymentOptionViewHolder) {
            holder.bind(row)
        } else if(holder is HeaderViewHolder) {
            holder.bind(row)
        }
    }

    override fun getItemCount(): Int {
        return rows.size
    }

    override fun getItemViewType(position: Int): Int {
        return rows[position].rowType().value
    }

    /**
     * Keeps a reference to the caller's list rather than a copy.
     */
    fun setData(list: List<AdapterRow>) {
        this.rows = list
    }

    /**
     * Holders created before this call keep the listener they were built with, because
     * onCreateViewHolder passes the value current at creation time.
     */
    fun setClickListener(listener: OnItemClickListener<AdapterRow>) {
        this.clickListener = listener
    }
}
