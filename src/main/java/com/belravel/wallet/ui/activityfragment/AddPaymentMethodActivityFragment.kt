/*
 * Shows the payment options a user can add and runs the add flow for the one they pick. A
 * Configuration comes either from the launching intent or from a server fetch by service ID, and
 * setupViews flattens its options, gateways and tender types into adapter rows. Tapping an add row
 * picks a PaymentProcessor for that gateway and initializes it, and the processor answers through
 * the PaymentMethodListener callbacks. Open-loop tender types detour through the payment form
 * activity, whose result goes back to the same processor, while additional-action rows open a deep
 * link or URL.
 */
package com.belravel.wallet.ui.activityfragment

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.belravel.paymentform.PaymentFormSDK
import com.belravel.paymentform.data.model.PaymentInformation
import com.belravel.wallet.analytics.AddPaymentMethodAction
import com.belravel.wallet.analytics.AddPaymentMethodPage
import com.belravel.wallet.analytics.WalletAnalyticsManager
import com.belravel.wallet.analytics.WalletPage
import com.belravel.wallet.core.data.config.Configuration
import com.belravel.wallet.core.data.paymentmethod.PaymentMethod
import com.belravel.wallet.core.data.result.APIError
import com.belravel.wallet.core.data.tendertype.TenderType
import com.belravel.wallet.core.network.WalletRequestUtil
import com.belravel.wallet.deeplink.DeeplinkUtil
import com.belravel.wallet.payment.PaymentMethodListener
import com.belravel.wallet.payment.PaymentProcessor
import com.belravel.wallet.payment.PaymentProcessorFactory
import com.belravel.wallet.ui.R
import com.belravel.wallet.ui.WalletSDKManager
import com.belravel.wallet.ui.adapter.AddPaymentMethodAdapter
import com.belravel.wallet.ui.adapter.AddPaymentMethodAdapter.AdapterRow
import com.belravel.wallet.ui.util.OnActionCompleteListener
import com.belravel.wallet.ui.util.OnItemClickListener

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

/**
 * The AddPaymentMethodFragment is responsible for displaying all payment options that are available through the Wallet SDK and allowing the user to add payment methods.
 */
