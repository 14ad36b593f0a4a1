/*
 * Maps wallet deep links onto launchable intents. getBaseUris lists the yc: URIs the wallet
 * answers to. resolveIntent takes the last path segment of an incoming URI, strips any WALLET_
 * prefix and matches the rest against ActionType, then builds the target screen's intent from
 * query parameters. Each screen intent is wrapped by a provider held on the WalletSDKManager
 * singleton, so that singleton must be ready before resolveIntent runs.
 */
package com.belravel.wallet.deeplink

import android.content.Context
import android.content.Intent
import android.net.Uri

import com.belravel.wallet.core.data.googlepay.PaymentSummaryObject
import com.belravel.wallet.ui.WalletSDKManager
import com.belravel.wallet.ui.activityfragment.AddPaymentMethodActivityFragment
import com.belravel.wallet.ui.activityfragment.ExternalPaymentFlowActivityFragment
import com.belravel.wallet.ui.activityfragment.ExternalPaymentManagementActivityFragment
import com.belravel.wallet.ui.activityfragment.WalkUpFlowActivityFragment
import com.belravel.wallet.ui.activityfragment.WalletTransactionsActivityFragment
import com.belravel.wallet.ui.activityfragment.WebActivityFragment

import java.math.BigDecimal

class DeeplinkUtil {
    companion object {
        /**
         * The constant names double as link vocabulary, because resolveIntent looks them up with
         * valueOf and getBaseUris emits a feature URI and an action URI for each one, so renaming
         * a constant changes which links resolve.
         */
        enum class ActionType {
            HOME,
            ADD_PAYMENT_METHOD,
            EXTERNAL_PAYMENT,
            EXTERNAL_MANAGEMENT,
            TRANSACTIONS,
            WEBSITE
        }

        /**
         * Builds two URIs per ActionType, one under the feature segment and one under the action
         * segment, plus two bare WALLET URIs, so six constants give 14 entries; each has only a
         * scheme and a path, with no authority or query.
         */
        fun getBaseUris(): List<Uri> {
            val baseUris = mutableListOf<Uri>()

            for (actionType in ActionType.values()) {
                baseUris.add(
                    Uri.Builder().scheme("yc").appendPath("feature").appendPath("WALLET_${actionType.name}").build()
                )
                baseUris.add(
                    Uri.Builder().scheme("yc").appendPath("action").appendPath("WALLET_${actionType.name}").build()
                )
            }

            baseUris.add(Uri.Builder().scheme("yc").appendPath("feature").appendPath("WALLET").build())
            baseUris.add(Uri.Builder().scheme("yc").appendPath("action").appendPath("WALLET").build())

            return baseUris
        }

        /**
         * Returns null when the scheme is not recognised, when the path is empty, when the action
         * name matches no ActionType, or when a WEBSITE link has neither a url nor a path.
         */
        fun resolveIntent(context: Context, uri: Uri): Intent? {
            val actionName = when {
                uri.scheme?.startsWith("ynzwallet") == true && !uri.path.isNullOrEmpty() -> uri.path!!.substring(
                    uri.path!!.lastIndexOf('/') + 1
                )
                // For yc schemes the last segment must start with WALLET_, and only the first
                // WALLET_ is removed, so .../action/WALLET_EXTERNAL_PAYMENT gives
                // EXTERNAL_PAYMENT.
                uri.scheme?.startsWith("yc") == true && uri.path?.isNotEmpty() == true
                        && uri.path?.substring(uri.path!!.lastIndexOf('/') + 1)?.startsWith("WALLET_") == true -> {
                    val action = uri.path!!.substring(uri.path!!.lastIndexOf('/') + 1)
                    action.replaceFirst("WALLET_", "")
                }
                // Reached only when the yc segment lacks the WALLET_ prefix; the bare segment
                // WALLET maps to HOME, and any other segment yields null, which ends resolution
                // through the elvis return.
                uri.scheme?.startsWith("yc") == true && !uri.path.isNullOrEmpty() -> {
                    val uriPath = uri.path?.substring(uri.path!!.lastIndexOf('/') + 1)
                    if (uriPath == "WALLET") {
                        ActionType.HOME.name
                    } else null
                }
                else -> null
            } ?: return null

            // unknown action names resolve to no intent
            val type = try {
                // valueOf is case-sensitive, so WALLET_home throws here and the link yields no
                // intent.
                ActionType.valueOf(actionName)
            } catch (e: IllegalArgumentException) {
                return null
            }

            // HOME, TRANSACTIONS and WEBSITE are wrapped by fragmentActivityProvider, while the
            // other three use modalFragmentActivityProvider.
            return when (type) {
                ActionType.HOME -> {
                    val serviceId = uri.getQueryParameter("serviceId")
                    val title = uri.getQueryParameter("title")

                    WalletSDKManager.getInstance().fragmentActivityProvider.getFragmentActivityIntent(
                        context,
                        WalkUpFlowActivityFragment.buildIntent(context, serviceId, title),
                        WalkUpFlowActivityFragment::class.java
                    )
                }
                ActionType.ADD_PAYMENT_METHOD -> {
                    val serviceId = uri.getQueryParameter("serviceId")

                    WalletSDKManager.getInstance().modalFragmentActivityProvider.getFragmentActivityIntent(
                        context,
                        AddPaymentMethodActivityFragment.buildIntent(context, serviceId, null),
                        AddPaymentMethodActivityFragment::class.java
                    )
                }
                ActionType.EXTERNAL_PAYMENT -> {
                    val serviceId = uri.getQueryParameter("serviceId")
                    val amountQuery: String? = uri.getQueryParameter("amount")
                    // An amount is used only if it parses as a BigDecimal: amount=12.50 builds a
                    // summary with a total of 12.50 and returns from resolveIntent inside apply,
                    // while amount=abc or a missing amount falls through to the intent built
                    // without a summary.
                    amountQuery?.takeIf { it.toBigDecimalOrNull() != null }?.apply {
                        val paymentSummaryObject = PaymentSummaryObject()
                        paymentSummaryObject.totalAmount = BigDecimal(this)
                        return WalletSDKManager.getInstance().modalFragmentActivityProvider.getFragmentActivityIntent(
                            context,
                            ExternalPaymentFlowActivityFragment.buildIntent(context, serviceId, paymentSummaryObject, null),
                            ExternalPaymentFlowActivityFragment::class.java
                        )
                    }

                    WalletSDKManager.getInstance().modalFragmentActivityProvider.getFragmentActivityIntent(
                        context,
                        ExternalPaymentFlowActivityFragment.buildIntent(context, serviceId, null, null),
                        ExternalPaymentFlowActivityFragment::class.java
                    )
                }
                ActionType.EXTERNAL_MANAGEMENT -> {
                    val serviceId = uri.getQueryParameter("serviceId")

                    WalletSDKManager.getInstance().modalFragmentActivityProvider.getFragmentActivityIntent(
                        context,
                        ExternalPaymentManagementActivityFragment.buildIntent(context, serviceId, null),
                        ExternalPaymentManagementActivityFragment::class.java
                    )
                }
                ActionType.TRANSACTIONS -> {
                    val serviceId = uri.getQueryParameter("serviceId")

                    WalletSDKManager.getInstance().fragmentActivityProvider.getFragmentActivityIntent(
                        context,
                        WalletTransactionsActivityFragment.buildIntent(context, serviceId),
                        WalletTransactionsActivityFragment::class.java
                    )
                }
                ActionType.WEBSITE -> {
                    // url takes precedence over path, so a link carrying both opens the url, and
                    // empty values count as absent; each let returns straight out of
                    // resolveIntent.
                    uri.getQueryParameter("url")?.takeIf { it.isNotEmpty() }?.let {
                        return@resolveIntent WalletSDKManager.getInstance().fragmentActivityProvider.getFragmentActivityIntent(
                            context,
                            WebActivityFragment.buildIntentFromUrl(context, it, uri.getQueryParameter("serviceId")),
                            WebActivityFragment::class.java
                        )
                    }
                    uri.getQueryParameter("path")?.takeIf { it.isNotEmpty() }?.let {
                        return@resolveIntent WalletSDKManager.getInstance().fragmentActivityProvider.getFragmentActivityIntent(
                            context,
                            WebActivityFragment.buildIntentFromPath(context, it, uri.getQueryParameter("serviceId")),
                            WebActivityFragment::class.java
                        )
                    }
                    // Neither parameter is usable, so the WEBSITE link resolves to no intent.
                    null
                }
            }
        }
    }
}
