package com.belravel.wallet

import android.app.Application
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.content.pm.ResolveInfo
import android.net.Uri
import androidx.core.app.NotificationCompat
import com.belravel.wallet.ads.model.WalletInlineAd
import com.belravel.wallet.ads.util.WalletAdsUtils
import com.belravel.wallet.analytics.InlineAdClickAction
import com.belravel.wallet.analytics.SelectPaymentMethodAction
import com.belravel.wallet.analytics.WalkUpPage
import com.belravel.wallet.analytics.WalletAction
import com.belravel.wallet.analytics.WalletAnalyticsCallback
import com.belravel.wallet.analytics.WalletAnalyticsManager
import com.belravel.wallet.analytics.WalletPage
import com.belravel.wallet.core.data.code.Code
import com.belravel.wallet.core.data.googlepay.PaymentSummaryObject
import com.belravel.wallet.core.data.paymentmethod.PaymentMethod
import com.belravel.wallet.deeplink.DeeplinkUtil
import com.belravel.wallet.push.PushHandler
import com.belravel.wallet.ui.WalletFragmentActivity
import com.belravel.wallet.ui.WalletSDKManager
import com.belravel.wallet.ui.activityfragment.AddPaymentMethodActivityFragment
import com.belravel.wallet.ui.activityfragment.ExternalPaymentFlowActivityFragment
import com.belravel.wallet.ui.activityfragment.ExternalPaymentManagementActivityFragment
import com.belravel.wallet.ui.activityfragment.WalkUpFlowActivityFragment
import com.belravel.wallet.ui.activityfragment.WalletTransactionsActivityFragment
import com.belravel.wallet.ui.activityfragment.WebActivityFragment
import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.math.BigDecimal