class AddPaymentMethodActivityFragment : WalletBaseActivityFragment(), PaymentMethodListener,
    CoroutineScope by MainScope() {
    /**
     * Bound in onActivityCreated right after setContentView, so setupViews and the click handlers
     * may only run after that binding.
     */
    private lateinit var mParentContainer: ViewGroup
    private lateinit var mLabelContainer: ViewGroup
    private lateinit var mCancelButton: View
    private lateinit var mRecyclerView: RecyclerView
    /**
     * Created once per instance; setupViews replaces its rows and attaches it to the list.
     */
    private val mPaymentMethodAdapter = AddPaymentMethodAdapter()
    /**
     * Request codes let onActivityResult tell the payment form result apart from an
     * additional-action result.
     */
    private val PAYMENT_FORM_RC = 1111
    private val ADDITIONAL_ACTION_RC = 1112
    /**
     * Replaced on each add-row tap, so the callbacks, onActivityResult and provisionPaymentMethod
     * all act on the processor for the most recently tapped method.
     */
    private var mPaymentProcessor: PaymentProcessor? = null
    private var mServiceID: String? = null

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // The "SERVICE ID" key must match the one written in buildIntentWithData.
        mServiceID = activity?.intent?.getStringExtra("SERVICE ID")

        // Null when there is no activity or the intent carries no KEY_CONFIG extra, which sends
        // control to getConfig below.
        val config = activity?.intent?.let {
            if(it.hasExtra(KEY_CONFIG))
                it.getSerializableExtra(KEY_CONFIG) as Configuration
            else null
        }

        // The layout must be set before the views are looked up, otherwise the lateinit fields
        // stay unset.
        setContentView(R.layout.wallet_activity_add_payment_method)
        view?.apply {
            mParentContainer = findViewById(R.id.wallet_add_payment_method_container)
            mLabelContainer = findViewById(R.id.wallet_add_payment_method_cancel_layout)
            mCancelButton = findViewById(R.id.wallet_add_payment_method_cancel_view)
            mRecyclerView = findViewById(R.id.wallet_add_payment_method_list_view)
        }

        // The spinner stays up until setupViews or an error path hides it.
        showSpinner()

        //If a config was provided, setup the views, else request from server
        if(config != null){
            setupViews(config)
        }else{
            getConfig()
        }
    }

    /**
     * Fetches the configuration in a main-scope coroutine guarded by mExceptionHandler; the result
     * is either a Configuration, which builds the list, or an APIError, whose title and message
     * are shown in a dialog.
     */
    private fun getConfig(){
        launch(mExceptionHandler){
            val config = WalletRequestUtil.getConfigurationData(mServiceID)
            config?.let {
                if(it is Configuration) {
                    setupViews(it)
                } else {
                    hideSpinner()
                    val apiError = it as APIError
                    showGenericDialog(context, apiError.mTitle, apiError.mMessage, null)
                }
            }
        }
    }

    /**
     * Does nothing when config is null; otherwise hides the spinner, builds the rows and wires the
     * row and cancel clicks.
     */
    private fun setupViews(config: Configuration?){
        config?.apply{
            hideSpinner()
            mRecyclerView.layoutManager = LinearLayoutManager(context)

            val rows = ArrayList<AdapterRow>()

            //If more than one payment method can be added, we'll display the payment gateway type
            val totalCountAddPaymentMethod = paymentOptions?.sumOf {
                it.paymentGateways?.sumOf {
                    it.tenderTypes?.count { it.canAdd || !it.metaData?.additionalActions.isNullOrEmpty() } ?: 0
                } ?: 0
            } ?: 0
            val showPaymentGateway = totalCountAddPaymentMethod > 1

            paymentOptions?.forEach { paymentOption ->
                paymentOption.paymentGateways?.forEach { paymentGateway ->
                    val paymentGatewayRows = ArrayList<AdapterRow>()

                    // Per tender type, the add row comes first, followed by one row per additional
                    // action, keeping the configuration's order.
                    paymentGateway.tenderTypes?.forEach { tenderType ->
                        if (tenderType.canAdd) {
                            val paymentMethod = PaymentMethod().apply {
                                // A missing backend service becomes an empty string rather than
                                // null.
                                backendService = paymentOption.backendService?.type ?: ""
                                this.paymentGateway = paymentGateway.type
                                this.tenderType = tenderType
                            }
                            paymentGatewayRows.add(AdapterRow(paymentMethod))
                        }

                        // add each additional action to row list
                        tenderType.metaData?.additionalActions?.forEach { additionalAction ->
                            paymentGatewayRows.add(AdapterRow(additionalAction))
                        }
                    }

                    // The header is inserted at index 0 only for gateways that produced rows, so
                    // gateways with nothing to add get no header.
                    if (showPaymentGateway && paymentGatewayRows.isNotEmpty()) {
                        val paymentGatewayHeaderRow = AdapterRow(paymentGateway.type)
                        paymentGatewayRows.add(0, paymentGatewayHeaderRow)
                    }

                    rows.addAll(paymentGatewayRows)
                }
            }

            mPaymentMethodAdapter.setData(rows)
            mRecyclerView.adapter = mPaymentMethodAdapter

            mPaymentMethodAdapter.setClickListener(object: OnItemClickListener<AdapterRow>{
                override fun onItemClick(row: AdapterRow) {
                    // Add rows start the processor flow; the result arrives later in
                    // onInitializationComplete or onPaymentError.
                    if (row.rowType() == AdapterRow.RowType.PAYMENT_METHOD_ADD) {
                        showSpinner()
                        val paymentMethod = row.paymentMethod
                        paymentMethod?.let {
                            WalletAnalyticsManager.trackAction(AddPaymentMethodAction(paymentMethod), getAnalyticsPageInstance())
                            // The processor is chosen by the tapped method's gateway type.
                            mPaymentProcessor = PaymentProcessorFactory.getPaymentProcessor(it.paymentGateway)

                            // The listener is set before initialize so that the processor's
                            // callbacks reach this fragment.
                            launch(mExceptionHandler) {
                                mPaymentProcessor?.setPaymentMethodListener(this@AddPaymentMethodActivityFragment)

                                //PaymentProcessor and PaymentMethod for Tender Type
                                activity?.let { context ->
                                    mPaymentProcessor?.initialize(mServiceID, paymentMethod, context)
                                }
                            }
                        }
                    } else if (row.rowType() == AdapterRow.RowType.ADDITIONAL_ACTION) {
                        // Additional actions try DeeplinkUtil first; the return leaves
                        // onItemClick, so the URI fallback below runs only when no deep-link
                        // intent was resolved.
                        context?.let { context ->
                            row.additionalAction?.let {
                                val uri = Uri.parse(it.actionUrl)

                                DeeplinkUtil.resolveIntent(context, uri)?.let {
                                    startActivityForResult(it, ADDITIONAL_ACTION_RC)
                                    return
                                }

                                // no valid intent returned - fallback to uri
                                try {
                                    // The ACTION_VIEW intent starts only if some activity can
                                    // handle the URI; otherwise nothing is opened.
                                    val intent = Intent(Intent.ACTION_VIEW, uri)
                                    if (intent.resolveActivity(context.packageManager) != null) {
                                        startActivityForResult(intent, ADDITIONAL_ACTION_RC)
                                    }
                                } catch (e: ActivityNotFoundException) {
                                }
                            }
                        }
                    }
                }
            })

            // Cancelling reports false to the shared listener before finishing the activity.
            mCancelButton.setOnClickListener {
                mActionCompleteListener?.onActionComplete(false)
                activity?.let {
                    activity?.finish()
                }
            }
        }
    }

    /**
     * Hides the spinner, themes the form with the SDK's primary colors and asks it for cardholder
     * name, expiration, CVV and postal code.
     */
    private fun launchPaymentForm() {
        hideSpinner()

        PaymentFormSDK.setActionBarTextColor(WalletSDKManager.getInstance().primaryTextColor)
        PaymentFormSDK.setActionBarColor(WalletSDKManager.getInstance().primaryColor)

        val list = ArrayList<PaymentFormSDK.PaymentInformationField>()
        list.add(PaymentFormSDK.PaymentInformationField.CardholderName)
        list.add(PaymentFormSDK.PaymentInformationField.Expiration)
        list.add(PaymentFormSDK.PaymentInformationField.CVV)
        list.add(PaymentFormSDK.PaymentInformationField.PostalCode)
        val paymentFormIntent = PaymentFormSDK.getIntent(context, list)
        startActivityForResult(paymentFormIntent, PAYMENT_FORM_RC)
    }

    /**
     * Routes results by request code; unknown codes hide the spinner and go to the superclass.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == PAYMENT_FORM_RC) {
            if (Activity.RESULT_OK == resultCode) {
                // The entered card data goes to the current processor tagged with the OPENLOOP
                // tender name, with the spinner shown while it works.
                val paymentInformation =
                    data?.getSerializableExtra(PaymentFormSDK.KEY_PAYMENT_INFORMATION) as PaymentInformation
                showSpinner()
                mPaymentProcessor?.setPaymentInformation(
                    paymentInformation,
                    TenderType.OPENLOOP.name
                )
            }
        } else if (requestCode == ADDITIONAL_ACTION_RC) {
            // Only a successful additional action closes the screen; any other result leaves the
            // list showing.
            if (Activity.RESULT_OK == resultCode) {
                activity?.finish()
            }
        } else {
            hideSpinner()
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    /**
     * Posts to the UI thread so the confirmation dialog is shown on the main thread whatever
     * thread the processor called from; both runnables receive this fragment and the created
     * method.
     */
    override fun onPaymentMethodCreated(paymentMethod: PaymentMethod?) {
        activity?.runOnUiThread(Runnable {
            // Show confirmation dialog
            showConfirmationDialog(
                context,
                getString(R.string.wallet_activate_payment_method_dialog_title),
                getString(R.string.wallet_activate_payment_method_dialog_description),
                PaymentMethodConfirmRunnable(this, paymentMethod),
                PaymentMethodCancelRunnable(this, paymentMethod)
            )
        })
    }

    /**
     * Called after the processor's initialize. Example: a tender type of "OPENLOOP" equals
     * TenderType.OPENLOOP.name and opens the payment form; any other type, including an empty one,
     * goes straight to addPaymentMethod.
     */
    override fun onInitializationComplete(
        paymentMethod: PaymentMethod?,
        success: Boolean,
        errorMessage: String?
    ) {
        if (success) {
            paymentMethod?.let {
                var tenderType = it.tenderType?.type ?: ""
                if (tenderType.isNotEmpty() && TenderType.OPENLOOP.name == tenderType) {
                    launchPaymentForm()
                } else {
                    mPaymentProcessor?.addPaymentMethod(tenderType)
                }
            }
        } else {
            onPaymentError(errorMessage)
        }
    }

    /**
     * Re-runs initialize on the current processor for the given method; a null method launches
     * nothing.
     */
    fun provisionPaymentMethod(paymentMethod: PaymentMethod?) {
        paymentMethod?.let {
            launch (mExceptionHandler){
                activity?.let { activity ->
                    mPaymentProcessor?.initialize(mServiceID, paymentMethod, activity)
                }
            }
        }
    }

    /**
     * Reports false to the shared listener and shows a dialog only when a message is present; the
     * spinner is hidden in every case.
     */
    override fun onPaymentError(errorMessage: String?) {
        hideSpinner()
        activity?.runOnUiThread(Runnable {
            mActionCompleteListener?.onActionComplete(false)
            errorMessage?.let {
                showGenericDialog(context, "Error", it, null)
            }
        })
    }

    /**
     * Page tag sent with each add-method analytics action.
     */
    override fun getAnalyticsPageInstance(): WalletPage {
        return AddPaymentMethodPage()
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onStop() {
        super.onStop()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling the MainScope stops any pending configuration fetch or processor coroutine
        // started by this fragment.
        cancel()
    }

    companion object {
        private val KEY_CONFIG = "CONFIG"
        /**
         * Static and shared by every instance; each buildIntentWithData call overwrites it with
         * the latest listener.
         */
        var mActionCompleteListener: OnActionCompleteListener<Boolean>? = null

        /**
         * Builds the intent without a configuration, so the screen fetches one using the service
         * ID.
         */
        fun buildIntent(
            context: Context?,
            serviceID: String?,
            listener: OnActionCompleteListener<Boolean>?
        ): Intent {
            return buildIntentWithData(context, serviceID, null, listener)
        }

        fun buildIntentWithData(
            context: Context?,
            serviceID: String?,
            data: Configuration?,
            listener: OnActionCompleteListener<Boolean>?
        ): Intent {
            // Extras use the same keys that onActivityCreated reads; the configuration is added
            // only when one is given.
            val intent = Intent(context, AddPaymentMethodActivityFragment::class.java)
            intent.putExtra("SERVICE ID", serviceID)
            data?.let {
                intent.putExtra(KEY_CONFIG, data)
            }
            mActionCompleteListener = listener
            return intent
        }
    }
}
