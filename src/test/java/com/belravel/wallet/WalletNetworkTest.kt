/*
 * Checks the wallet network layer end to end against a MockWebServer: requests sent through
 * WalletRequestUtil must carry the core's app id, device id and wallet ticket as headers plus
 * fixed query parameters. A 401 must lead to exactly one ticket refresh through /ticket and one
 * retry. A failure at the socket must come back as a 999 response with an APIError body. The
 * server listens on the port of the app's own wallet_api_base_url resource, so the app's start-up
 * calls reach it too. setUp builds a fresh WalletCoreManager for each test, and tearDown clears
 * the singleton so no ticket carries over.
 */
package com.belravel.wallet

import android.app.Application
import android.net.Uri
import android.os.Looper
import com.belravel.nba.mobile.accounts.BelravelAccountManager
import com.belravel.nba.mobile.application.BucksApplication
import com.belravel.nba.mobileapp.R
import com.belravel.wallet.core.WalletCoreManager
import com.belravel.wallet.core.data.config.Configuration
import com.belravel.wallet.core.data.result.APIError
import com.belravel.wallet.core.network.WalletRequestUtil
import com.google.gson.Gson
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.QueueDispatcher
import okhttp3.mockwebserver.RecordedRequest
import okhttp3.mockwebserver.SocketPolicy
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** WalletAPIInterceptor through WalletAPIHelper and WalletRequestUtil against a local server at wallet_api_base_url's port. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class WalletNetworkTest {
    /**
     * JUnit builds a new test instance for each test, so each test gets its own server and its own
     * requestCount.
     */
    private val server = MockWebServer()
    private lateinit var core: WalletCoreManager

    @Before
    fun setUp() {
        // A request nothing was queued for (the app's own start-up fetches) gets a 404 at once.
        (server.dispatcher as QueueDispatcher).setFailFast(true)
        // Without fail-fast the QueueDispatcher would block any unqueued request until a response
        // is enqueued, so a stray start-up call could take a queued response meant for the test.
        server.start(Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.wallet_api_base_url)).port)
        // Later header assertions expect "app1", and all requests go to this server's root.
        core = WalletCoreManager.initialize("app1", server.url("/").toString())
        core.deviceID = "dev1"
    }

    @After
    fun tearDown() {
        server.shutdown()
        // Each test calls initialize again, so the singleton is reset here to keep one test's
        // tickets out of the next.
        WalletCoreManager.instance = null
    }

    @Test
    fun requestsCarryWalletHeadersAndQuery() = runBlocking {
        // The ticket set here must come back unchanged as the ticket header of the request below.
        core.walletTicket = "w1"
        server.enqueue(MockResponse().setBody("""{"rootCode":{"showCode":true,"codePath":"/codes/root"}}"""))
        val config = WalletRequestUtil.getConfigurationData("s1") as Configuration
        assertEquals("/codes/root", config.rootCode.codePath)

        // This is the first recorded request, so it is the configuration call itself and not a
        // retry.
        val request = server.takeRequest()
        assertEquals("/configuration", request.requestUrl.encodedPath())
        assertEquals("s1", request.requestUrl.queryParameter("serviceId"))
        assertEquals("Android", request.requestUrl.queryParameter("os"))
        assertEquals("mobile", request.requestUrl.queryParameter("ff"))
        assertEquals("1.25.0", request.requestUrl.queryParameter("version"))
        // Only the parameter's presence is checked; its value is not pinned.
        assertTrue(request.requestUrl.queryParameterNames().contains("os_version"))
        assertEquals("app1", request.getHeader("X-BelraVel-AppID"))
        assertEquals("dev1", request.getHeader("X-BelraVel-DeviceID"))
        assertEquals("w1", request.getHeader("X-BelraVel-Ticket"))
        assertEquals("application/json", request.getHeader("Accept"))
    }

    @Test
    fun unauthorizedRequestGetsWalletTicketOnceAndRetries() = runBlocking {
        // Only the auth ticket is set, so the first request goes out with no ticket header. The
        // 401 it gets is answered by trading the auth ticket for a wallet ticket.
        core.authTicket = "auth1"
        // Three queued answers in the order the calls are made: original request, ticket call,
        // retry.
        server.enqueue(MockResponse().setResponseCode(401))
        server.enqueue(MockResponse().setBody("""{"walletTicket":"w2"}"""))
        server.enqueue(MockResponse().setBody("{}"))
        assertTrue(WalletRequestUtil.getConfigurationData("s1") is Configuration)

        assertNull(server.takeRequest().getHeader("X-BelraVel-Ticket"))
        val ticket = server.takeRequest()
        assertEquals("/ticket", ticket.requestUrl.encodedPath())
        // The ticket call's body is the auth ticket as a one-field JSON object.
        assertEquals("""{"authTicket":"auth1"}""", ticket.body.readUtf8())
        assertEquals("w2", server.takeRequest().getHeader("X-BelraVel-Ticket"))
        // The refreshed ticket is stored on the core, so later requests start with it.
        assertEquals("w2", core.walletTicket)

        // A second 401 is returned unchanged, after one refresh.
        server.enqueue(MockResponse().setResponseCode(401))
        server.enqueue(MockResponse().setBody("""{"walletTicket":"w3"}"""))
        server.enqueue(MockResponse().setResponseCode(401))
        assertEquals(401, (WalletRequestUtil.getConfigurationData("s1") as APIError).mCode)
        // Three earlier requests plus original, refresh and retry make 6. A 401 on the retry does
        // not start a second refresh.
        assertEquals(6, server.requestCount)

        // The ticket request's own 401 starts no refresh.
        server.enqueue(MockResponse().setResponseCode(401))
        assertEquals(401, (WalletRequestUtil.getWalletTicket(null) as APIError).mCode)
        // 7 means the failing ticket call made one request and no refresh of its own.
        assertEquals(7, server.requestCount)
        // w3 was stored by the second refresh even though its retry failed; the ticket call's 401
        // left it in place.
        assertEquals("w3", core.walletTicket)
    }

    @Test
    @Config(application = BucksApplication::class)
    fun expiredTicketIsReplacedInTheRetry() = runBlocking {
        // The app's own wallet set-up (the advertising-id event at start) replaces the core above.
        shadowOf(Looper.getMainLooper()).idle()
        // Signing in supplies the auth ticket that the refresh trades. signOut at the end undoes
        // it.
        BelravelAccountManager.signIn("auth1", "yinz-1", "")
        // getInstance is used rather than the core field, because the app's set-up has replaced
        // that core.
        WalletCoreManager.getInstance().walletTicket = "wt-1"
        // The server has expired wt-1 and takes only the ticket it issues now.
        val seen = java.util.Collections.synchronizedList(ArrayList<String>())
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse {
                // values returns every ticket header, so a retry carrying both the old and the new
                // ticket would not equal listOf("wt-2").
                val tickets = request.headers.values("X-BelraVel-Ticket")
                return when (val path = request.requestUrl.encodedPath()) {
                    "/ticket" -> MockResponse().setBody("""{"walletTicket":"wt-2"}""").also { seen.add("$path $tickets") }
                    "/configuration" -> MockResponse().setResponseCode(if (tickets == listOf("wt-2")) 200 else 401).setBody("{}")
                        .also { seen.add("$path $tickets") }
                    else -> MockResponse().setResponseCode(404)
                }
            }
        }
        assertTrue(WalletRequestUtil.getConfigurationData("s1") is Configuration)
        // The ticket call itself still carries the expired wt-1. The retry then carries only wt-2,
        // so the header is replaced, not added.
        assertEquals(listOf("/configuration [wt-1]", "/ticket [wt-1]", "/configuration [wt-2]"), seen)
        BelravelAccountManager.signOut()
    }

    @Test
    fun thrownExceptionBecomes999ResponseWithAPIErrorBody() = runBlocking {
        // The connection is dropped before any response, so the call fails with an I/O error
        // instead of an HTTP status.
        server.enqueue(MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AT_START))
        // The service is called directly, so the test sees the raw response and not
        // WalletRequestUtil's converted result.
        val response = core.apiHelper.getAPIService().getConfiguration("s1").execute()
        assertEquals(999, response.code())
        // The status message is the default message of a fresh APIError.
        assertEquals(APIError().mMessage, response.message())
        val body = Gson().fromJson(response.errorBody()!!.string(), APIError::class.java)
        assertEquals(999, body.mCode)
        // The error body keeps the thrown exception's message, so the cause is not lost.
        assertTrue(!body.mError!!.message.isNullOrEmpty())
    }
}
