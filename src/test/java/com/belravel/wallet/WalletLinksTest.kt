/*
 * Tests the wallet SDK's link handling under Robolectric, through the SDK instance from
 * getInstance. resolve() passes a URI to getIntent, and assertHosts checks that the result targets
 * the app's WalletMenuActivity with the expected fragment class. It returns the Intent so its
 * extras can be checked. Push handling is tested with a recording handler and a customizer, both
 * removed afterwards from the shared PushHandler state. Ad clicks are checked for custom tab and
 * app launches, and code expiry is checked against the current time.
 */
package com.belravel.wallet

import android.app.Activity
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.net.Uri
import androidx.core.app.NotificationCompat
import com.belravel.wallet.ads.util.WalletAdsUtils
import com.belravel.wallet.core.data.code.Code
import com.belravel.wallet.core.data.googlepay.PaymentSummaryObject
import com.belravel.wallet.push.PushHandler
import com.belravel.nba.mobile.wallet.YCWalletIntegration.WalletMenuActivity
import com.belravel.wallet.ui.WalletSDKManager
import com.belravel.wallet.ui.activityfragment.*
import com.google.gson.Gson
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.math.BigDecimal

/** Deeplinks, push, ad clicks and code expiry. */
@RunWith(RobolectricTestRunner::class)
class WalletLinksTest {
    private val context: Context = RuntimeEnvironment.getApplication()
    private val sdk = WalletSDKManager.getInstance()

    private fun resolve(uri: String) = sdk.getIntent(context, Uri.parse(uri))

    /** The intent opens the app's wallet host activity showing the fragment. */
    private fun assertHosts(intent: Intent?, fragment: Class<*>): Intent {
        assertEquals(WalletMenuActivity::class.java.name, intent!!.component!!.className)
        assertEquals(fragment, intent.getSerializableExtra(WalletMenuActivity.FRAGMENT_CLASS_KEY))
        return intent
    }

    /** HOME in its yc: form, TRANSACTIONS and WEBSITE by url and by path are opened in WalletScreensTest. */
    @Test
    fun deeplinksResolveToTheirHostedScreens() {
        val baseUris = sdk.baseUris.map { it.toString() }
        // The SDK registers 14 base URIs, in the single-slash yc form.
        assertEquals(14, baseUris.size)
        assertTrue(baseUris.containsAll(listOf("yc:/feature/WALLET_HOME", "yc:/action/WALLET_WEBSITE", "yc:/feature/WALLET")))

        // Query parameters become extras: serviceId goes under "SERVICE ID", and title is decoded,
        // so %20 becomes a space.
        val home = assertHosts(resolve("ynzwallet://open/HOME?serviceId=s1&title=My%20Wallet"), WalkUpFlowActivityFragment::class.java)
        assertEquals("s1", home.getStringExtra("SERVICE ID"))
        assertEquals("My Wallet", home.getStringExtra("TITLE"))
        // Both the double-slash and single-slash yc forms resolve.
        assertHosts(resolve("yc://action/WALLET_ADD_PAYMENT_METHOD"), AddPaymentMethodActivityFragment::class.java)
        assertHosts(resolve("yc:/feature/WALLET_EXTERNAL_MANAGEMENT"), ExternalPaymentManagementActivityFragment::class.java)
        val paid = assertHosts(resolve("yc:/action/WALLET_EXTERNAL_PAYMENT?amount=12.50"), ExternalPaymentFlowActivityFragment::class.java)
        // amount is parsed as BigDecimal, which keeps the scale, so 12.50 must match exactly;
        // BigDecimal("12.5") would not be equal to it.
        assertEquals(BigDecimal("12.50"), (paid.getSerializableExtra("PAYMENT SUMMARY") as PaymentSummaryObject).totalAmount)
        val open = assertHosts(resolve("ynzwallet://open/EXTERNAL_PAYMENT"), ExternalPaymentFlowActivityFragment::class.java)
        // Without an amount, or with one that does not parse, such as 12,50, the payment screen
        // still opens but has no payment summary.
        assertNull(open.getSerializableExtra("PAYMENT SUMMARY"))
        val unread = assertHosts(resolve("yc:/action/WALLET_EXTERNAL_PAYMENT?amount=12,50"), ExternalPaymentFlowActivityFragment::class.java)
        assertNull(unread.getSerializableExtra("PAYMENT SUMMARY"))
        // WEBSITE only resolves as an action. Unknown names, unknown open paths and non-wallet
        // features give null, and each URI is used as the failure message so a failure names it.
        listOf("yc:/feature/WALLET_WEBSITE", "yc:/feature/WALLET_UNKNOWN", "ynzwallet://open/NOPE", "yc:/feature/SCHEDULE")
            .forEach { assertNull(it, resolve(it)) }
    }

