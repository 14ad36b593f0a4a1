package com.belravel.wallet

import android.app.Application
import com.belravel.wallet.core.WalletCoreManager
import com.belravel.wallet.core.data.config.Configuration
import com.belravel.wallet.core.data.result.APIError
import com.belravel.wallet.core.network.WalletRequestUtil
import com.google.gson.Gson
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.SocketPolicy
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** WalletAPIInterceptor through WalletAPIHelper and WalletRequestUtil against a local server. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class WalletNetworkTest {
    private val server = MockWebServer()
    private lateinit var core: WalletCoreManager

    @Before
    fun setUp() {
        server.start()
        core = WalletCoreManager.initialize("app1", server.url("/").toString())
        core.deviceID = "dev1"
    }

    @After
    fun tearDown() {
        server.shutdown()
        WalletCoreManager.instance = null
    }

    @Test
    fun requestsCarryWalletHeadersAndQuery() = runBlocking {
        core.walletTicket = "w1"
        server.enqueue(MockResponse().setBody("""{"rootCode":{"showCode":true,"codePath":"/codes/root"}}"""))
        val config = WalletRequestUtil.getConfigurationData("s1") as Configuration
        assertEquals("/codes/root", config.rootCode.codePath)

        val request = server.takeRequest()
        assertEquals("/configuration", request.requestUrl.encodedPath())
        assertEquals("s1", request.requestUrl.queryParameter("serviceId"))
        assertEquals("Android", request.requestUrl.queryParameter("os"))
        assertEquals("mobile", request.requestUrl.queryParameter("ff"))
        assertEquals("1.25.0", request.requestUrl.queryParameter("version"))
        assertTrue(request.requestUrl.queryParameterNames().contains("os_version"))
        assertEquals("app1", request.getHeader("X-BelraVel-AppID"))
        assertEquals("dev1", request.getHeader("X-BelraVel-DeviceID"))
        assertEquals("w1", request.getHeader("X-BelraVel-Ticket"))
        assertEquals("application/json", request.getHeader("Accept"))
    }

    @Test
    fun unauthorizedRequestGetsWalletTicketOnceAndRetries() = runBlocking {
        core.authTicket = "auth1"
        server.enqueue(MockResponse().setResponseCode(401))
        server.enqueue(MockResponse().setBody("""{"walletTicket":"w2"}"""))
        server.enqueue(MockResponse().setBody("{}"))
        assertTrue(WalletRequestUtil.getConfigurationData("s1") is Configuration)

        assertNull(server.takeRequest().getHeader("X-BelraVel-Ticket"))
        val ticket = server.takeRequest()
        assertEquals("/ticket", ticket.requestUrl.encodedPath())
        assertEquals("""{"authTicket":"auth1"}""", ticket.body.readUtf8())
        assertEquals("w2", server.takeRequest().getHeader("X-BelraVel-Ticket"))
        assertEquals("w2", core.walletTicket)

        // A second 401 is returned unchanged, after one refresh.
        server.enqueue(MockResponse().setResponseCode(401))
        server.enqueue(MockResponse().setBody("""{"walletTicket":"w3"}"""))
        server.enqueue(MockResponse().setResponseCode(401))
        assertEquals(401, (WalletRequestUtil.getConfigurationData("s1") as APIError).mCode)
        assertEquals(6, server.requestCount)

        // The ticket request's own 401 starts no refresh.
        server.enqueue(MockResponse().setResponseCode(401))
        assertEquals(401, (WalletRequestUtil.getWalletTicket(null) as APIError).mCode)
        assertEquals(7, server.requestCount)
        assertEquals("w3", core.walletTicket)
    }

    @Test
    fun thrownExceptionBecomes999ResponseWithAPIErrorBody() = runBlocking {
        server.enqueue(MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AT_START))
        val response = core.apiHelper.getAPIService().getConfiguration("s1").execute()
        assertEquals(999, response.code())
        assertEquals(APIError().mMessage, response.message())
        val body = Gson().fromJson(response.errorBody()!!.string(), APIError::class.java)
        assertEquals(999, body.mCode)
        assertTrue(!body.mError!!.message.isNullOrEmpty())
    }
}
