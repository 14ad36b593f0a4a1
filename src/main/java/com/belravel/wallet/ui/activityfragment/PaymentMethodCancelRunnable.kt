package com.belravel.wallet.ui.activityfragment

import android.app.Activity

import com.belravel.wallet.core.data.paymentmethod.PaymentMethod

/**
 * The cancel button of the activate dialog: the method stays added but inactive, which is
 * reported as done, and the add screen closes.
 */
class PaymentMethodCancelRunnable(
    private val fragment: AddPaymentMethodActivityFragment,
    private val paymentMethod: PaymentMethod?
) : Runnable {
    override fun run() {
        AddPaymentMethodActivityFragment.mActionCompleteListener?.onActionComplete(paymentMethod != null)
        fragment.activity?.setResult(Activity.RESULT_OK)
        fragment.activity?.finish()
    }
}