    /** A non-Wallet push is refused in YCWalletIntegrationTest, through the app's push interceptor. */
    @Test
    fun walletPushPostsNotificationWithDeeplink() {
        // Records every data map passed to the handler, in order.
        val handled = ArrayList<Map<String, String>?>()
        val handler = object : PushHandler.PushNotificationHandler {
            override fun onMessageReceived(context: Context, data: Map<String, String>?) = handled.add(data)
        }
        // messageHandlers is shared, so the handler is removed in the finally block to keep it out
        // of later tests.
        PushHandler.messageHandlers.add(handler)
        // The customizer rewrites the text of the notification; it is cleared in the finally block
        // so later notifications are left unchanged.
        sdk.setPushNotificationCustomizer(object : PushHandler.PushNotificationCustomizer {
            override fun customize(builder: NotificationCompat.Builder, data: Map<String, String>) {
                builder.setContentText("customized " + data["message"])
            }
        })
        val manager = shadowOf(context.getSystemService(NotificationManager::class.java))
        try {
            val push = mapOf("ycType" to "Wallet", "message" to "Paid", "action" to "yc:/feature/WALLET_TRANSACTIONS")
            assertTrue(sdk.onMessageReceived(context, push))
            // The handler receives the same map once.
            assertEquals(listOf(push), handled)
            // single() fails unless exactly one notification was posted.
            val notification = manager.allNotifications.single()
            assertEquals("customized Paid", notification.extras.getCharSequence("android.text").toString())
            assertEquals(sdk.primaryColor, notification.color)
            // The notification's content intent opens the screen named by the push's action
            // deeplink.
            assertHosts(shadowOf(notification.contentIntent).savedIntent, WalletTransactionsActivityFragment::class.java)
        } finally {
            PushHandler.messageHandlers.remove(handler)
            PushHandler.customizer = null
        }
    }

    @Test
    fun adsOpenTheirLinks() {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        val activity = shadowOf(host)
        // A web link opens as a view Intent whose custom-tab toolbar extra holds the SDK's primary
        // colour; 0 is the value used when the extra is missing.
        WalletAdsUtils.performAdClick(host, null, "https://ads.test/click")
        val tab = activity.nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, tab.action)
        assertEquals("https://ads.test/click", tab.dataString)
        assertEquals(sdk.primaryColor, tab.getIntExtra("android.support.customtabs.extra.TOOLBAR_COLOR", 0))

        WalletAdsUtils.performAdClick(host, null, "store://item/1")
        // A link that no installed app can handle starts nothing.
        assertNull(activity.nextStartedActivity)
        shadowOf(context.packageManager).addResolveInfoForIntent(Intent(Intent.ACTION_VIEW, Uri.parse("store://item/1")),
            ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "store"; name = "Store" } })
        // After an activity is registered for the store link, the same click starts a view Intent
        // for it.
        WalletAdsUtils.performAdClick(host, null, "store://item/1")
        assertEquals("store://item/1", activity.nextStartedActivity.dataString)
    }

    @Test
    fun codeExpiresOnlyAfterItsExpirationTime() {
        // Gson builds the Code from JSON.
        fun code(json: String) = Gson().fromJson(json, Code::class.java)
        val now = System.currentTimeMillis()
        // A code with no expirationTime is not expired; one that expires 60 seconds from now is
        // not expired either, and one that expired 1 ms ago is.
        assertFalse(code("{}").isExpired())
        assertFalse(code("""{"expirationTime":${now + 60_000}}""").isExpired())
        assertTrue(code("""{"expirationTime":${now - 1}}""").isExpired())
    }
}