/** Deeplinks, push, analytics forwarding, ad clicks and code expiry. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class WalletLinksTest {
    private val context: Context = RuntimeEnvironment.getApplication()

    private fun resolve(uri: String) = WalletSDKManager.getInstance().getIntent(context, Uri.parse(uri))

    private fun assertHosts(intent: Intent?, fragment: Class<*>, serviceId: String? = "s1") {
        assertEquals(WalletFragmentActivity::class.java.name, intent!!.component!!.className)
        assertEquals(fragment, intent.getSerializableExtra(WalletFragmentActivity.FRAGMENT_CLASS_KEY))
        if (fragment != WebActivityFragment::class.java) assertEquals(serviceId, intent.getStringExtra("SERVICE ID"))
    }

    @Test
    fun deeplinksResolveToTheirHostedScreens() {
        val baseUris = WalletSDKManager.getInstance().baseUris.map { it.toString() }
        assertEquals(14, baseUris.size)
        assertTrue(baseUris.containsAll(listOf("yc:/feature/WALLET_HOME", "yc:/action/WALLET_WEBSITE", "yc:/feature/WALLET")))

        val home = resolve("ynzwallet://open/HOME?serviceId=s1&title=My%20Wallet")
        assertHosts(home, WalkUpFlowActivityFragment::class.java)
        assertEquals("My Wallet", home!!.getStringExtra("TITLE"))
        assertHosts(resolve("yc:/feature/WALLET?serviceId=s1"), WalkUpFlowActivityFragment::class.java)
        assertHosts(resolve("yc://action/WALLET_ADD_PAYMENT_METHOD?serviceId=s1"), AddPaymentMethodActivityFragment::class.java)
        assertHosts(resolve("yc:/feature/WALLET_TRANSACTIONS?serviceId=s1"), WalletTransactionsActivityFragment::class.java)
        assertHosts(resolve("yc:/feature/WALLET_EXTERNAL_MANAGEMENT?serviceId=s1"), ExternalPaymentManagementActivityFragment::class.java)

        val paid = resolve("yc:/action/WALLET_EXTERNAL_PAYMENT?serviceId=s1&amount=12.50")
        assertHosts(paid, ExternalPaymentFlowActivityFragment::class.java)
        assertEquals(BigDecimal("12.50"), (paid!!.getSerializableExtra("PAYMENT SUMMARY") as PaymentSummaryObject).totalAmount)
        val open = resolve("ynzwallet://open/EXTERNAL_PAYMENT?serviceId=s1")
        assertHosts(open, ExternalPaymentFlowActivityFragment::class.java)
        assertNull(open!!.getSerializableExtra("PAYMENT SUMMARY"))

        val byUrl = resolve("yc:/feature/WALLET_WEBSITE?url=https%3A%2F%2Fshop.test%2Fa&serviceId=s1")
        assertHosts(byUrl, WebActivityFragment::class.java)
        assertEquals("https://shop.test/a", byUrl!!.getStringExtra("url"))
        assertEquals("/offers", resolve("yc:/feature/WALLET_WEBSITE?path=%2Foffers")!!.getStringExtra("path"))

        assertNull(resolve("yc:/feature/WALLET_WEBSITE"))
        assertNull(resolve("yc:/feature/WALLET_UNKNOWN"))
        assertNull(resolve("ynzwallet://open/NOPE"))
        assertNull(resolve("yc:/feature/SCHEDULE"))
    }

    @Test
    fun walletPushPostsNotificationWithDeeplinkAndOthersAreRefused() {
        val handled = ArrayList<Map<String, String>?>()
        val handler = object : PushHandler.PushNotificationHandler {
            override fun onMessageReceived(context: Context, data: Map<String, String>?): Boolean = handled.add(data)
        }
        PushHandler.messageHandlers.add(handler)
        WalletSDKManager.getInstance().setPushNotificationCustomizer(object : PushHandler.PushNotificationCustomizer {
            override fun customize(builder: NotificationCompat.Builder, data: Map<String, String>) {
                builder.setContentText("customized " + data["message"])
            }
        })
        val manager = context.getSystemService(NotificationManager::class.java)
        try {
            assertFalse(WalletSDKManager.getInstance().onMessageReceived(context, mapOf("ycType" to "News", "message" to "x")))
            assertTrue(handled.isEmpty())
            assertTrue(shadowOf(manager).allNotifications.isEmpty())

            val push = mapOf("ycType" to "Wallet", "message" to "Paid", "action" to "yc:/feature/WALLET_TRANSACTIONS?serviceId=s1")
            assertTrue(WalletSDKManager.getInstance().onMessageReceived(context, push))
            assertEquals(listOf(push), handled)
            val notification = shadowOf(manager).allNotifications.single()
            assertEquals("customized Paid", notification.extras.getCharSequence("android.text").toString())
            assertEquals(WalletSDKManager.getInstance().primaryColor, notification.color)
            assertHosts(shadowOf(notification.contentIntent).savedIntent, WalletTransactionsActivityFragment::class.java)
        } finally {
            PushHandler.messageHandlers.remove(handler)
            PushHandler.customizer = null
        }
    }

    @Test
    fun analyticsReachTheHostCallbackAndAdsOpenTheirLinks() {
        val seen = ArrayList<String>()
        WalletSDKManager.getInstance().registerAnalyticsCallback(object : WalletAnalyticsCallback {
            override fun trackPageView(page: WalletPage, dwellTime: Long) {
                seen.add("page ${page.pageType} ${page.pageMinor} $dwellTime")
            }

            override fun trackAction(action: WalletAction, page: WalletPage?) {
                seen.add("action ${action.actionType} ${action.actionMinor} ${page?.pageType}")
            }
        })
        try {
            WalletAnalyticsManager.trackPageView(WalkUpPage(), 1500)
            WalletAnalyticsManager.trackAction(SelectPaymentMethodAction(PaymentMethod().apply { id = "pm1" }), WalkUpPage())
            WalletAnalyticsManager.trackAction(InlineAdClickAction(WalletInlineAd().apply { id = "ad7" }, 2), null)
            assertEquals(listOf(
                "page WALLET_HOME null 1500",
                "action WALLET_SELECT_PAYMENT_METHOD pm1 WALLET_HOME",
                "action AD_INLINE_CLICK ad7 null"), seen)
        } finally {
            WalletSDKManager.getInstance().registerAnalyticsCallback(null)
        }
        WalletAnalyticsManager.trackPageView(WalkUpPage(), 1)
        assertEquals(3, seen.size)

        val activity = Robolectric.buildActivity(android.app.Activity::class.java).setup().get()
        WalletAdsUtils.performAdClick(activity, null, "https://ads.test/click")
        val tab = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, tab.action)
        assertEquals("https://ads.test/click", tab.dataString)
        assertEquals(WalletSDKManager.getInstance().primaryColor, tab.getIntExtra("android.support.customtabs.extra.TOOLBAR_COLOR", 0))

        WalletAdsUtils.performAdClick(activity, null, "store://item/1")
        assertNull(shadowOf(activity).nextStartedActivity)
        val view = Intent(Intent.ACTION_VIEW, Uri.parse("store://item/1"))
        shadowOf(context.packageManager).addResolveInfoForIntent(view, ResolveInfo().apply {
            activityInfo = android.content.pm.ActivityInfo().apply { packageName = "store"; name = "Store" }
        })
        WalletAdsUtils.performAdClick(activity, null, "store://item/1")
        assertEquals("store://item/1", shadowOf(activity).nextStartedActivity.dataString)
    }

    @Test
    fun codeExpiresOnlyAfterItsExpirationTime() {
        val gson = Gson()
        val now = System.currentTimeMillis()
        assertFalse(gson.fromJson("""{"code":"c"}""", Code::class.java).isExpired())
        assertFalse(gson.fromJson("""{"expirationTime":${now + 60_000}}""", Code::class.java).isExpired())
        assertTrue(gson.fromJson("""{"expirationTime":${now - 1}}""", Code::class.java).isExpired())
    }
}
