/*
 * Lets the user switch each of a service's payment methods on or off and add new ones.
 * loadPaymentMethods fetches the methods and rebuilds the list from scratch: one checkbox per
 * method, checked when the method is active, followed by an add row. Toggling a box runs
 * setActive, which sends the changed method and reverses the toggle if the update fails. The add
 * row opens the add screen through the SDK's modal provider, and a true result from that screen
 * reloads the list. When the activity finishes, the stored listener receives true.
 */
package com.belravel.wallet.ui.activityfragment

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView

import com.belravel.wallet.analytics.DisablePaymentMethodAction
import com.belravel.wallet.analytics.EnablePaymentMethodAction
import com.belravel.wallet.analytics.WalletAnalyticsManager
import com.belravel.wallet.core.data.paymentmethod.PaymentMethod
import com.belravel.wallet.core.data.result.APIError
import com.belravel.wallet.core.network.WalletRequestUtil
import com.belravel.wallet.ui.R
import com.belravel.wallet.ui.WalletSDKManager
import com.belravel.wallet.ui.util.OnActionCompleteListener
import com.belravel.wallet.ui.util.paymentMethodLabel

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

/**
 * Lists the payment methods used for external payments, each with a box that enables or
 * disables it, and a row that adds one. Closing reports true to the listener.
 */
class ExternalPaymentManagementActivityFragment : WalletBaseActivityFragment(), CoroutineScope by MainScope() {
    /**
     * Read once from the intent and reused by every fetch and by the add screen.
     */
    private var mServiceID: String? = null
    private lateinit var mListLayout: LinearLayout

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        mServiceID = activity?.intent?.getStringExtra(KEY_SERVICE_ID)
        setContentView(R.layout.wallet_activity_payment_method_list)
        mListLayout = view!!.findViewById(R.id.wallet_payment_method_list)
        // This is also called again after a method has been added.
        loadPaymentMethods()
    }

    private fun loadPaymentMethods() {
        showSpinner()
        launch(mExceptionHandler) {
            val result = WalletRequestUtil.getPaymentMethods(mServiceID)
            hideSpinner()
            // Clearing here, after the request rather than before it, keeps the old rows visible
            // while loading and prevents duplicate rows on reload.
            mListLayout.removeAllViews()
            if (result is List<*>) {
                result.filterIsInstance<PaymentMethod>().forEach { paymentMethod ->
                    mListLayout.addView(CheckBox(context).apply {
                        text = paymentMethodLabel(paymentMethod)
                        // Inactive methods are listed here too, unchecked.
                        isChecked = paymentMethod.isActive
                        // The listener is attached after isChecked is set, so setting the initial
                        // state does not send an update.
                        setOnCheckedChangeListener { box, checked -> setActive(box as CheckBox, paymentMethod, checked) }
                    })
                }
            } else {
                (result as APIError).let { showGenericDialog(context, it.mTitle, it.mMessage, null) }
            }
            // The add row is appended in both branches, so a failed fetch still lets the user add
            // a method.
            mListLayout.addView(TextView(context).apply {
                text = getString(R.string.wallet_add_payment_method)
                setPadding(32, 32, 32, 32)
                setOnClickListener { addPaymentMethod() }
            })
        }
    }

    /**
     * A failed change puts the box back.
     */
    private fun setActive(box: CheckBox, paymentMethod: PaymentMethod, active: Boolean) {
        showSpinner()
        launch(mExceptionHandler) {
            // The method is changed in place before the request, so the object sent carries the
            // new state.
            paymentMethod.isActive = active
            val result = WalletRequestUtil.updatePaymentMethod(paymentMethod)
            hideSpinner()
            // Success is signalled by a returned PaymentMethod. Only then is the change tracked,
            // as either an enable or a disable.
            if (result is PaymentMethod) {
                val action = if (active) EnablePaymentMethodAction(paymentMethod) else DisablePaymentMethodAction(paymentMethod)
                WalletAnalyticsManager.trackAction(action, getAnalyticsPageInstance())
            } else {
                paymentMethod.isActive = !active
                // The listener is detached while the box is reset. Otherwise setting isChecked
                // would call setActive again and send the reverted state.
                box.setOnCheckedChangeListener(null)
                box.isChecked = !active
                // This reattaches the same kind of listener that loadPaymentMethods sets.
                box.setOnCheckedChangeListener { b, checked -> setActive(b as CheckBox, paymentMethod, checked) }
                (result as APIError).let { showGenericDialog(context, it.mTitle, it.mMessage, null) }
            }
        }
    }

    private fun addPaymentMethod() {
        // The add screen reports true when a method exists: confirm always reports true, and
        // cancel reports true only when a method was created.
        val intent = AddPaymentMethodActivityFragment.buildIntent(context, mServiceID, object : OnActionCompleteListener<Boolean> {
            override fun onActionComplete(t: Boolean) {
                // The reload touches views, so it is posted to the UI thread. It is skipped when
                // the activity is gone.
                if (t) activity?.runOnUiThread { loadPaymentMethods() }
            }
        })
        // The SDK's modal provider wraps the add intent into an activity intent that hosts the add
        // fragment class.
        startActivity(
            WalletSDKManager.getInstance().modalFragmentActivityProvider.getFragmentActivityIntent(
                context, intent, AddPaymentMethodActivityFragment::class.java
            )
        )
    }

    override fun onDestroy() {
        super.onDestroy()
        // isFinishing != false holds when the activity is finishing or is null. A destroy without
        // finishing, such as a configuration change, reports nothing.
        if (activity?.isFinishing != false) mActionCompleteListener?.onActionComplete(true)
        cancel()
    }

    companion object {
        private const val KEY_SERVICE_ID = "SERVICE ID"

        var mActionCompleteListener: OnActionCompleteListener<Boolean>? = null

        /**
         * Stores the listener statically, replacing any earlier one.
         */
        fun buildIntent(context: Context?, serviceID: String?, listener: OnActionCompleteListener<Boolean>?): Intent {
            val intent = Intent(context, ExternalPaymentManagementActivityFragment::class.java)
            intent.putExtra(KEY_SERVICE_ID, serviceID)
            mActionCompleteListener = listener
            return intent
        }
    }
}
