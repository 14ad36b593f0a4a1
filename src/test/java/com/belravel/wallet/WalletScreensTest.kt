/*
 * Drives the wallet screens in Robolectric: each one is opened from a deeplink or intent that
 * WalletSDKManager builds, inside the app's WalletMenuActivity. Backend calls are answered by a
 * MockWebServer through Routes, and waitFor runs the main looper while the IO threads answer.
 * RecordingWebViewShadow stands in for WebView.postWebMessage so the web bridge's replies can be
 * read back by callback id. trackAnalytics collects page views and actions as strings. setUp first
 * lets the app's own wallet set-up run and only then installs a core pointing at the test server,
 * because that set-up would otherwise replace it. tearDown clears the core and the analytics
 * callback.
 */
package com.belravel.wallet

import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.webkit.WebMessage
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.widget.EditText
import android.widget.ProgressBar
import androidx.recyclerview.widget.RecyclerView
import com.belravel.nba.mobile.wallet.YCWalletIntegration.WalletMenuActivity
import com.belravel.paymentform.PaymentFormActivity
import com.belravel.paymentform.data.model.PaymentInformation
import com.belravel.wallet.analytics.WalletAction
import com.belravel.wallet.analytics.WalletAnalyticsCallback
import com.belravel.wallet.analytics.WalletPage
import com.belravel.wallet.core.WalletCoreManager
import com.belravel.wallet.core.data.config.Configuration
import com.belravel.wallet.ui.R
import com.belravel.wallet.ui.WalletSDKManager
import com.belravel.wallet.ui.activityfragment.AddPaymentMethodActivityFragment
import com.belravel.wallet.ui.activityfragment.ExternalPaymentFlowActivityFragment
import com.belravel.wallet.ui.activityfragment.WebActivityFragment
import com.belravel.wallet.ui.util.OnActionCompleteListener
import com.google.gson.Gson
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.*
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
import org.robolectric.fakes.RoboMenu
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowWebView
import java.util.Calendar
import java.util.concurrent.CountDownLatch

/** Records what the page is sent with postWebMessage, and to which origin. */
@Implements(WebView::class)
class RecordingWebViewShadow : ShadowWebView() {
    /**
     * Under this shadow a posted message is only recorded, never delivered, so posted() can look
     * it up afterwards.
     */
    @Implementation
    fun postWebMessage(message: WebMessage, targetOrigin: Uri) {
        // Kept in posting order; posted() expects exactly one entry per callback id.
        posted.add(message.data)
        origins.add(targetOrigin.toString())
    }

    /**
     * The lists are static and shared by every WebView and test, so setUp clears them.
     */
    companion object {
        val posted = ArrayList<String>()
        /**
         * A set, so the test can check that every message went to one single origin.
         */
        val origins = HashSet<String>()
    }
}

