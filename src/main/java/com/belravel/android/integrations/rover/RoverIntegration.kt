package com.belravel.android.integrations.rover

import android.app.Application
import android.content.Context
import android.content.Intent
import com.belravel.common.android.thirdparty.YinzThirdPartyIntegration
import com.belravel.common.android.util.DLog

/**
 * Wrapper of the Rover engagement SDK: keeps what start-up hands it (SDK token, deep-link schemes
 * and domains, notification icon, message-centre intent) and the push and location state Rover
 * targets with (push token, push tags, location permission, the analytics app id).
 */
object RoverIntegration : YinzThirdPartyIntegration() {

    private const val TAG = "Rover"

    private var sdkToken: String? = null
    private var urlSchemes: List<String> = emptyList()
    private var associatedDomains: List<String> = emptyList()
    private var smallIconResId = 0
    private var messageCenterIntent: Intent? = null
    private var pushToken: String? = null
    private var pushTags: List<String> = emptyList()
    private var locationPermissionGranted = false
    private var analyticsAppId: String? = null

    fun initRoverIntegration(
        sdkToken: String,
        application: Application,
        urlSchemes: List<String>,
        associatedDomains: List<String>,
        smallIconResId: Int,
        messageCenterIntent: Intent?,
        fcmTokenFetcher: ((String) -> Unit) -> Unit
    ) {
        this.sdkToken = sdkToken
        this.urlSchemes = urlSchemes
        this.associatedDomains = associatedDomains
        this.smallIconResId = smallIconResId
        this.messageCenterIntent = messageCenterIntent
        // The push token comes back through the fetcher's callback, whenever it arrives.
        try {
            fcmTokenFetcher { token -> setPushToken(token) }
        } catch (e: Exception) {
            DLog.v(TAG, "Push token fetch failed: $e")
        }
    }

    fun setPushTags(tags: List<String>) {
        pushTags = ArrayList(tags)
    }

    fun setLocationPermissionGranted() {
        locationPermissionGranted = true
    }

    override fun setPushToken(pushToken: String) {
        this.pushToken = pushToken
    }

    fun subscribeForRoverPushAnalytics(appId: String?, context: Context) {
        analyticsAppId = appId
    }
}
