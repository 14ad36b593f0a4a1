/*
 * Connects the app's third-party integration callbacks to the Marketo SDK. initMarketoIntegration
 * registers this object as a profile listener and initializes the SDK. If the user is logged in at
 * that moment, it also requests the "COMBINED" profile and starts Marketo push. A later
 * linked-profile callback copies `email` into the shared lead and associates it with Marketo, and
 * analytics events report a fixed action. initMarketoIntegration must run before any override that
 * uses marketoSDK, because that lateinit property throws until it is assigned.
 */
package com.belravel.android.integrations.marketo

import android.app.Application
import android.text.TextUtils
import com.google.firebase.messaging.RemoteMessage
import com.marketo.Marketo
import com.marketo.MarketoActionMetaData
import com.marketo.MarketoLead
import com.marketo.errors.MktoException
import com.belravel.common.android.thirdparty.YinzThirdPartyIntegration
import com.belravel.common.android.thirdparty.YinzThirdPartyIntegrationManager
import com.belravel.common.android.util.DLog
import java.util.HashMap

object MarketoIntegration : YinzThirdPartyIntegration() {

    /**
     * One lead object is reused for every association, so each linked profile overwrites the email
     * set by the previous one.
     */
    private var marketoProfile: MarketoLead
    private lateinit var marketoSDK: Marketo

    /**
     * Data key that marks an incoming push as a Marketo message.
     */
    private const val marketoPushID = "marketo"
    private val TAG = MarketoIntegration::class.simpleName

    init {
        marketoProfile = MarketoLead()
    }

    fun initMarketoIntegration(application: Application, munchkinID: String, secretKey: String, googleAPIId: String) {
        YinzThirdPartyIntegrationManager.getInstance().addProfileListener(this)

        marketoSDK = Marketo.getInstance(application)
        marketoSDK.apply {
            initializeSDK("native", munchkinID, secretKey)
            // Push is started only if the user is already logged in when this runs; a later login
            // does not reach this branch.
            if (YinzThirdPartyIntegrationManager.getLoginStatus()) {
                YinzThirdPartyIntegrationManager.requestYCProfileForSegment(
                    "COMBINED",
                    YinzThirdPartyIntegrationManager.getLoginStatus(),
                    null
                )
                // Called on marketoSDK through the apply receiver.
                initializeMarketoPush(googleAPIId)
            }
        }
    }

    override fun setPushToken(pushToken: String) {
        marketoSDK.setPushNotificationToken(pushToken)
    }

    override fun handleThirdPartyPush(remoteMessage: RemoteMessage): Boolean {
        // Returning true tells the caller that this integration consumed the message, and false
        // leaves it unhandled here.
        if (remoteMessage.data != null && remoteMessage.data.containsKey(marketoPushID)) {
            marketoSDK.showPushNotification(remoteMessage)
            return true
        }
        return false
    }

    override fun linkedProfileAvailable(
        success: Boolean,
        linked: Boolean,
        segment: String?,
        profileMap: HashMap<String, String>?
    ) {
        DLog.v(YinzThirdPartyIntegration.TAG, "Calling segmentProfileAvailable from $TAG.")
        super.linkedProfileAvailable(success, linked, segment, profileMap)
        // All three must hold; TextUtils.isEmpty treats a null segment as empty, so a null segment
        // skips association.
        if (success && !TextUtils.isEmpty(segment) && linked) {
            try {
                marketoProfile.email = email
            } catch (e: MktoException) {
                e.printStackTrace()
            }
            marketoSDK.associateLead(marketoProfile)
        }
    }

    private const val reportAction = "Tap Mobile Tile"

    override fun handleYCAnalyticsEvent(ycMajorRes: String?, ycMinorRes: String?, actionDetail: String?) {
        super.handleYCAnalyticsEvent(ycMajorRes, ycMinorRes, actionDetail)
        // Logged-out users produce neither the profile request nor the Marketo report.
        if (YinzThirdPartyIntegrationManager.getLoginStatus()) {
            YinzThirdPartyIntegrationManager.requestYCProfileForSegment(
                "COMBINED",
                YinzThirdPartyIntegrationManager.getLoginStatus(),
                null
            )
                val data = MarketoActionMetaData()
            // A null or blank detail leaves the metadata without action details, but the action is
            // still reported.
            if (!actionDetail.isNullOrBlank()) {
                data.setActionDetails(actionDetail)
            }
            // Called on the Marketo class rather than on marketoSDK.
            Marketo.reportAction(reportAction, data)
        }
    }

    override fun uninitializePush() {
        super.uninitializePush()
        marketoSDK.uninitializeMarketoPush()
    }
}
