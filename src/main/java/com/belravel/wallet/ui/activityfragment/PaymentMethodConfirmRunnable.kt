/*
 * Activates a newly added payment method when the dialog's confirm button is pressed, running on
 * the add fragment's own coroutine scope. A null method goes straight to the fragment's error
 * handler. Otherwise the method is marked active and sent; on success the action is tracked, the
 * add screen's stored listener receives true, and the activity finishes with RESULT_OK.
 */
package com.belravel.wallet.ui.activityfragment

import android.app.Activity

import com.belravel.wallet.analytics.EnablePaymentMethodAction
import com.belravel.wallet.analytics.WalletAnalyticsManager
import com.belravel.wallet.core.data.paymentmethod.PaymentMethod
import com.belravel.wallet.core.data.result.APIError
import com.belravel.wallet.core.network.WalletRequestUtil

import kotlinx.coroutines.launch

/**
 * The confirm button of the activate dialog: activates the created method, reports success and
 * closes the add screen.
 */
class PaymentMethodConfirmRunnable(
    private val fragment: AddPaymentMethodActivityFragment,
    private val paymentMethod: PaymentMethod?
) : Runnable {
    override fun run() {
        // With a null method, run ends here after calling onPaymentError with a null message.
        val method = paymentMethod ?: return fragment.onPaymentError(null)
        fragment.showSpinner()
        // This is launched without mExceptionHandler.
        fragment.launch {
            method.isActive = true
            val result = WalletRequestUtil.updatePaymentMethod(method)
            fragment.hideSpinner()
            if (result is PaymentMethod) {
                WalletAnalyticsManager.trackAction(EnablePaymentMethodAction(result), fragment.getAnalyticsPageInstance())
                AddPaymentMethodActivityFragment.mActionCompleteListener?.onActionComplete(true)
                fragment.activity?.setResult(Activity.RESULT_OK)
                fragment.activity?.finish()
            } else {
                // A result that is not an APIError passes a null message.
                fragment.onPaymentError((result as? APIError)?.mMessage)
            }
        }
    }
}
