package com.belravel.android.integrations.venuenext

import android.content.Intent
import android.content.MutableContextWrapper
import android.net.Uri
import android.os.Bundle
import com.belravel.nba.mobile.util.ParametersActivity
import com.venuenext.vnwebsdk.models.User

/**
 * The VenueNext screen for a handled deep link: shows the link it was given under
 * "VenueNext Deeplink data". While it is open, VenueNextIntegration delivers login intents
 * (started here) and new users (shown here) to it.
 */
class VenueNextActivity : ParametersActivity(), VenueNextIntegration.VNIntegrationListener {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val link = intent.getParcelableExtra<Uri>("VenueNext Deeplink data")
        mParametersView.text = "VenueNext: ${link ?: ""}"
        VenueNextIntegration.setContext(MutableContextWrapper(this))
    }

    override fun onDestroy() {
        VenueNextIntegration.setContext(MutableContextWrapper(null))
        super.onDestroy()
    }

    override fun newYCLoginIntentAvailable(intent: Intent) {
        startActivity(intent)
    }

    override fun newVNUserAvailable(user: User) {
        mParametersView.append("\nUser: ${user.email}")
    }
}
