/*
 * Binds a list of wallet transactions into a RecyclerView as header rows and transaction rows,
 * where each transaction row switches between a collapsed summary and an expanded view with
 * amounts, line items and tender types. The caller gives rows through setTransactionList. A tap
 * records the row in currentPos and forwards the transaction to the click listener. The caller
 * then passes that transaction's fetched details to setTransactionDetails, which stores them
 * adapter-wide, collapses the row last bound as expanded (prevPos) and rebinds the tapped row.
 * Because details and tenderTypes are single adapter fields, every row bound as expanded draws the
 * same line items and tender types.
 */
package com.belravel.wallet.ui.adapter

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.belravel.wallet.core.data.tendertype.TenderTypeObject
import com.belravel.wallet.core.data.transaction.Transaction
import com.belravel.wallet.core.data.transaction.TransactionItemDetails
import com.belravel.wallet.core.data.transaction.TransactionLineItem
import com.belravel.wallet.ui.R
import com.belravel.wallet.ui.util.ImageLoader
import com.belravel.wallet.ui.util.LineItemDetailLayout
import com.belravel.wallet.ui.util.OnItemClickListener
import com.belravel.wallet.ui.util.TenderTypeDetailLayout
import com.belravel.wallet.ui.util.formatAmount
import com.belravel.wallet.ui.util.formatDate
import com.belravel.wallet.ui.util.hideView
import com.belravel.wallet.ui.util.showView

import java.math.BigDecimal

/**
 * Each position maps to one of two row kinds, and each kind has its own holder class.
 */
class WalletTransactionsAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var mTransactions : List<Transaction> = ArrayList()
    private var mTransactionClickListener: OnItemClickListener<Transaction>? = null
    /**
     * A row whose itemType matches its own HEADER value gets HEADER_VIEW_TYPE, and every other row
     * gets ITEM_VIEW_TYPE.
     */
    private val HEADER_VIEW_TYPE = 1
    private val ITEM_VIEW_TYPE = 2

    /**
     * prevPos is the adapter position of the row most recently bound in expanded state.
     * setTransactionList resets it to -1, and it starts at 0 before any list is given.
     */
    private var prevPos = 0
    /**
     * currentPos is the position of the last tapped row, or -1 until a row is tapped. collapseList
     * never collapses this row.
     */
    private var currentPos = -1
    /**
     * Both lists belong to the adapter, not to a transaction, so they are drawn into whichever
     * rows are bound expanded.
     */
    private var details: List<TransactionLineItem> = emptyList()
    private var tenderTypes: List<TenderTypeObject> = emptyList()

    /**
     * Item holders receive the listener when they are created. Holders built before
     * setTransactionClickListener is called keep the listener they had, which may be null.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        return if (viewType == HEADER_VIEW_TYPE) {
            val view =
                LayoutInflater.from(parent.context).inflate(R.layout.wallet_item_transaction_header, parent, false)
            TransactionHeaderViewHolder(view)
        }
        else {
            val view =
                LayoutInflater.from(parent.context).inflate(R.layout.wallet_item_transaction, parent, false)
            TransactionItemViewHolder(view, mTransactionClickListener)
        }
    }

    override fun getItemCount(): Int {
        if(mTransactions.isNotEmpty()) return mTransactions.size

        return 0
    }

    /**
     * The -1 result is reached only when the list is empty, and then getItemCount is 0, so
     * RecyclerView does not ask for a type.
     */
    override fun getItemViewType(position: Int): Int {
        if(mTransactions.isEmpty()) return -1

        val data = mTransactions[position]
        return if (data.itemType.isNotEmpty() && data.itemType == data.HEADER) {
            HEADER_VIEW_TYPE
        } else {
            ITEM_VIEW_TYPE
        }
    }

    /**
     * The holder's class, picked by getItemViewType, decides which bind runs. An empty list binds
     * nothing.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if(mTransactions.isNotEmpty()) {
            if (holder is TransactionHeaderViewHolder)
                holder.bind(mTransactions[position])
            else if (holder is TransactionItemViewHolder)
                holder.bind(mTransactions[position])
        }
    }

    /**
     * The list is held by reference and every row is redrawn. No row of the new list is yet bound
     * as expanded.
     */
    fun setTransactionList(data: List<Transaction>) {
        mTransactions = data
        // The reset keeps collapseList from indexing into the new list with a position from the
        // old one. For example, if prevPos was 7 and the new list has 3 rows, mTransactions[7]
        // would throw.
        prevPos = -1
        notifyDataSetChanged()
    }

    /**
     * Only holders created after this call get the listener, because onCreateViewHolder passes it
     * in at construction.
     */
    fun setTransactionClickListener(listener: OnItemClickListener<Transaction>) {
        mTransactionClickListener = listener
    }

    /**
     * A null lineItems or tenderTypes clears the stored list, so no row shows another
     * transaction's details.
     */
    fun setTransactionDetails(details: TransactionItemDetails?, transaction: Transaction) {
        this.details = details?.lineItems ?: ArrayList()
        this.tenderTypes = details?.tenderTypes ?: ArrayList()
        // The previous expanded row is collapsed before the tapped row is redrawn. This way the
        // newly stored details are not drawn into the old row on its next bind.
        collapseList()
        notifyItemChanged(mTransactions.indexOf(transaction))
    }

    /**
     * Worked case: row 2 was bound expanded, so prevPos is 2, and then row 5 is tapped, so
     * currentPos is 5. Row 2 gets isExpanded = false and is rebound collapsed. If row 5 is later
     * bound expanded, prevPos becomes 5. If the tapped row is already prevPos, nothing is
     * collapsed.
     */
    private fun collapseList() {
        // prevPos is -1 until a row of the current list is bound as expanded.
        if(mTransactions.isNotEmpty() && prevPos != -1 && prevPos != currentPos) {
            if(mTransactions[prevPos] != null)
                mTransactions[prevPos].isExpanded = false

            notifyItemChanged(prevPos)
        }
    }

    /**
     * Declared inner so that bind and the tap handlers can write the adapter's prevPos and
     * currentPos, and so that the expanded view can read the adapter's details and tenderTypes.
     */
    inner class TransactionItemViewHolder(itemView: View,
                                          listener: OnItemClickListener<Transaction>?) : RecyclerView.ViewHolder(itemView) {

        /**
         * A null listener hides both toggle icons. Taps still update currentPos but reach no one.
         */
        private val mListener = listener

        /**
         * One item layout holds both states. Each bind shows exactly one of mCollapsedLayout or
         * mExpandedLayout and hides the other.
         */
        private val mCollapsedLayout = itemView.findViewById<View>(R.id.wallet_transaction_collapsed_view)
        private val mCollapsedLocation = mCollapsedLayout.findViewById(R.id.wallet_transaction_collapsed_location) as TextView
        private val mCollapsedLogo = mCollapsedLayout.findViewById(R.id.wallet_transaction_collapsed_logo_container) as LinearLayout
        private val mCollapsedAmount = mCollapsedLayout.findViewById(R.id.wallet_transaction_collapsed_amount) as TextView
        private val mCollapsedTime = mCollapsedLayout.findViewById(R.id.wallet_transaction_collapsed_time) as TextView
        private val mExpandIcon = mCollapsedLayout.findViewById(R.id.wallet_transaction_expand_icon) as ImageView

        private val mExpandedLayout = itemView.findViewById<View>(R.id.wallet_transaction_expanded_view)
        private val mExpandedLocation = mExpandedLayout.findViewById(R.id.wallet_transaction_expanded_location) as TextView
        private val mExpandedLogo = mExpandedLayout.findViewById(R.id.wallet_transaction_expanded_logo_container) as LinearLayout
        private val mExpandedAmount = mExpandedLayout.findViewById(R.id.wallet_transaction_expanded_amount) as TextView
        private val mExpandedInfoLabel = mExpandedLayout.findViewById(R.id.wallet_transaction_info_label) as TextView
        private val mCollapseIcon = mExpandedLayout.findViewById(R.id.wallet_transaction_collapse_icon) as ImageView

        // Transaction Detail Section
        private val mDetailLayout = mExpandedLayout.findViewById<View>(R.id.wallet_transaction_details_container) as LinearLayout
        private val mSubTotalLayout = mDetailLayout.findViewById(R.id.wallet_transaction_subtotal_container) as LinearLayout
        private val mSubTotalAmount = mDetailLayout.findViewById(R.id.wallet_transaction_subtotal_amount) as TextView
        private val mTotalLayout = mDetailLayout.findViewById(R.id.wallet_transaction_total_container) as LinearLayout
        private val mTotalAmount = mDetailLayout.findViewById(R.id.wallet_transaction_total_amount) as TextView
        private val mTaxLayout = mDetailLayout.findViewById(R.id.wallet_transaction_tax_container) as LinearLayout
        private val mTaxAmount = mDetailLayout.findViewById(R.id.wallet_transaction_tax_amount) as TextView
        private val mTipLayout = mDetailLayout.findViewById(R.id.wallet_transaction_tip_container) as LinearLayout
        private val mTipAmount = mDetailLayout.findViewById(R.id.wallet_transaction_tip_amount) as TextView
        private val mRemainingLayout = mDetailLayout.findViewById(R.id.wallet_transaction_remaining_amount_container) as LinearLayout
        private val mRemainingAmount = mDetailLayout.findViewById(R.id.wallet_transaction_remaining_amount) as TextView
        private val mDiscountLayout = mDetailLayout.findViewById(R.id.wallet_transaction_discount_container) as LinearLayout
        private val mDiscountAmount = mDetailLayout.findViewById(R.id.wallet_transaction_discount_amount) as TextView

        /**
         * These two containers are filled from the adapter's details and tenderTypes, not from the
         * bound transaction.
         */
        private val mLineItemsLayout = mExpandedLayout.findViewById(R.id.wallet_transaction_line_items_container) as LinearLayout
        private val mTenderTypesLayout = mExpandedLayout.findViewById(R.id.wallet_transaction_tender_types_container) as LinearLayout

        /**
         * A null transaction leaves the holder showing whatever it last displayed, since no branch
         * runs.
         */
        fun bind(transaction: Transaction?) {

            transaction?.let {
                if (transaction.isExpanded) {
                    // Binding an expanded row is what records it as the row collapseList will
                    // later close.
                    prevPos = adapterPosition
                    setupExpandedView(transaction)
                }
                else {
                    setupCollapsedView(transaction)
                }

                // Icon visibility is decided on every bind, because a recycled holder may come
                // from an adapter state with a different listener.
                if(mListener != null) {
                    showView(mExpandIcon)
                    showView(mCollapseIcon)
                } else {
                    hideView(mExpandIcon)
                    hideView(mCollapseIcon)
                }

                // The tapped row becomes currentPos, which the listener gets and collapseList() spares.
                mExpandedLayout.setOnClickListener { currentPos = adapterPosition; mListener?.onItemClicked(transaction, currentPos) }
                mCollapsedLayout.setOnClickListener { currentPos = adapterPosition; mListener?.onItemClicked(transaction, currentPos) }
            }
        }

        /**
         * Every view is set to shown or hidden on each call, because the holder may be recycled
         * from a row with different data.
         */
        private fun setupCollapsedView(transaction: Transaction) {

            showView(mCollapsedLayout)
            hideView(mExpandedLayout)

            // Clear logos data
            mCollapsedLogo.removeAllViews()

            // Tender type logos
            transaction.tenderTypes?.takeIf{it.isNotEmpty()}?.forEachIndexed { _, card ->
                val tenderTypeIV = ImageView(mCollapsedLogo.context)
                // The sizes are raw pixels, so each logo slot is 200 px wide and 100 px tall
                // regardless of screen density.
                val params = LinearLayout.LayoutParams(200, 100)
                tenderTypeIV.layoutParams = params
                tenderTypeIV.scaleType = ImageView.ScaleType.FIT_CENTER

                // A tender type with no logo URL still gets a hidden ImageView. So the container
                // ends up with one child per tender type entry.
                card?.metaData?.logoUrl?.takeIf{!it.isNullOrEmpty()}?.apply {
                    showView(tenderTypeIV)
                    ImageLoader.getInstance().loadImageFromUrl(tenderTypeIV.context, card.metaData?.logoUrl?.trim(),
                        tenderTypeIV
                    )
                } ?: run {
                    hideView(tenderTypeIV)
                }

                // The container was emptied above, so a rebind does not stack logos from a
                // previous bind.
                mCollapsedLogo.addView(tenderTypeIV)
            }

            // Amount
            transaction.amount?.takeIf{it != null}?.let {
                showView(mCollapsedAmount)
                // The amount is formatted with the transaction's own currency code.
                mCollapsedAmount.text = formatAmount(transaction.amount!!,transaction.currencyCode)
            } ?: run {
                hideView(mCollapsedAmount)
            }

            // Location
            transaction.location.takeIf{!it.isNullOrEmpty()}?.let {
                showView(mCollapsedLocation)
                mCollapsedLocation.text = transaction.location
            } ?: run {
                // When location is null or empty, metaData.displayText is shown instead. If both
                // are empty, the location line is hidden.
                transaction.metaData?.displayText.takeIf{!it.isNullOrEmpty()}?.let{
                    showView(mCollapsedLocation)
                    mCollapsedLocation.text = transaction.metaData?.displayText
                } ?: run {
                    hideView(mCollapsedLocation)
                }
            }

            // Date
            transaction.timestamp?.let {
                // In the pattern, the quoted dot is a literal separator between hour and minutes.
                // The time is hidden when there is no timestamp or when formatDate returns an
                // empty string.
                val date = formatDate(it,"h'.'mma")
                date.takeIf{date.isNotEmpty()}?.let{
                    showView(mCollapsedTime)
                    mCollapsedTime.text = date
                } ?: run {
                    hideView(mCollapsedTime)
                }
            } ?: hideView(mCollapsedTime)
        }

        /**
         * This mirrors setupCollapsedView for logos, amount and location. It then adds the detail
         * rows, line items and tender types, which only the expanded state shows.
         */
        private fun setupExpandedView(transaction: Transaction) {

            hideView(mCollapsedLayout)
            showView(mExpandedLayout)

            // Clear logos data
            mExpandedLogo.removeAllViews()

            // Tender type logos
            transaction.tenderTypes?.takeIf{it.isNotEmpty()}?.also { showView(mExpandedInfoLabel) }?.forEachIndexed { _, card ->
                val tenderTypeIV = ImageView(mCollapsedLogo.context)
                // The ImageView is built from the collapsed container's context, which is the same
                // item view's context.
                val params = LinearLayout.LayoutParams(200, 100)
                tenderTypeIV.layoutParams = params
                tenderTypeIV.scaleType = ImageView.ScaleType.FIT_CENTER

                card?.metaData?.logoUrl?.takeIf{!it.isNullOrEmpty()}?.apply {
                    showView(tenderTypeIV)
                    ImageLoader.getInstance().loadImageFromUrl(tenderTypeIV.context, card.metaData?.logoUrl?.trim(),
                        tenderTypeIV
                    )
                } ?: run {
                    hideView(tenderTypeIV)
                }

                (tenderTypeIV.parent as ViewGroup?)?.removeView(tenderTypeIV)
                mExpandedLogo.addView(tenderTypeIV)
            } ?: run {
                // This branch runs only when tenderTypes is null or empty. A non-empty list makes
                // the chain end in Unit rather than null, so the info label stays shown.
                hideView(mExpandedInfoLabel)
            }

            // Amount
            transaction.amount?.takeIf{it != null}?.let {
                showView(mExpandedAmount)
                mExpandedAmount.text = formatAmount(transaction.amount!!,transaction.currencyCode)
            } ?: run {
                hideView(mExpandedAmount)
            }

            // Location
            transaction.location.takeIf{!it.isNullOrEmpty()}?.let {
                showView(mExpandedLocation)
                mExpandedLocation.text = transaction.location
            } ?: run {
                transaction.metaData?.displayText.takeIf{!it.isNullOrEmpty()}?.let{
                    showView(mExpandedLocation)
                    mExpandedLocation.text = transaction.metaData?.displayText
                } ?: run {
                    hideView(mExpandedLocation)
                }
            }

            // details and tenderTypes stay until the next setTransactionDetails, so a rebind of
            // the expanded row shows them again.
            addTransactionDetail(transaction)
            addLineItems()
            addTenderTypes()
        }

        /**
         * Each of the six rows is shown only when its value is non-null, differs from zero by
         * compareTo and formats to a non-empty string. compareTo ignores scale, so 0.00 counts as
         * zero and hides the row.
         */
        private fun addTransactionDetail(transaction: Transaction) {

            //SubTotal Amount
            if(transaction.subTotalAmount != null && transaction.subTotalAmount?.compareTo(BigDecimal.ZERO) != 0) {
                val price = formatAmount(transaction.subTotalAmount!!, transaction.currencyCode)
                if(!TextUtils.isEmpty(price)) {
                    showView(mSubTotalLayout)
                    mSubTotalAmount.text = price
                }
                 else hideView(mSubTotalLayout)
            } else hideView(mSubTotalLayout)

            //Discount Amount
            if(transaction.discountAmount != null && transaction.discountAmount?.compareTo(BigDecimal.ZERO) != 0) {
                val price = formatAmount(transaction.discountAmount!!, transaction.currencyCode)
                if(!TextUtils.isEmpty(price)) {
                    showView(mDiscountLayout)
                    // The discount is stored as a positive value and shown with a leading minus.
                    // For example, a formatted "2.50" displays as "-2.50".
                    mDiscountAmount.text = "-$price"
                }
                else hideView(mDiscountLayout)
            } else hideView(mDiscountLayout)

            //Tax Amount
            if(transaction.taxAmount != null && transaction.taxAmount?.compareTo(BigDecimal.ZERO) != 0) {
                val price = formatAmount(transaction.taxAmount!!, transaction.currencyCode)
                if(!TextUtils.isEmpty(price)) {
                    showView(mTaxLayout)
                    mTaxAmount.text = price
                } else hideView(mTaxLayout)
            } else hideView(mTaxLayout)

            //Tip Amount
            if(transaction.tipAmount != null && transaction.tipAmount?.compareTo(BigDecimal.ZERO) != 0) {
                val price = formatAmount(transaction.tipAmount!!, transaction.currencyCode)
                if(!TextUtils.isEmpty(price)) {
                    showView(mTipLayout)
                    mTipAmount.text = price
                } else hideView(mTipLayout)
            }
            else  hideView(mTipLayout)

            //Remaining Balance
            if(transaction.remainingAmount != null && transaction.remainingAmount?.compareTo(BigDecimal.ZERO) != 0) {
                val price = formatAmount(transaction.remainingAmount!!, transaction.currencyCode)
                if(!TextUtils.isEmpty(price)) {
                    showView(mRemainingLayout)
                    mRemainingAmount.text = price
                }
                else hideView(mRemainingLayout)
            } else hideView(mRemainingLayout)

            //Amount
             if(transaction.amount != null && transaction.amount?.compareTo(BigDecimal.ZERO) != 0) {
                // The total row uses the same transaction.amount as the header amount, but here a
                // zero amount also hides it.
                val price = formatAmount(transaction.amount!!, transaction.currencyCode)
                if(!TextUtils.isEmpty(price)) {
                    showView(mTotalLayout)
                    mTotalAmount.text = price
                }
                else hideView(mTotalLayout)
            } else hideView(mTotalLayout)
        }

        /**
         * The container is cleared before refilling, so rebinding the expanded row does not
         * duplicate line items.
         */
        private fun addLineItems() {
            if(details.isNotEmpty()) {
                showView(mLineItemsLayout)
                mLineItemsLayout.removeAllViews()

                try {
                    details.forEach {
                        // Line items with a null or empty title are skipped entirely.
                        if(it.title.isNullOrEmpty().not()) {
                            val detailLayout = LineItemDetailLayout(mLineItemsLayout.context)
                            detailLayout.setItemName(it.title)
                            detailLayout.setItemQuantity(it.quantity.toString())
                            // The price is set only when totalAmount is present, and it uses the
                            // line item's own currency code, not the transaction's.
                            it.totalAmount?.let {total -> detailLayout.setItemPrice(formatAmount(total, it.currencyCode)) }
                            mLineItemsLayout.addView(detailLayout)
                        }
                    }
                } catch (exception: Exception) {
                    exception.printStackTrace()
                    // Any exception while building rows hides the whole container. Rows already
                    // added stay as hidden children until the next clear.
                    hideView(mLineItemsLayout)
                }

            } else hideView(mLineItemsLayout)
        }

        /**
         * If every entry is filtered out, the container is still shown but has no children.
         */
        private fun addTenderTypes() {

            if(tenderTypes.isNotEmpty()) {
                showView(mTenderTypesLayout)
                mTenderTypesLayout.removeAllViews()

                try {
                    tenderTypes.forEach {
                        // An entry is drawn only when it has both an amount and a non-empty logo
                        // URL.
                        it.amount?.let {amount ->
                            if(it.metaData?.logoUrl.isNullOrEmpty().not()) {
                                val tenderTypeLayout = TenderTypeDetailLayout(mLineItemsLayout.context)
                                tenderTypeLayout.setImageUrl(it.metaData?.logoUrl)
                                // The currency comes from the tender type's metaData. A missing
                                // metaData passes a null currency code to formatAmount.
                                tenderTypeLayout.setItemPrice(formatAmount(amount, it.metaData?.currencyCode))
                                mTenderTypesLayout.addView(tenderTypeLayout)
                            }
                        }
                    }
                } catch (exception: Exception) {
                    exception.printStackTrace()
                    hideView(mTenderTypesLayout)
                }

            } else hideView(mTenderTypesLayout)
        }
    }
}