/** The walk-up, add-payment-method, transactions and web screens, opened from their deeplinks in the app's wallet host. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [RecordingWebViewShadow::class])
class WalletScreensTest {
    private val server = MockWebServer()
    private val context = RuntimeEnvironment.getApplication()
    /**
     * WalletSDKManager is a shared instance, so tearDown unregisters the analytics callback on it.
     */
    private val sdk = WalletSDKManager.getInstance()
    /**
     * An addable open-loop tender labelled "Card". It is the row that leads to the payment form.
     */
    private val card = """{"type":"OPENLOOP","canAdd":true,"metaData":{"label":"Card"}}"""
    /**
     * A closed-loop tender with no canAdd, whose only offer is an additional action. That action
     * is a website deeplink with the URL-encoded path /gift.
     */
    private val gift = """{"type":"CLOSEDLOOP","metaData":{"additionalActions":[{"label":"Link gift card","actionUrl":"yc:/feature/WALLET_WEBSITE?path=%2Fgift"}]}}"""

    /**
     * One payment option with a POS backend service and the given gateways. rootCode goes in as
     * raw JSON, so "null" gives a configuration without a root code.
     */
    private fun config(rootCode: String, vararg gateways: String) =
        """{"rootCode":$rootCode,"paymentOptions":[{"backendService":{"type":"POS"},"paymentGateways":[${gateways.joinToString(",")}]}]}"""
    private fun gateway(type: String, tenderType: String) = """{"type":"$type","tenderTypes":[$tenderType]}"""
    /**
     * setup() takes the host through create, start and resume, so the hosted fragment is showing
     * and has started its requests.
     */
    private fun host(intent: Intent) = Robolectric.buildActivity(WalletMenuActivity::class.java, intent).setup()
    /**
     * Turns a deeplink into the host intent the app would use.
     */
    private fun open(uri: String) = host(sdk.getIntent(context, Uri.parse(uri))).get()
    /**
     * Wraps the intent so AddPaymentMethodActivityFragment runs in the modal host.
     */
    private fun modal(intent: Intent) = host(sdk.modalFragmentActivityProvider.getFragmentActivityIntent(context, intent, AddPaymentMethodActivityFragment::class.java)).get()
    /**
     * Fills a fresh RoboMenu through onCreatePanelMenu, so its size counts exactly the items the
     * screen adds.
     */
    private fun menuOf(activity: Activity) = RoboMenu(activity).also { activity.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, it) }
    private fun dialog() = shadowOf(ShadowDialog.getLatestDialog() as AlertDialog)
    /**
     * Runs one main-looper pass so pending posts go out first. It then parses every recorded
     * message as JSON and returns the result of the single one with this callback id. That is null
     * when the message has no result, and single fails on none or several matches.
     */
    private fun posted(id: String): Any? = waitFor { true }.let { RecordingWebViewShadow.posted }.map { JSONObject(it) }
        .single { it.getString("callbackIdentifier") == id }.opt("result")
    /**
     * Searches the view tree for a visible ProgressBar. It is used to tell whether a screen is
     * still loading.
     */
    private fun View.spinning(): Boolean = this is ProgressBar && visibility == View.VISIBLE ||
        this is ViewGroup && (0 until childCount).any { getChildAt(it).spinning() }
    private val tracked = ArrayList<String>()
    /**
     * Page views are recorded as type/minor/dwell time and actions as type/minor, so assertions
     * compare plain strings.
     */
    private fun trackAnalytics() = sdk.registerAnalyticsCallback(object : WalletAnalyticsCallback {
        override fun trackPageView(page: WalletPage, dwellTime: Long) { tracked.add("${page.pageType}/${page.pageMinor}/$dwellTime") }
        override fun trackAction(action: WalletAction, page: WalletPage?) { tracked.add("${action.actionType}/${action.actionMinor}") }
    })

    @Before
    fun setUp() {
        shadowOf(Looper.getMainLooper()).idle() // the app's own wallet set-up runs first
        server.start()
        // A fresh core on this test's server, with both tickets set. Web loads are then expected
        // to carry w1 on wallet pages and auth1 on other sites.
        WalletCoreManager.initialize("app1", server.url("/").toString()).apply { authTicket = "auth1"; walletTicket = "w1" }
        // The shadow's lists are static, so messages from an earlier test are cleared.
        RecordingWebViewShadow.posted.clear()
        RecordingWebViewShadow.origins.clear()
    }

    @After
    fun tearDown() {
        server.shutdown()
        WalletCoreManager.instance = null
        sdk.registerAnalyticsCallback(null)
    }

    @Test
    fun walkUpShowsCodeAndPaymentMethodsAndOpensAddScreen() {
        // codePath has no leading slash, yet it is fetched as /codes/root, relative to the server
        // root.
        server.dispatcher = Routes(mapOf(
            "GET /configuration" to config("""{"showCode":true,"codePath":"codes/root"}""", gateway("GW1", card)),
            "GET /codes/root" to """{"code":"ROOT-1","codeDisclaimer":"Show at the register"}""",
            "GET /paymentMethods" to """[{"id":"pm1","isActive":true,"tenderType":{"metaData":{"label":"Visa 4242"}}}]"""))
        trackAnalytics()
        // The controller is kept so the screen can be paused and resumed later, which is when
        // dwell time is reported.
        val controller = host(sdk.getIntent(context, Uri.parse("yc:/feature/WALLET?serviceId=s1&title=Pay")))
        val activity = controller.get()
        // The code and its disclaimer share one TextView, joined by a newline.
        waitFor { activity.window.decorView.shownTexts().containsAll(listOf("ROOT-1\nShow at the register", "Visa 4242")) }
        assertEquals("Pay", activity.title)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.wallet_code_image).visibility)
        // Only the rendered-code action so far; the page view is reported on pause.
        assertEquals(listOf("WALLET_RENDERED_CODE"), tracked.map { it.substringBefore("/") })

        assertTrue(activity.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, menuOf(activity).findItem(R.id.wallet_add_payment_method_icon)))
        val started = shadowOf(activity).nextStartedActivity
        // The add screen is opened through the same host, told which fragment to show and handed
        // the service id and the already fetched configuration.
        assertEquals(AddPaymentMethodActivityFragment::class.java, started.getSerializableExtra(WalletMenuActivity.FRAGMENT_CLASS_KEY))
        assertEquals("s1", started.getStringExtra("SERVICE ID"))
        assertTrue(started.getSerializableExtra("CONFIG") is Configuration)

        // The first pause reports the time shown so far; resume starts a new dwell period.
        controller.pause().resume()
        // The main-looper clock is moved on 9,210 ms before the next pause.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(9_210))
        controller.pause()
        // 9,210 ms is reported as 9.
        assertTrue(tracked.last().startsWith("WALLET_HOME/") && tracked.last().endsWith("/9")) // whole seconds
    }

    @Test
    fun walkUpPlacesCodeAndAddIconOnlyWhenConfigured() {
        // showCode is false, and the one tender is neither addable nor has additional actions, so
        // neither the code nor the add icon should appear.
        server.dispatcher = Routes(mapOf("GET /paymentMethods" to "[]",
            "GET /configuration" to config("""{"showCode":false,"codePath":"codes/root"}""", gateway("GW1", """{"type":"OPENLOOP"}"""))))
        val quiet = open("yc:/feature/WALLET")
        // Two requests: configuration and payment methods.
        waitFor { server.requestCount == 2 }
        // The absence checks must wait until loading ends, or they would pass on a screen that has
        // not yet rendered.
        waitFor { !quiet.window.decorView.spinning() }
        // The code image view is not in the layout at all, not merely hidden.
        assertNull(quiet.findViewById<View>(R.id.wallet_code_image))
        assertEquals(0, menuOf(quiet).size())

        // Additional actions alone bring the add icon; a code without a path is not placed.
        server.dispatcher = Routes(mapOf("GET /paymentMethods" to "[]", "GET /configuration" to config("""{"showCode":true}""", gateway("GW2", gift))))
        // showCode is true but without a codePath, and the only tender offers an additional
        // action.
        val actions = open("yc:/feature/WALLET")
        // The menu is rebuilt after the configuration arrives, so the test waits for the icon to
        // appear.
        waitFor { menuOf(actions).size() == 1 }
        assertNull(actions.findViewById<View>(R.id.wallet_code_image))

        // The "500 " prefix makes Routes answer with status 500 and an APIError JSON body.
        server.dispatcher = Routes(mapOf("GET /paymentMethods" to "[]", "GET /configuration" to """500 {"mTitle":"Oops","mMessage":"Wallet is down"}"""))
        val failed = open("yc:/feature/WALLET")
        waitFor { ShadowDialog.getLatestDialog()?.isShowing == true }
        // The dialog takes its title and message from the error body's mTitle and mMessage.
        assertEquals("Oops: Wallet is down", "${dialog().title}: ${dialog().message}")
        assertEquals(0, menuOf(failed).size())
    }

    @Test
    fun addPaymentMethodListsRowsRunsCardFormAndActivates() {
        // Two gateways, a create route that returns pm9, and an update route for that id.
        val routes = Routes(mapOf(
            "GET /configuration" to config("null", gateway("GW1", card), gateway("GW2", gift)),
            "POST /paymentMethods" to """{"id":"pm9","tenderType":{"type":"OPENLOOP"}}""",
            "PUT /paymentMethods/pm9" to """{"id":"pm9","isActive":true}"""))
        server.dispatcher = routes
        // Each completion the add screen reports is appended here, so order and count can be
        // checked.
        val results = ArrayList<Boolean>()
        val listener = object : OnActionCompleteListener<Boolean> {
            override fun onActionComplete(t: Boolean) { results.add(t) }
        }
        val activity = modal(AddPaymentMethodActivityFragment.buildIntent(context, "s1", listener))
        val list = activity.findViewById<View>(R.id.wallet_add_payment_method_list_view)
        // With two gateways, each gateway's type is shown as a header above its rows.
        waitFor { list.shownTexts() == listOf("GW1", "Card", "GW2", "Link gift card") }

        (list.findByText("Link gift card")!!.parent as View).performClick()
        val action = shadowOf(activity).nextStartedActivityForResult.intent
        assertEquals(WebActivityFragment::class.java, action.getSerializableExtra(WalletMenuActivity.FRAGMENT_CLASS_KEY))
        // The action's deeplink opens the web screen for a result, with its path already decoded.
        assertEquals("/gift", action.getStringExtra("path"))

        // The card opens the payment form, whose result goes to the processor.
        (list.findByText("Card")!!.parent as View).performClick()
        // The form is started only after some asynchronous work, so the test waits for it.
        waitFor { shadowOf(activity).peekNextStartedActivityForResult() != null }
        val formIntent = shadowOf(activity).nextStartedActivityForResult.intent
        // Robolectric only records started activities, so the form is built from the recorded
        // intent.
        val form = Robolectric.buildActivity(PaymentFormActivity::class.java, formIntent).setup().get()
        val ok = form.window.decorView.findByText("OK")!!
        ok.performClick()
        // With its fields empty, OK does not finish the form.
        assertFalse(form.isFinishing)
        mapOf("cardNumber" to "4242 4242 4242 4242", "cardholderName" to "Ann Lee", "expiration" to "12/29", "cvv" to "123", "postalCode" to "53202")
            .forEach { (tag, value) -> form.window.decorView.findViewWithTag<EditText>(tag).setText(value) }
        ok.performClick()
        // The form's result intent carries the entered card as PaymentInformation.
        val result = shadowOf(form).resultIntent
        assertEquals(Activity.RESULT_OK, shadowOf(form).resultCode)
        // From the expiration "12/29" the year is kept as "29".
        assertEquals("29", (result.getSerializableExtra("com.belravel.paymentform.key.payment.information") as PaymentInformation).expirationYear)

        // The form's result is fed back to the add screen, which then creates the payment method.
        shadowOf(activity).receiveResult(formIntent, Activity.RESULT_OK, result)
        waitFor { ShadowDialog.getLatestDialog()?.isShowing == true }
        assertEquals(context.getString(R.string.wallet_activate_payment_method_dialog_title), dialog().title.toString())
        // The POST body is read back from the recorded request.
        val sent = Gson().fromJson(routes.requests.single { it.method == "POST" }.body.readUtf8(), Map::class.java)
        // The card number is sent with its spaces removed.
        assertEquals("4242424242424242", (sent["paymentInformation"] as Map<*, *>)["cardNumber"])
        // The new method names the gateway type and the backend service type from the
        // configuration's payment option.
        assertEquals(listOf("GW1", "POS"), (sent["paymentMethod"] as Map<*, *>).let { listOf(it["paymentGateway"], it["backendService"]) })

        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitFor { activity.isFinishing }
        assertEquals(listOf(true), results)
        assertTrue(routes.requests.single { it.method == "PUT" }.body.readUtf8().contains("\"isActive\":true"))

        // A single addable row gets no header; cancel reports false.
        val single = Gson().fromJson(config("null", gateway("GW1", card)), Configuration::class.java)
        val other = modal(AddPaymentMethodActivityFragment.buildIntentWithData(context, "s1", single, listener))
        // A single addable row gets no gateway header.
        assertEquals(listOf("Card"), other.findViewById<View>(R.id.wallet_add_payment_method_list_view).shownTexts())
        other.findViewById<View>(R.id.wallet_add_payment_method_cancel_view).performClick()
        assertEquals(listOf(true, false), results)
        // Cancel reports false and closes the screen.
        assertTrue(other.isFinishing)
    }

    @Test
    fun addScreenLeftMidRequestLeavesItsAnswer() {
        // Holds every response until countDown, so the screen can be destroyed while its request
        // is still open.
        val gate = CountDownLatch(1)
        val routes = Routes(mapOf("GET /configuration" to config("null", gateway("GW1", card))))
        server.dispatcher = object : Dispatcher() {
            // The request is recorded by routes before the answer is held, which is what the wait
            // below counts.
            override fun dispatch(request: RecordedRequest) = routes.dispatch(request).also { gate.await() }
        }
        val add = host(sdk.getIntent(context, Uri.parse("yc:/feature/WALLET_ADD_PAYMENT_METHOD")))
        val list = add.get().findViewById<RecyclerView>(R.id.wallet_add_payment_method_list_view)
        waitFor { routes.requests.size == 1 }
        // The screen is destroyed while the configuration request is still unanswered.
        add.destroy()
        // The held answer is released only after the destroy.
        gate.countDown()
        // Twenty short sleeps, each followed by a main-looper pass, give the late answer time to
        // arrive and be posted.
        repeat(20) { Thread.sleep(25); waitFor { true } }
        // A null adapter shows the late answer was not bound to the destroyed screen's list.
        assertNull(list.adapter)
    }

    @Test
    fun transactionsShowDayHeadersAndExpandOneRowAtATime() {
        // A local timestamp at hour:05 on the day daysAgo days back.
        fun at(daysAgo: Int, hour: Int) = Calendar.getInstance().apply {
            add(Calendar.DAY_OF_YEAR, -daysAgo); set(Calendar.HOUR_OF_DAY, hour); set(Calendar.MINUTE, 5)
        }.timeInMillis
        server.dispatcher = Routes(mapOf(
            "GET /transactions" to """[{"id":"t2","amount":4.50,"timestamp":${at(1, 9)},"location":"Stand 2"},
                {"id":"t1","amount":12.00,"timestamp":${at(1, 15)},"location":"Stand 1"},
                {"id":"t3","amount":3.00,"timestamp":${at(3, 12)},"metaData":{"displayText":"Stand 3"}}]""",
            "GET /transactions/t1" to """{"lineItems":[{"title":"Hot dog","quantity":2,"totalAmount":9.00}],
                "tenderTypes":[{"amount":9.00,"metaData":{"logoUrl":"${server.url("/visa.png")}"}}]}""",
            "GET /transactions/t3" to """{"lineItems":[{"title":"Soda","quantity":1}]}"""))
        val list = open("yc:/feature/WALLET_TRANSACTIONS?serviceId=s1").findViewById<android.view.ViewGroup>(R.id.wallet_transactions_list_view)
        // Five children: two day headers and three transaction rows.
        waitFor { list.childCount == 5 }
        fun row(i: Int) = list.getChildAt(i)
        fun expanded(i: Int) = row(i).findViewById<View>(R.id.wallet_transaction_expanded_view).visibility == View.VISIBLE
        // Headers at 0 and 3. Yesterday's rows sit between them with 15:05 before 9:05, and the
        // older day follows.
        assertEquals(listOf(0, 3), (0..4).filter { row(it).findViewById<View>(R.id.wallet_header_label) != null })
        // Location, amount with two decimals, then the time with a dot and PM.
        assertEquals(listOf("Stand 1", "$12.00", "3.05PM"), row(1).shownTexts())
        // t3 has no location, so its metaData.displayText is shown.
        assertEquals(listOf("Stand 2", "Stand 3"), listOf(row(2).shownTexts()[0], row(4).shownTexts()[0]))

        // Expanding fetches /transactions/t1 for its line items.
        row(1).findViewById<View>(R.id.wallet_transaction_collapsed_view).performClick()
        waitFor { expanded(1) }
        // Quantity, title and total of the single line item.
        assertEquals(listOf("2", "Hot dog", "$9.00"), row(1).findViewById<View>(R.id.wallet_transaction_line_items_container).shownTexts())
        (list as RecyclerView).adapter!!.notifyItemChanged(1) // a rebind keeps the details
        assertEquals(listOf("2", "Hot dog", "$9.00"), row(1).findViewById<View>(R.id.wallet_transaction_line_items_container).shownTexts())
        // t1's details have tender types, so that section is shown.
        assertEquals(View.VISIBLE, row(1).findViewById<View>(R.id.wallet_transaction_tender_types_container).visibility)

        row(4).findViewById<View>(R.id.wallet_transaction_collapsed_view).performClick()
        waitFor { expanded(4) }
        // Expanding row 4 collapsed row 1.
        assertFalse(expanded(1))
        assertTrue(row(4).shownTexts().contains("Soda"))
        // t3's details have no tender types, so the section is hidden.
        assertEquals(View.GONE, row(4).findViewById<View>(R.id.wallet_transaction_tender_types_container).visibility)
        // A tap on the expanded part collapses the row.
        row(4).findViewById<View>(R.id.wallet_transaction_expanded_view).performClick()
        waitFor { !expanded(4) }
        row(4).findViewById<View>(R.id.wallet_transaction_collapsed_view).performClick() // and expands again
        waitFor { expanded(4) }
    }

    @Test
    fun loadsByUrlAndByPathWithWalletHeaders() {
        // A url parameter is loaded as given, after decoding.
        val byUrl = shadowOf(open("yc:/feature/WALLET_WEBSITE?url=https%3A%2F%2Fshop.test%2Fa").findViewById<WebView>(R.id.web_view))
        assertEquals("https://shop.test/a", byUrl.lastLoadedUrl)
        // Another site is given the auth ticket as its ticket header, not the wallet ticket.
        assertEquals("auth1", byUrl.lastAdditionalHttpHeaders["X-BelraVel-Ticket"])

        // A path parameter is resolved against the wallet server's root.
        val byPath = shadowOf(open("yc:/feature/WALLET_WEBSITE?path=%2Foffers").findViewById<WebView>(R.id.web_view))
        val loaded = Uri.parse(byPath.lastLoadedUrl)
        // The query is stripped so only server, path and the parameters checked below are
        // compared.
        assertEquals(server.url("/offers").toString(), loaded.buildUpon().clearQuery().build().toString())
        assertEquals("Android", loaded.getQueryParameter("os"))
        assertEquals("1.25.0", loaded.getQueryParameter("version"))
        // A page of the wallet's own site gets exactly the app id and the wallet ticket.
        assertEquals(mapOf("X-BelraVel-AppID" to "app1", "X-BelraVel-Ticket" to "w1"), byPath.lastAdditionalHttpHeaders)
    }

    @Test
    fun bridgeCallsPostTheirCallbacks() {
        trackAnalytics()
        val activity = open("yc:/feature/WALLET_WEBSITE?path=%2Fpay&serviceId=s1")
        // The bridge is registered under the name ycWallet; each call answers by posting a message
        // carrying its callback id.
        val bridge = shadowOf(activity.findViewById<WebView>(R.id.web_view)).getJavascriptInterface("ycWallet") as WebActivityFragment.WalletWebInterface

        bridge.getSDKVersion("c1")
        assertEquals("1.25.0", posted("c1"))

        // The alert's reply is posted only when its button is pressed, and it carries no result.
        bridge.alert("c2", "Title", "Hello")
        val alert = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals("Hello", shadowOf(alert).message.toString())
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        assertEquals(null, posted("c2"))

        // The fourth argument labels the negative button, and the positive button answers true.
        bridge.message("c3", "Sure?", "Pay now", "No", "Yes")
        val message = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals("No", message.getButton(DialogInterface.BUTTON_NEGATIVE).text.toString())
        message.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        assertEquals(true, posted("c3"))

        bridge.analyticsAction("c4", "WEB_BUY", "sku1")
        bridge.analyticsPageView("c5", "WEB_SHOP", null, 42)
        // Web analytics go to the registered callback; a null minor shows up as "null" and 42 as
        // the dwell time.
        assertEquals(listOf("WEB_BUY/sku1", "WEB_SHOP/null/42"), tracked)
        assertEquals(true, posted("c4"))
        assertEquals(true, posted("c5"))

        // The transaction token comes from the external payment flow.
        server.dispatcher = Routes(mapOf(
            "GET /paymentMethods" to """[{"id":"pm0","isActive":false},{"id":"pm1","isActive":true,"tenderType":{"metaData":{"label":"Visa 4242"}}}]""",
            "POST /transactionToken" to """{"transactionToken":"tok-1"}"""))
        // The token is not fetched here; the call starts the external payment flow with the
        // screen's service id.
        bridge.retrieveTransactionToken("c6", null)
        val flowIntent = shadowOf(activity).nextStartedActivity
        assertEquals(ExternalPaymentFlowActivityFragment::class.java, flowIntent.getSerializableExtra(WalletMenuActivity.FRAGMENT_CLASS_KEY))
        assertEquals("s1", flowIntent.getStringExtra("SERVICE ID"))
        // Robolectric does not start the recorded activity, so the flow is hosted by hand.
        val flow = host(flowIntent).get()
        waitFor { flow.window.decorView.findByText("Visa 4242") != null }
        // The inactive method is not listed.
        assertEquals(null, flow.window.decorView.findByText("pm0"))
        // Choosing pm1 posts for a token; the flow then finishes and the token reaches the page as
        // c6's result.
        flow.window.decorView.findByText("Visa 4242")!!.performClick()
        waitFor { flow.isFinishing }
        assertEquals("tok-1", posted("c6"))
        assertTrue(tracked.contains("WALLET_SELECT_PAYMENT_METHOD/pm1"))

        bridge.close("c7")
        assertTrue(activity.isFinishing)
        // close both finishes the screen and confirms to the page.
        assertEquals(true, posted("c7"))
        // Every message went to the wallet server's origin, which is its root without the trailing
        // slash.
        assertEquals(setOf(server.url("/").toString().trimEnd('/')), RecordingWebViewShadow.origins)
    }

    @Test
    fun webScreenKeepsOtherSitesAndFailedCallsOffItsPage() {
        // Only the ticket call is routed, so any other request would be answered 404 and counted.
        server.dispatcher = Routes(mapOf("POST /ticket" to """{"walletTicket":"w2"}"""))
        val activity = open("yc:/feature/WALLET_WEBSITE?path=%2Fpay")
        val webView = activity.findViewById<WebView>(R.id.web_view)
        val web = shadowOf(webView)
        // A minimal main-frame or sub-resource request for the client callbacks below.
        fun request(url: String, mainFrame: Boolean = true) = object : WebResourceRequest {
            override fun getUrl() = Uri.parse(url)
            override fun isForMainFrame() = mainFrame
            override fun isRedirect() = false
            override fun hasGesture() = true
            override fun getMethod() = "GET"
            val headers = HashMap<String, String>()
            override fun getRequestHeaders() = headers
        }
        // Another site opens outside the WebView; the wallet's own site stays in it.
        assertTrue(web.webViewClient.shouldOverrideUrlLoading(webView, request("https://other.test/x")))
        // The other site is handed to an ACTION_VIEW-style intent with its URL as data.
        assertEquals("https://other.test/x", shadowOf(activity).nextStartedActivity.dataString)
        // The wallet server's own pages load inside the WebView.
        assertFalse(web.webViewClient.shouldOverrideUrlLoading(webView, request(server.url("/offers").toString())))

        // A call of the page that fails with 401 is not loaded in its place; the page itself is reloaded with a new ticket.
        val unauthorized = WebResourceResponse("text/html", "utf-8", 401, "Unauthorized", emptyMap(), null)
        // A sub-resource's 401 is ignored.
        web.webViewClient.onReceivedHttpError(webView, request(server.url("/api/x").toString(), false), unauthorized)
        // The main page's 401 fetches a new ticket and reloads the same page with it.
        web.webViewClient.onReceivedHttpError(webView, request(server.url("/pay").toString()), unauthorized)
        waitFor { web.lastLoadedUrl == server.url("/pay").toString() }
        assertEquals("w2", web.lastAdditionalHttpHeaders["X-BelraVel-Ticket"])
        // One request in all, the ticket call, so the sub-resource's 401 started none.
        assertEquals(1, (server.dispatcher as Routes).requests.size)

        // A link opened in a new window is handed a new WebView.
        web.setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.SRC_ANCHOR_TYPE, "https://other.test/y"))
        val transport = webView.WebViewTransport()
        // Returning true and filling the transport means a new WebView was handed back for the
        // window.
        assertTrue(web.webChromeClient.onCreateWindow(webView, false, true, Message.obtain(Handler(Looper.getMainLooper()), 0, transport)))
        assertNotNull(transport.webView)
    }
}
