package com.belravel.wallet

import android.app.Activity
import android.app.AlertDialog
import android.app.Application
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.Window
import android.widget.Button
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.belravel.paymentform.PaymentFormActivity
import com.belravel.paymentform.data.model.PaymentInformation
import com.belravel.wallet.analytics.WalletAction
import com.belravel.wallet.analytics.WalletAnalyticsCallback
import com.belravel.wallet.analytics.WalletPage
import com.belravel.wallet.core.WalletCoreManager
import com.belravel.wallet.core.data.config.Configuration
import com.belravel.wallet.ui.R
import com.belravel.wallet.ui.WalletFragmentActivity
import com.belravel.wallet.ui.WalletSDKManager
import com.belravel.wallet.ui.activityfragment.AddPaymentMethodActivityFragment
import com.belravel.wallet.ui.activityfragment.WebActivityFragment
import com.belravel.wallet.ui.util.OnActionCompleteListener
import com.google.gson.Gson
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.fakes.RoboMenu
import org.robolectric.shadows.ShadowDialog
import java.util.Calendar

/** The walk-up, add-payment-method and transactions screens, opened from their deeplinks. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class WalletScreensTest {
    private val server = MockWebServer()
    private val context = RuntimeEnvironment.getApplication()

    private val card = """{"type":"OPENLOOP","canAdd":true,"metaData":{"label":"Card"}}"""
    private val gift = """{"type":"CLOSEDLOOP","canAdd":false,"metaData":{"label":"Gift",
        "additionalActions":[{"label":"Link gift card","actionUrl":"yc:/feature/WALLET_WEBSITE?path=%2Fgift"}]}}"""
    private fun config(rootCode: String, vararg gateways: String) =
        """{"rootCode":$rootCode,"paymentOptions":[{"backendService":{"type":"POS"},"paymentGateways":[${gateways.joinToString(",")}]}]}"""
    private fun gateway(type: String, vararg tenderTypes: String) = """{"type":"$type","tenderTypes":[${tenderTypes.joinToString(",")}]}"""

    @Before
    fun setUp() {
        server.start()
        WalletCoreManager.initialize("app1", server.url("/").toString())
    }

    @After
    fun tearDown() {
        server.shutdown()
        WalletCoreManager.instance = null
        WalletSDKManager.getInstance().registerAnalyticsCallback(null)
    }

    private fun open(uri: String): Activity {
        val intent = WalletSDKManager.getInstance().getIntent(context, Uri.parse(uri))!!
        return Robolectric.buildActivity(WalletFragmentActivity::class.java, intent).setup().get()
    }

    private fun host(intent: Intent): Activity = Robolectric.buildActivity(WalletFragmentActivity::class.java, intent).setup().get()

    private fun menuOf(activity: Activity) = RoboMenu(activity).also { activity.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, it) }

    private fun latestDialog() = ShadowDialog.getLatestDialog() as AlertDialog

    @Test
    fun walkUpShowsCodeAndPaymentMethodsAndOpensAddScreen() {
        server.dispatcher = Routes(mapOf(
            "GET /configuration" to config("""{"showCode":true,"codePath":"codes/root"}""", gateway("GW1", card)),
            "GET /codes/root" to """{"code":"ROOT-1","codeFormat":"QR_CODE","codeDisclaimer":"Show at the register"}""",
            "GET /paymentMethods" to """[{"id":"pm1","isActive":true,"tenderType":{"type":"OPENLOOP","metaData":{"label":"Visa 4242"}}}]"""))
        val pages = ArrayList<String>()
        WalletSDKManager.getInstance().registerAnalyticsCallback(object : WalletAnalyticsCallback {
            override fun trackPageView(page: WalletPage, dwellTime: Long) { pages.add(page.pageType) }
            override fun trackAction(action: WalletAction, page: WalletPage?) { pages.add(action.actionType) }
        })

        val controller = Robolectric.buildActivity(WalletFragmentActivity::class.java,
            WalletSDKManager.getInstance().getIntent(context, Uri.parse("yc:/feature/WALLET?serviceId=s1&title=Pay"))).setup()
        val activity = controller.get()
        val root = activity.window.decorView
        waitFor { root.shownTexts().contains("ROOT-1\nShow at the register") && root.shownTexts().contains("Visa 4242") }
        assertEquals("Pay", activity.title)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.wallet_code_image).visibility)
        assertTrue(pages.contains("WALLET_RENDERED_CODE"))

        val menu = menuOf(activity)
        val add = menu.findItem(R.id.wallet_add_payment_method_icon)
        assertTrue(activity.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, add))
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(AddPaymentMethodActivityFragment::class.java, started.getSerializableExtra(WalletFragmentActivity.FRAGMENT_CLASS_KEY))
        assertEquals("s1", started.getStringExtra("SERVICE ID"))
        assertTrue(started.getSerializableExtra("CONFIG") is Configuration)

        controller.pause()
        assertEquals("WALLET_HOME", pages.last())
    }

    @Test
    fun walkUpWithoutShownCodeOrAddableTypesAndWithErrors() {
        server.dispatcher = Routes(mapOf(
            "GET /configuration" to config("""{"showCode":false,"codePath":"codes/root"}""",
                gateway("GW1", """{"type":"OPENLOOP","canAdd":false}""")),
            "GET /paymentMethods" to "[]"))
        val quiet = open("yc:/feature/WALLET?serviceId=s1")
        waitFor { server.requestCount >= 2 }
        assertFalse(quiet.findViewById<View>(R.id.wallet_code_image) != null)
        assertEquals(0, menuOf(quiet).size())

        // Additional actions alone are enough for the add icon; a path-less code is not placed.
        server.dispatcher = Routes(mapOf(
            "GET /configuration" to config("""{"showCode":true}""", gateway("GW2", gift)),
            "GET /paymentMethods" to "[]"))
        val actions = open("yc:/feature/WALLET?serviceId=s1")
        waitFor { menuOf(actions).size() == 1 }
        assertNull(actions.findViewById<View>(R.id.wallet_code_image))

        server.dispatcher = Routes(mapOf("GET /configuration" to """500 {"mTitle":"Oops","mMessage":"Wallet is down"}""",
            "GET /paymentMethods" to "[]"))
        val failed = open("yc:/feature/WALLET?serviceId=s1")
        waitFor { ShadowDialog.getLatestDialog()?.isShowing == true }
        assertEquals("Wallet is down", shadowOf(latestDialog()).message.toString())
        assertEquals("Oops", shadowOf(latestDialog()).title.toString())
        assertEquals(0, menuOf(failed).size())
    }

    @Test
    fun addPaymentMethodListsRowsRunsCardFormAndActivates() {
        val routes = Routes(mapOf(
            "GET /configuration" to config("null", gateway("GW1", card), gateway("GW2", gift)),
            "POST /paymentMethods" to """{"id":"pm9","paymentGateway":"GW1","tenderType":{"type":"OPENLOOP"}}""",
            "PUT /paymentMethods/pm9" to """{"id":"pm9","isActive":true}"""))
        server.dispatcher = routes
        val results = ArrayList<Boolean>()
        val listener = object : OnActionCompleteListener<Boolean> {
            override fun onActionComplete(t: Boolean) { results.add(t) }
        }
        val intent = AddPaymentMethodActivityFragment.buildIntent(context, "s1", listener)
        val activity = host(WalletSDKManager.getInstance().modalFragmentActivityProvider
            .getFragmentActivityIntent(context, intent, AddPaymentMethodActivityFragment::class.java))
        val list = activity.findViewById<RecyclerView>(R.id.wallet_add_payment_method_list_view)
        waitFor { list.childCount == 4 }
        assertEquals(listOf("GW1", "Card", "GW2", "Link gift card"), list.shownTexts())

        // An additional action opens its deeplink.
        list.findByText("Link gift card")!!.let { (it.parent as View).performClick() }
        val action = shadowOf(activity).nextStartedActivityForResult.intent
        assertEquals(WebActivityFragment::class.java, action.getSerializableExtra(WalletFragmentActivity.FRAGMENT_CLASS_KEY))
        assertEquals("/gift", action.getStringExtra("path"))

        // The card opens the payment form, whose result goes to the processor.
        (list.findByText("Card")!!.parent as View).performClick()
        waitFor { shadowOf(activity).peekNextStartedActivityForResult() != null }
        val formRequest = shadowOf(activity).nextStartedActivityForResult
        assertEquals(PaymentFormActivity::class.java.name, formRequest.intent.component!!.className)
        val form = Robolectric.buildActivity(PaymentFormActivity::class.java, formRequest.intent).setup().get()
        val inputs = (0 until 5).map { form.window.decorView.findViewWithTag<EditText>(listOf("cardNumber", "cardholderName", "expiration", "cvv", "postalCode")[it]) }
        val ok = form.window.decorView.findByText("OK") as Button
        ok.performClick()
        assertFalse(form.isFinishing)
        listOf("4242 4242 4242 4242", "Ann Lee", "12/29", "123", "53202").forEachIndexed { i, v -> inputs[i].setText(v) }
        ok.performClick()
        assertTrue(form.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(form).resultCode)
        val information = shadowOf(form).resultIntent.getSerializableExtra("com.belravel.paymentform.key.payment.information") as PaymentInformation
        assertEquals("4242424242424242", information.cardNumber)
        assertEquals("29", information.expirationYear)

        shadowOf(activity).receiveResult(formRequest.intent, Activity.RESULT_OK, shadowOf(form).resultIntent)
        waitFor { ShadowDialog.getLatestDialog()?.isShowing == true }
        assertEquals(context.getString(R.string.wallet_activate_payment_method_dialog_title), shadowOf(latestDialog()).title.toString())
        val created = routes.requests.single { it.method == "POST" }
        val sent = Gson().fromJson(created.body.readUtf8(), Map::class.java)
        assertEquals("4242424242424242", (sent["paymentInformation"] as Map<*, *>)["cardNumber"])
        assertEquals("GW1", (sent["paymentMethod"] as Map<*, *>)["paymentGateway"])
        assertEquals("POS", (sent["paymentMethod"] as Map<*, *>)["backendService"])

        latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitFor { activity.isFinishing }
        assertEquals(listOf(true), results)
        assertTrue(routes.requests.single { it.method == "PUT" }.body.readUtf8().contains("\"isActive\":true"))
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)

        // A single addable row gets no header; cancel reports false.
        val single = Gson().fromJson(config("null", gateway("GW1", card)), Configuration::class.java)
        val other = host(WalletSDKManager.getInstance().modalFragmentActivityProvider.getFragmentActivityIntent(context,
            AddPaymentMethodActivityFragment.buildIntentWithData(context, "s1", single, listener), AddPaymentMethodActivityFragment::class.java))
        assertEquals(listOf("Card"), other.findViewById<View>(R.id.wallet_add_payment_method_list_view).shownTexts())
        other.findViewById<View>(R.id.wallet_add_payment_method_cancel_view).performClick()
        assertEquals(listOf(true, false), results)
        assertTrue(other.isFinishing)
    }

    @Test
    fun transactionsShowDayHeadersAndExpandOneRowAtATime() {
        fun at(daysAgo: Int, hour: Int) = Calendar.getInstance().apply {
            add(Calendar.DAY_OF_YEAR, -daysAgo); set(Calendar.HOUR_OF_DAY, hour); set(Calendar.MINUTE, 5)
        }.timeInMillis
        server.dispatcher = Routes(mapOf(
            "GET /transactions" to """[
                {"id":"t2","amount":4.50,"timestamp":${at(1, 9)},"location":"Stand 2"},
                {"id":"t1","amount":12.00,"timestamp":${at(1, 15)},"location":"Stand 1"},
                {"id":"t3","amount":3.00,"timestamp":${at(3, 12)},"metaData":{"displayText":"Stand 3"}}]""",
            "GET /transactions/t1" to """{"lineItems":[{"title":"Hot dog","quantity":2,"totalAmount":9.00,"currencyCode":"USD"}]}""",
            "GET /transactions/t3" to """{"lineItems":[{"title":"Soda","quantity":1,"totalAmount":3.00}]}"""))
        val activity = open("yc:/feature/WALLET_TRANSACTIONS?serviceId=s1")
        val list = activity.findViewById<RecyclerView>(R.id.wallet_transactions_list_view)
        waitFor { list.childCount == 5 }
        fun row(i: Int) = list.getChildAt(i)
        fun expanded(i: Int) = row(i).findViewById<View>(R.id.wallet_transaction_expanded_view).visibility == View.VISIBLE
        assertTrue(row(0).shownTexts().single().isNotEmpty())
        assertEquals(listOf("Stand 1", "$12.00", "3.05PM"), row(1).shownTexts())
        assertEquals("Stand 2", row(2).shownTexts()[0])
        assertEquals(row(3).findViewById<View>(R.id.wallet_header_label), row(3).findViewById<View>(R.id.wallet_header_label))
        assertEquals("Stand 3", row(4).shownTexts()[0])

        row(1).findViewById<View>(R.id.wallet_transaction_collapsed_view).performClick()
        waitFor { expanded(1) }
        assertTrue(row(1).findViewById<View>(R.id.wallet_transaction_line_items_container).shownTexts().containsAll(listOf("2", "Hot dog", "$9.00")))

        row(4).findViewById<View>(R.id.wallet_transaction_collapsed_view).performClick()
        waitFor { expanded(4) }
        assertFalse(expanded(1))
        assertTrue(row(4).shownTexts().contains("Soda"))

        row(4).findViewById<View>(R.id.wallet_transaction_expanded_view).performClick()
        waitFor { !expanded(4) }
    }
}
