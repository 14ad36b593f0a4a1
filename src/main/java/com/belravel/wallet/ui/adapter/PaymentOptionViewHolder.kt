/*
 * Shows one payment-method or additional-action row as either a logo or a text label, and reports
 * taps on its container to the listener given at construction. bind checks the row's type. A
 * payment method prefers its tender type's logo URL, falls back to the label, and otherwise shows
 * neither. An additional action always shows its label. Header rows leave the holder untouched.
 */
package com.belravel.wallet.ui.adapter

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.belravel.wallet.ui.R
import com.belravel.wallet.ui.util.ImageLoader
import com.belravel.wallet.ui.util.OnItemClickListener
import com.belravel.wallet.ui.util.hideView
import com.belravel.wallet.ui.util.setViewInvisible
import com.belravel.wallet.ui.util.showView

class PaymentOptionViewHolder(
    itemView: View,
    listener: OnItemClickListener<AddPaymentMethodAdapter.AdapterRow>?
) : RecyclerView.ViewHolder(itemView) {

    private val mPaymentMethodLabelView: TextView = itemView.findViewById(R.id.wallet_add_payment_method_label_view)
    private val mPaymentMethodLogoView: ImageView = itemView.findViewById(R.id.wallet_add_payment_method_logo_view)
    private val mPaymentMethodContainer: LinearLayout = itemView.findViewById(R.id.wallet_add_payment_method_container)

    /**
     * Fixed at construction, so a null listener makes taps do nothing.
     */
    private var mListener: OnItemClickListener<AddPaymentMethodAdapter.AdapterRow>? = listener

    fun bind(row: AddPaymentMethodAdapter.AdapterRow) {
        if (row.rowType() == AddPaymentMethodAdapter.AdapterRow.RowType.PAYMENT_METHOD_ADD) {
            row.paymentMethod?.also { paymentMethod ->
                val logoUrl = paymentMethod.tenderType?.metaData?.logoUrl
                // A logo URL wins over the label: with a non-empty URL, the label is made
                // invisible even when label text exists.
                if (logoUrl.isNullOrEmpty()) {
                    val label = paymentMethod.tenderType?.metaData?.label
                    // For example, no logo URL with label "Card" shows the text Card and hides the
                    // logo, while no URL and no label shows neither view.
                    if (label.isNullOrEmpty()) {
                        setViewInvisible(mPaymentMethodLabelView)
                        hideView(mPaymentMethodLogoView)
                    } else {
                        showView(mPaymentMethodLabelView)
                        hideView(mPaymentMethodLogoView)
                        mPaymentMethodLabelView.text = paymentMethod.tenderType?.metaData?.label
                    }
                } else {
                    showView(mPaymentMethodLogoView)
                    setViewInvisible(mPaymentMethodLabelView)
                    ImageLoader
                        .getInstance()
                        .loadImageFromUrl(
                            mPaymentMethodLogoView.context,
                            paymentMethod.tenderType?.metaData?.logoUrl?.trim(),
                            mPaymentMethodLogoView
                        )
                }

                // Each bind replaces the previous listener, so a recycled view reports the row it
                // was most recently bound to.
                mPaymentMethodContainer.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        mListener?.onItemClick(row)
                    }
                })
            }
        } else if (row.rowType() == AddPaymentMethodAdapter.AdapterRow.RowType.ADDITIONAL_ACTION) {
            row.additionalAction?.also { additionalAction ->
                showView(mPaymentMethodLabelView)
                hideView(mPaymentMethodLogoView)
                mPaymentMethodLabelView.text = additionalAction.label

                mPaymentMethodContainer.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        mListener?.onItemClick(row)
                    }
                })
            }
        }
    }
}
