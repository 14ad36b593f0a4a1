/*
 * Lists a service's payment methods, each as a row whose label toggles the method's code below it.
 * onCreateView reads the service ID and analytics page from the arguments set by newInstance,
 * returns the list at once, and fills it when the fetch returns; an error becomes a single text
 * row. Opening a row renders a stored static code that has not expired, or otherwise starts
 * showCodeAt, which keeps fetching the code and saves each result back onto the method. Every tap
 * first cancels that row's running job.
 */
package com.belravel.wallet.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.fragment.app.Fragment

import com.belravel.wallet.analytics.SelectPaymentMethodAction
import com.belravel.wallet.analytics.WalletAnalyticsManager
import com.belravel.wallet.analytics.WalletPage
import com.belravel.wallet.core.data.paymentmethod.PaymentMethod
import com.belravel.wallet.core.data.result.APIError
import com.belravel.wallet.core.network.WalletRequestUtil
import com.belravel.wallet.ui.R
import com.belravel.wallet.ui.util.hideView
import com.belravel.wallet.ui.util.paymentMethodLabel

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

/**
 * The user's payment methods for a service. Tapping one shows its code (a static code is
 * fetched once); tapping it again hides it.
 */
class PaymentMethodsFragment : Fragment(), CoroutineScope by MainScope() {
    private var mServiceID: String? = null
    private var mPage: WalletPage? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        mServiceID = arguments?.getString(KEY_SERVICE_ID)
        mPage = arguments?.getSerializable(KEY_PAGE) as? WalletPage
        // The view is returned before the fetch finishes; rows are added later on the main scope.
        val view = inflater.inflate(R.layout.wallet_activity_payment_method_list, container, false)
        val list = view.findViewById<LinearLayout>(R.id.wallet_payment_method_list)
        // This is launched without an exception handler. A result that is neither a List nor an
        // APIError adds nothing.
        launch {
            when (val result = WalletRequestUtil.getPaymentMethods(mServiceID)) {
                is List<*> -> result.filterIsInstance<PaymentMethod>().forEach { list.addView(row(inflater, list, it)) }
                is APIError -> list.addView(TextView(context).apply { text = result.mMessage })
            }
        }
        return view
    }

    private fun row(inflater: LayoutInflater, parent: ViewGroup, paymentMethod: PaymentMethod): View {
        val row = inflater.inflate(R.layout.wallet_item_payment_method, parent, false)
        val label = row.findViewById<TextView>(R.id.wallet_payment_method_label)
        val image = row.findViewById<ImageView>(R.id.wallet_code_image)
        val text = row.findViewById<TextView>(R.id.wallet_code_text)
        // Inactive methods stay listed and tappable, with a suffix taken from a string resource.
        label.text = paymentMethodLabel(paymentMethod) +
                if (paymentMethod.isActive) "" else " " + getString(R.string.wallet_payment_method_inactive)
        // Held only by this row's click listener, so each row cancels its own refresh and no
        // other.
        var job: Job? = null
        label.setOnClickListener {
            // Both flags follow the same toggled value.
            paymentMethod.isExpanded = !paymentMethod.isExpanded
            paymentMethod.showDetail = paymentMethod.isExpanded
            job?.cancel()
            if (!paymentMethod.isExpanded) {
                hideView(image)
                hideView(text)
                return@setOnClickListener
            }
            WalletAnalyticsManager.trackAction(SelectPaymentMethodAction(paymentMethod), mPage)
            // A static code is reused only while it has not expired. An expired or missing one is
            // fetched by path instead.
            val staticCode = paymentMethod.paymentCode?.takeIf { paymentMethod.hasStaticCode && !it.isExpired() }
            val path = paymentMethod.codePath
            if (staticCode != null) {
                renderCode(staticCode, image, text)
            } else if (!path.isNullOrEmpty()) {
                // The lambda saves each fetched code onto the method, so a later open can render a
                // static code without a request.
                job = showCodeAt(path, mServiceID, mPage, image, text) { paymentMethod.paymentCode = it }
            }
        }
        return row
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling the scope also stops every row's code job, since each job was launched in
        // this scope.
        cancel()
    }

    companion object {
        private const val KEY_SERVICE_ID = "SERVICE ID"
        private const val KEY_PAGE = "PAGE"

        /**
         * The page is stored as a Serializable and read back with getSerializable in onCreateView.
         */
        fun newInstance(serviceID: String?, page: WalletPage?): PaymentMethodsFragment {
            return PaymentMethodsFragment().apply {
                arguments = Bundle().apply {
                    putString(KEY_SERVICE_ID, serviceID)
                    putSerializable(KEY_PAGE, page)
                }
            }
        }
    }
}
