/*
 * Sets up the walk-up screen: it reads a service id from the host activity's intent, places a
 * payment-methods fragment, and then fetches configuration for that id on a main-thread coroutine.
 * A successful fetch is stored in mConfiguration, which decides whether a root code fragment is
 * placed and causes the options menu to be rebuilt. The menu offers an add-payment-method item
 * only when the stored configuration allows it. Selecting that item opens the add-payment-method
 * screen with the same service id and configuration. The companion builds the launching intent
 * with the extra keys this class reads back.
 */
package com.belravel.wallet.ui.activityfragment

import android.content.Context
import android.content.Intent
import android.graphics.PorterDuff
import android.os.Bundle
import android.text.TextUtils
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.belravel.wallet.analytics.WalkUpPage
import com.belravel.wallet.analytics.WalletPage
import com.belravel.wallet.core.data.code.CodeConfig
import com.belravel.wallet.core.data.config.Configuration
import com.belravel.wallet.core.data.result.APIError
import com.belravel.wallet.core.network.WalletRequestUtil
import com.belravel.wallet.ui.R
import com.belravel.wallet.ui.WalletSDKManager
import com.belravel.wallet.ui.fragment.PaymentMethodsFragment
import com.belravel.wallet.ui.fragment.RootCodeFragment

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

/**
 * Coroutines started with launch run in MainScope, and cancel() in onDestroy stops any
 * configuration request still in flight.
 */
class WalkUpFlowActivityFragment: WalletBaseActivityFragment(), CoroutineScope by MainScope() {

    /**
     * Stays null until the configuration request succeeds, so a menu built before then has no add
     * item.
     */
    private var mConfiguration: Configuration? = null
    private var mServiceID: String? = null

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // The key must match the one buildIntent writes, or the id is null.
        mServiceID = activity?.intent?.getStringExtra("SERVICE ID")

        setContentView(R.layout.wallet_activity_walk_up_flow)

        // SwipeRefreshLayout use
        view?.let {
            // The refresh gesture only clears the indicator and reloads nothing.
            it.findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout).setOnRefreshListener {
                // stop the refresh indicator
                it.findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout).isRefreshing = false
            }
        }

        // Payment methods are placed before the configuration fetch and get only the service id,
        // so they do not wait for it.
        setupPaymentMethods()

        // Exceptions thrown in this block go to mExceptionHandler rather than crashing the
        // coroutine.
        launch(mExceptionHandler) {
            showSpinner()
            // A null response only hides the spinner; any result that is not a Configuration is
            // treated as an APIError and shown in a dialog.
            WalletRequestUtil.getConfigurationData(mServiceID)?.also { response ->
                if (response is Configuration) { // success
                    mConfiguration = response
                    // Passes the configuration's code settings, which may be null; setupRootCode
                    // then places nothing.
                    setupRootCode(mConfiguration?.getRootCode())
                    // build the options menu once the config data is available
                    activity?.invalidateOptionsMenu()
                } else {
                    hideSpinner()
                    (response as APIError).let { error ->
                        showGenericDialog(context, error.mTitle, error.mMessage, null)
                    }
                }
            }
            // Runs after both branches and after a null response, so the spinner ends hidden
            // unless the block throws.
            hideSpinner()
        }
    }

    override fun populateViews() {
        super.populateViews()
        if (!TextUtils.isEmpty(activity?.intent?.getStringExtra(KEY_TITLE))) {
            setTitle(activity?.intent?.getStringExtra(KEY_TITLE))
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, menuInflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, menuInflater)
        // Checks options, then gateways, then tender types, and a null list at any level counts as
        // false. For example, one gateway whose only tender type has canAdd false and null
        // metaData gives false, so no item is inflated.
        val hasModifiableTenderTypeMetadata =
            mConfiguration?.getPaymentOptions()?.any { option ->
                option.getPaymentGateways()?.any { gateway ->
                    gateway.getTenderTypes()?.any {
                        it.canAdd || it.metaData?.additionalActions?.isNotEmpty() == true
                    } ?: false
                } ?: false
            } ?: false
        if (hasModifiableTenderTypeMetadata) {
            menuInflater.inflate(R.menu.wallet_add_payment_method, menu)
            val item = menu.findItem(R.id.wallet_add_payment_method_icon)
            val icon = item.icon
            // Tints the icon with the SDK's action bar text colour so it matches the bar.
            val tintColor = WalletSDKManager.getInstance().actionBarTextColor
            icon?.setColorFilter(tintColor, PorterDuff.Mode.SRC_ATOP)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.wallet_add_payment_method_icon -> {
                startActivity(
                    WalletSDKManager.getInstance().modalFragmentActivityProvider.getFragmentActivityIntent(
                        context, AddPaymentMethodActivityFragment.buildIntentWithData(context, mServiceID, mConfiguration, null), AddPaymentMethodActivityFragment::class.java
                ))
                // Returning true marks the item as handled; other ids go to the superclass.
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    private fun setupRootCode(codeConfig: CodeConfig?) {
        codeConfig?.let {
            // The code fragment is placed only when the config asks to show it and gives a
            // non-empty path.
            if (it.getShowCode()) {
                val rootCodePathName = codeConfig.getCodePath()
                // A null or empty path leaves the code container as it was.
                if (!rootCodePathName.isNullOrEmpty()) {
                    parentFragmentManager.beginTransaction().replace(
                        R.id.wallet_fragment_walk_up_code,
                        RootCodeFragment.newInstance(
                            codeConfig.getCodePath(),
                            mServiceID
                        )
                    ).commit()
                    hideSpinner()
                }
            }
        }
    }

    private fun setupPaymentMethods() {
        showSpinner()
        parentFragmentManager.beginTransaction().replace(
            R.id.wallet_fragment_walk_up_payment_methods,
            PaymentMethodsFragment.newInstance(
                mServiceID,
                analyticsPageInstance
                )
        ).commit()
        // The transaction is committed asynchronously, so the spinner is hidden before the
        // fragment is actually attached.
        hideSpinner()
    }

    override fun getAnalyticsPageInstance(): WalletPage {
        return WalkUpPage()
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
        cancel()
    }

    companion object {
        /**
         * The title defaults to null, and populateViews sets the title only when the extra is
         * non-empty.
         */
        fun buildIntent (context: Context?, serviceID: String?, title: String? = null): Intent{
            val intent = Intent(context, WalkUpFlowActivityFragment::class.java)
            intent.putExtra("SERVICE ID", serviceID)
            intent.putExtra(KEY_TITLE, title)
            return intent
        }

        /**
         * The setter is private, so only the companion can change the key that buildIntent and
         * populateViews share.
         */
        var KEY_TITLE = "TITLE"
            private set
    }


}
