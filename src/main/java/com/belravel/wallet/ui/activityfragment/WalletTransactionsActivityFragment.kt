/*
 * Shows a service's transactions as one flat list in which day headers are Transaction rows with
 * itemType HEADER, built by withDayHeaders after the fetch. The same mRows list is given to the
 * adapter and searched for a row's position, so notifyItemChanged only hits the right row while
 * the two match. Tapping an expanded transaction collapses it locally. Tapping a collapsed one
 * fetches its details and expands it once they arrive. Every tap is tracked, and errors show a
 * generic dialog.
 */
package com.belravel.wallet.ui.activityfragment

import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.belravel.wallet.analytics.TransactionsPage
import com.belravel.wallet.analytics.ViewTransactionDetailAction
import com.belravel.wallet.analytics.WalletAnalyticsManager
import com.belravel.wallet.analytics.WalletPage
import com.belravel.wallet.core.data.result.APIError
import com.belravel.wallet.core.data.transaction.Transaction
import com.belravel.wallet.core.data.transaction.TransactionItemDetails
import com.belravel.wallet.core.network.WalletRequestUtil
import com.belravel.wallet.ui.R
import com.belravel.wallet.ui.adapter.WalletTransactionsAdapter
import com.belravel.wallet.ui.util.OnItemClickListener
import com.belravel.wallet.ui.util.formatDate

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

/**
 * The service's transactions, newest first under a header per day. Tapping a transaction
 * expands it with its details; tapping it again collapses it.
 */
class WalletTransactionsActivityFragment : WalletBaseActivityFragment(), CoroutineScope by MainScope() {
    private var mServiceID: String? = null
    /**
     * Created with the fragment, so the click listener can be set before any data exists.
     */
    private val mTransactionsAdapter = WalletTransactionsAdapter()
    /**
     * This is the list handed to the adapter, header rows included. It is empty until the fetch
     * succeeds.
     */
    private var mRows: List<Transaction> = emptyList()

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        mServiceID = activity?.intent?.getStringExtra(KEY_SERVICE_ID)
        setContentView(R.layout.wallet_activity_transactions)
        val recyclerView = view!!.findViewById<RecyclerView>(R.id.wallet_transactions_list_view)
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter = mTransactionsAdapter

        // Set before the list, since only holders created after it get the listener.
        mTransactionsAdapter.setTransactionClickListener(object : OnItemClickListener<Transaction> {
            override fun onItemClicked(item: Transaction, position: Int) {
                // Tracked on every tap, whether it expands or collapses the row.
                WalletAnalyticsManager.trackAction(ViewTransactionDetailAction(item), getAnalyticsPageInstance())
                if (item.isExpanded) {
                    item.isExpanded = false
                    // Collapsing needs no request; only this row's position is refreshed.
                    mTransactionsAdapter.notifyItemChanged(mRows.indexOf(item))
                } else {
                    // isExpanded is set only after the details arrive, so a failed request leaves
                    // the row collapsed.
                    showDetails(item)
                }
            }
        })

        showSpinner()
        launch(mExceptionHandler) {
            val result = WalletRequestUtil.getTransactions(mServiceID)
            hideSpinner()
            if (result is List<*>) {
                // Elements that are not Transactions are dropped before sorting and grouping.
                mRows = withDayHeaders(result.filterIsInstance<Transaction>())
                mTransactionsAdapter.setTransactionList(mRows)
            } else {
                (result as APIError).let { showGenericDialog(context, it.mTitle, it.mMessage, null) }
            }
        }
    }

    private fun showDetails(transaction: Transaction) {
        showSpinner()
        launch(mExceptionHandler) {
            val result = WalletRequestUtil.getTransactionDetails(transaction.id)
            hideSpinner()
            if (result is TransactionItemDetails) {
                transaction.isExpanded = true
                // The adapter receives the details together with the row they belong to.
                mTransactionsAdapter.setTransactionDetails(result, transaction)
            } else {
                (result as APIError).let { showGenericDialog(context, it.mTitle, it.mMessage, null) }
            }
        }
    }

    /**
     * Newest first, with a header row before the first transaction of each day.
     */
    private fun withDayHeaders(transactions: List<Transaction>): List<Transaction> {
        val rows = ArrayList<Transaction>()
        var day: String? = null
        // Rows without a timestamp sort as 0L, so they come last and share one header with an
        // empty title.
        transactions.sortedByDescending { it.timestamp ?: 0L }.forEach {
            val title = it.timestamp?.let { time -> formatDate(time, "EEEE, MMMM d, yyyy") } ?: ""
            // Sorting makes rows of the same day adjacent, so each day gets exactly one header.
            // Because day starts as null, the first row always gets a header. For example, two
            // Monday rows followed by one Sunday row give: Monday header, two rows, Sunday header,
            // one row.
            if (title != day) {
                day = title
                // A header is a blank Transaction with only itemType and headerTitle set.
                rows.add(Transaction().apply {
                    itemType = HEADER
                    headerTitle = title
                })
            }
            rows.add(it)
        }
        return rows
    }

    override fun onDestroy() {
        super.onDestroy()
        cancel()
    }

    override fun getAnalyticsPageInstance(): WalletPage {
        return TransactionsPage()
    }

    companion object {
        private const val KEY_SERVICE_ID = "SERVICE ID"

        /**
         * No listener is stored here, because this screen reports only to analytics.
         */
        fun buildIntent(context: Context?, serviceID: String?): Intent {
            val intent = Intent(context, WalletTransactionsActivityFragment::class.java)
            intent.putExtra(KEY_SERVICE_ID, serviceID)
            return intent
        }
    }
}
