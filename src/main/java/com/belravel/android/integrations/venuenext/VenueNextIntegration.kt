/*
 * Passes app login, consent and deep-link events to the VenueNext web SDK. initVenueNext registers
 * this object for profile and consent updates, initializes the SDK and sets `initialized`. The
 * other overrides except consentUpdated check `initialized` before acting. The `context` wrapper
 * is set by setContext and holds the current host. If that host implements VNIntegrationListener,
 * it receives login intents and newly built users. If the host is an Activity, it is finished when
 * a profile comes back unlinked.
 */
package com.belravel.android.integrations.venuenext

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.content.MutableContextWrapper
import android.text.TextUtils
import com.venuenext.vnwebsdk.VenueNextWeb
import com.venuenext.vnwebsdk.analytics.AnalyticsEnabledStatusProvider
import com.venuenext.vnwebsdk.models.User
import com.belravel.common.android.consents.YCConsentManager
import com.belravel.common.android.thirdparty.YinzThirdPartyIntegration
import com.belravel.common.android.thirdparty.YinzThirdPartyIntegrationManager
import com.belravel.common.android.util.DLog
import java.util.HashMap

object VenueNextIntegration : YinzThirdPartyIntegration() {

    private const val TAG = "VenueNext"

    private lateinit var user : User
    /**
     * Its base context starts as null, so listener callbacks are skipped until setContext supplies
     * a host.
     */
    private var context = MutableContextWrapper(null)

    /**
     * Only set to true, by initVenueNext; nothing here resets it.
     */
    var initialized = false

    override fun consentUpdated(context: Context?) {
        super.consentUpdated(context)

        // A null context leaves the SDK's analytics status unchanged.
        context?.let {
            AnalyticsEnabledStatusProvider().setEnabledStatus(
                it, YCConsentManager.getInstance(it).venueNextConsentStatus)
        }
    }

    fun initVenueNext(orgName: String, instanceName: String, appContext: Application) {
        YinzThirdPartyIntegrationManager.getInstance().addProfileListener(this)
        YinzThirdPartyIntegrationManager.getInstance().addConsentUpdateListeners(this)
        VenueNextWeb.initialize(orgName, instanceName)
        initialized = true
        VenueNextWeb.setPrivateKeyAssetName("_pkcs8_private_key.pem")

        // Applies the current consent status once at startup, not only when consent changes later.
        consentUpdated(appContext)
    }

    fun setContext(context: MutableContextWrapper) {
        VenueNextIntegration.context = context
    }

    /**
     * Passed into every user that createUser builds; it stays null until setLoginProvider is
     * called.
     */
    private var provider: String? = null
    fun setLoginProvider(provider: String?) {
        VenueNextIntegration.provider = provider
    }

    override fun handleThirdPartyIntent(context: Context, intent: Intent): Intent? {
        // Returns null when the SDK is uninitialized, the intent has no data, or the SDK cannot
        // handle the link, so the caller keeps the original intent.
        if (initialized && intent.data != null) {
            if (VenueNextWeb.canHandleDeepLink(intent.data!!)) {
                DLog.v(TAG, "Launch intent from onCreate()")
                return Intent(context, VenueNextActivity::class.java).apply {
                    putExtra("VenueNext Deeplink data", intent.data!!)
                }
            }
        }
        return null
    }

    interface VNIntegrationListener {
        fun newYCLoginIntentAvailable(intent: Intent)
        fun newVNUserAvailable(user : User)
    }

    override fun linkedProfileAvailable(
        success: Boolean,
        linked: Boolean,
        segment: String?,
        profileMap: HashMap<String, String>?
    ) {
        DLog.v(YinzThirdPartyIntegration.TAG, "Calling segmentProfileAvailable from $TAG.")
        super.linkedProfileAvailable(success, linked, segment, profileMap)
        if (initialized) {
            // An unsuccessful response, or an empty or null segment, does nothing.
            if (success && !TextUtils.isEmpty(segment)) {
                if (linked) {
                    DLog.v(TAG, "User Profile: $profileMap.printToLog")
                    // Matching is case-insensitive, so "seatgeek" and "SeatGeek" both take the
                    // first branch. SeatGeek users are keyed by sgCRMID, and any other segment
                    // except AXS is keyed by sdkID.
                    when(segment?.uppercase()) {
                        "SEATGEEK" -> {
                            createUser(sgCRMID, email, firstName, lastName, provider)
                        }
                        "AXS" -> {
                            // No user is created for AXS
                        }
                        "TICKETMASTER_ARCHTICS" -> {
                            createUser(sdkID, email, firstName, lastName, provider)
                        }
                        else ->  {
                            createUser(sdkID, email, firstName, lastName, provider)
                        }
                    }
                } else {
                    // When the profile is not linked, the VenueNext session is cleared and the
                    // host Activity, if one is present, is closed.
                    DLog.v(TAG, "Error fetching user profile.")
                    VenueNextWeb.logUserOut()
                    if (context.baseContext != null && context.baseContext is Activity) {
                        (context.baseContext as Activity).finish()
                    }
                }
            }
        }
    }

    override fun ycSSOLogout() {
        super.ycSSOLogout()
        DLog.v(TAG, "Successfully logged out from VN to remove old user data")
        if (initialized) {
            VenueNextWeb.logUserOut()
        }
    }

    override fun handleYCLoginIntent(intent: Intent?) {
        // If the host is not a VNIntegrationListener, the intent is dropped and the superclass
        // handler is not called either.
        if (initialized && context.baseContext != null && intent != null) {
            DLog.v(TAG, "Start Login/SSO flow")
            if (context.baseContext is VNIntegrationListener) {
                (context.baseContext as VNIntegrationListener).newYCLoginIntentAvailable(intent)
            }
        } else {
            // Reached when the SDK is uninitialized, no host is set, or the intent is null.
            super.handleYCLoginIntent(intent)
        }
    }

    /**
     * Stores the new user in the lateinit `user` before notifying the host, and the host is
     * notified only if it implements VNIntegrationListener.
     */
    private fun createUser(id: String, email: String, fname: String, lname: String, provider: String?) {
        user = User(
            id,
            email,
            fname,
            lname,
            provider = provider
        )

        if (context.baseContext != null ) {
            if (context.baseContext is VNIntegrationListener) {
                (context.baseContext as VNIntegrationListener).newVNUserAvailable(user)
            }
        }
    }

    enum class VenueNextExperienceType {
        PRODUCT, WALLET, ORDER, MENU, LOGIN, VN_VERSION
    }
}
