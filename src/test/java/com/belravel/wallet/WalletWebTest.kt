package com.belravel.wallet

import android.app.AlertDialog
import android.content.DialogInterface
import android.net.Uri
import android.os.Looper
import android.view.View
import android.webkit.WebMessage
import android.webkit.WebView
import com.belravel.nba.mobile.wallet.YCWalletIntegration.WalletMenuActivity
import com.belravel.wallet.analytics.WalletAction
import com.belravel.wallet.analytics.WalletAnalyticsCallback
import com.belravel.wallet.analytics.WalletPage
import com.belravel.wallet.core.WalletCoreManager
import com.belravel.wallet.ui.R
import com.belravel.wallet.ui.WalletSDKManager
import com.belravel.wallet.ui.activityfragment.ExternalPaymentFlowActivityFragment
import com.belravel.wallet.ui.activityfragment.WebActivityFragment
import okhttp3.mockwebserver.MockWebServer
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowWebView

/** Records what the page is sent with postWebMessage. */
@Implements(WebView::class)
class RecordingWebViewShadow : ShadowWebView() {
    @Implementation
    fun postWebMessage(message: WebMessage, targetOrigin: Uri) {
        posted.add(message.data)
    }

    companion object {
        val posted = ArrayList<String>()
    }
}

/** The wallet web screen: its loads and the ycWallet bridge. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [RecordingWebViewShadow::class])
class WalletWebTest {
    private val server = MockWebServer()
    private val context = RuntimeEnvironment.getApplication()
    private lateinit var core: WalletCoreManager

    @Before
    fun setUp() {
        shadowOf(Looper.getMainLooper()).idle() // the app's own wallet set-up runs first
        server.start()
        core = WalletCoreManager.initialize("app1", server.url("/").toString())
        core.authTicket = "auth1"
        core.walletTicket = "w1"
        RecordingWebViewShadow.posted.clear()
    }

    @After
    fun tearDown() {
        server.shutdown()
        WalletCoreManager.instance = null
        WalletSDKManager.getInstance().registerAnalyticsCallback(null)
    }

    private fun open(uri: String) = Robolectric.buildActivity(WalletMenuActivity::class.java,
        WalletSDKManager.getInstance().getIntent(context, Uri.parse(uri))).setup().get()

    private fun posted(id: String): Any? = waitFor { true }.let { RecordingWebViewShadow.posted }.map { JSONObject(it) }
        .single { it.getString("callbackIdentifier") == id }.opt("result")

    @Test
    fun loadsByUrlAndByPathWithWalletHeaders() {
        val byUrl = shadowOf(open("yc:/feature/WALLET_WEBSITE?url=https%3A%2F%2Fshop.test%2Fa").findViewById<WebView>(R.id.web_view))
        assertEquals("https://shop.test/a", byUrl.lastLoadedUrl)
        assertEquals("auth1", byUrl.lastAdditionalHttpHeaders["X-BelraVel-Ticket"])

        val byPath = shadowOf(open("yc:/feature/WALLET_WEBSITE?path=%2Foffers").findViewById<WebView>(R.id.web_view))
        val loaded = Uri.parse(byPath.lastLoadedUrl)
        assertEquals(server.url("/offers").toString(), loaded.buildUpon().clearQuery().build().toString())
        assertEquals("Android", loaded.getQueryParameter("os"))
        assertEquals("1.25.0", loaded.getQueryParameter("version"))
        assertEquals(mapOf("X-BelraVel-AppID" to "app1", "X-BelraVel-Ticket" to "w1"), byPath.lastAdditionalHttpHeaders)
    }

    @Test
    fun bridgeCallsPostTheirCallbacks() {
        val tracked = ArrayList<String>()
        WalletSDKManager.getInstance().registerAnalyticsCallback(object : WalletAnalyticsCallback {
            override fun trackPageView(page: WalletPage, dwellTime: Long) { tracked.add("${page.pageType}/${page.pageMinor}/$dwellTime") }
            override fun trackAction(action: WalletAction, page: WalletPage?) { tracked.add("${action.actionType}/${action.actionMinor}") }
        })
        val activity = open("yc:/feature/WALLET_WEBSITE?path=%2Fpay&serviceId=s1")
        val bridge = shadowOf(activity.findViewById<WebView>(R.id.web_view)).getJavascriptInterface("ycWallet") as WebActivityFragment.WalletWebInterface

        bridge.getSDKVersion("c1")
        assertEquals("1.25.0", posted("c1"))

        bridge.alert("c2", "Title", "Hello")
        val alert = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals("Hello", shadowOf(alert).message.toString())
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        assertEquals(null, posted("c2"))

        bridge.message("c3", "Sure?", "Pay now", "No", "Yes")
        val message = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals("No", message.getButton(DialogInterface.BUTTON_NEGATIVE).text.toString())
        message.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        assertEquals(true, posted("c3"))

        bridge.analyticsAction("c4", "WEB_BUY", "sku1")
        bridge.analyticsPageView("c5", "WEB_SHOP", null, 42)
        assertEquals(listOf("WEB_BUY/sku1", "WEB_SHOP/null/42"), tracked)
        assertEquals(true, posted("c4"))
        assertEquals(true, posted("c5"))

        // The transaction token comes from the external payment flow.
        server.dispatcher = Routes(mapOf(
            "GET /paymentMethods" to """[{"id":"pm0","isActive":false},{"id":"pm1","isActive":true,"tenderType":{"metaData":{"label":"Visa 4242"}}}]""",
            "POST /transactionToken" to """{"transactionToken":"tok-1"}"""))
        bridge.retrieveTransactionToken("c6", null)
        val flowIntent = shadowOf(activity).nextStartedActivity
        assertEquals(ExternalPaymentFlowActivityFragment::class.java, flowIntent.getSerializableExtra(WalletMenuActivity.FRAGMENT_CLASS_KEY))
        assertEquals("s1", flowIntent.getStringExtra("SERVICE ID"))
        val flow = Robolectric.buildActivity(WalletMenuActivity::class.java, flowIntent).setup().get()
        waitFor { flow.window.decorView.findByText("Visa 4242") != null }
        assertEquals(null, flow.window.decorView.findByText("pm0"))
        flow.window.decorView.findByText("Visa 4242")!!.performClick()
        waitFor { flow.isFinishing }
        assertEquals("tok-1", posted("c6"))
        assertTrue(tracked.contains("WALLET_SELECT_PAYMENT_METHOD/pm1"))

        bridge.close("c7")
        assertTrue(activity.isFinishing)
        assertEquals(true, posted("c7"))
    }
}
