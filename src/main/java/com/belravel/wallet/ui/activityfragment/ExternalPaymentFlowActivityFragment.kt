/*
 * Lets the user pick one of a service's active payment methods and exchanges the pick for a
 * transaction token. buildIntent puts the service ID and payment summary into the intent extras
 * and stores the listener in the companion object. onActivityCreated reads the extras back,
 * fetches the methods on the main scope and adds one tappable row per active method. A tap runs
 * selectPaymentMethod, which requests the token with the same ID and summary, passes it to the
 * stored listener, sets RESULT_OK and finishes the activity. An API error shows a generic dialog
 * and leaves the screen open.
 */
package com.belravel.wallet.ui.activityfragment

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.LinearLayout
import android.widget.TextView

import com.belravel.wallet.analytics.SelectPaymentMethodAction
import com.belravel.wallet.analytics.SelectPaymentMethodPage
import com.belravel.wallet.analytics.WalletAnalyticsManager
import com.belravel.wallet.analytics.WalletPage
import com.belravel.wallet.core.data.googlepay.PaymentSummaryObject
import com.belravel.wallet.core.data.paymentmethod.PaymentMethod
import com.belravel.wallet.core.data.result.APIError
import com.belravel.wallet.core.network.WalletRequestUtil
import com.belravel.wallet.ui.R
import com.belravel.wallet.ui.util.OnActionCompleteListener
import com.belravel.wallet.ui.util.paymentMethodLabel

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

/**
 * Lists the user's active payment methods for a service; picking one gets a transaction token
 * for the payment, which goes to the listener before the screen closes.
 */
class ExternalPaymentFlowActivityFragment : WalletBaseActivityFragment(), CoroutineScope by MainScope() {
    /**
     * Read once from the intent and passed unchanged to both requests; it is null when the extra
     * is absent.
     */
    private var mServiceID: String? = null
    private var mPaymentSummary: PaymentSummaryObject? = null
    private lateinit var mListLayout: LinearLayout

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        mServiceID = activity?.intent?.getStringExtra(KEY_SERVICE_ID)
        // as? gives null when the extra is missing or is not a PaymentSummaryObject, and the token
        // request then gets a null summary.
        mPaymentSummary = activity?.intent?.getSerializableExtra(KEY_PAYMENT_SUMMARY) as? PaymentSummaryObject

        setContentView(R.layout.wallet_activity_payment_method_list)
        // setContentView must run first so that the list exists, and view!! depends on
        // onCreateView having already built the base layout.
        mListLayout = view!!.findViewById(R.id.wallet_payment_method_list)

        // The spinner stays up until the request returns; if the request throws, mExceptionHandler
        // hides it and shows a dialog instead.
        showSpinner()
        launch(mExceptionHandler) {
            val result = WalletRequestUtil.getPaymentMethods(mServiceID)
            hideSpinner()
            // Any result that is not a list is treated as an APIError.
            if (result is List<*>) {
                // Inactive methods get no row, so they cannot be picked: of three methods with one
                // inactive, two rows appear.
                result.filterIsInstance<PaymentMethod>().filter { it.isActive }.forEach { paymentMethod ->
                    mListLayout.addView(TextView(context).apply {
                        text = paymentMethodLabel(paymentMethod)
                        // Padding values are in pixels.
                        setPadding(32, 32, 32, 32)
                        setOnClickListener { selectPaymentMethod(paymentMethod) }
                    })
                }
            } else {
                (result as APIError).let { showGenericDialog(context, it.mTitle, it.mMessage, null) }
            }
        }
    }

    private fun selectPaymentMethod(paymentMethod: PaymentMethod) {
        // The pick is tracked before the request, so it is counted even when the token request
        // fails.
        WalletAnalyticsManager.trackAction(SelectPaymentMethodAction(paymentMethod), getAnalyticsPageInstance())
        showSpinner()
        launch(mExceptionHandler) {
            val result = WalletRequestUtil.getTransactionToken(mServiceID, paymentMethod, mPaymentSummary)
            hideSpinner()
            // A String result is the token. Anything else is handled as an APIError and keeps the
            // list open so that another method can be picked.
            if (result is String) {
                // The listener is called before finish, and nothing is called if buildIntent was
                // given null.
                mActionCompleteListener?.onActionComplete(result)
                activity?.setResult(Activity.RESULT_OK)
                activity?.finish()
            } else {
                (result as APIError).let { showGenericDialog(context, it.mTitle, it.mMessage, null) }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling the MainScope stops any pending request, so its callbacks do not reach a
        // destroyed view.
        cancel()
    }

    override fun getAnalyticsPageInstance(): WalletPage {
        return SelectPaymentMethodPage()
    }

    companion object {
        /**
         * These keys link buildIntent to the extras read in onActivityCreated.
         */
        private const val KEY_SERVICE_ID = "SERVICE ID"
        private const val KEY_PAYMENT_SUMMARY = "PAYMENT SUMMARY"

        /**
         * Stored statically by buildIntent, like AddPaymentMethodActivityFragment's listener.
         */
        var mActionCompleteListener: OnActionCompleteListener<String>? = null

        /**
         * Besides building the intent, this sets the static listener. A later call replaces the
         * listener for any screen that is already open.
         */
        @JvmStatic
        fun buildIntent(
            context: Context?,
            serviceID: String?,
            paymentSummary: PaymentSummaryObject?,
            listener: OnActionCompleteListener<String>?
        ): Intent {
            val intent = Intent(context, ExternalPaymentFlowActivityFragment::class.java)
            intent.putExtra(KEY_SERVICE_ID, serviceID)
            intent.putExtra(KEY_PAYMENT_SUMMARY, paymentSummary)
            mActionCompleteListener = listener
            return intent
        }
    }
}
