/*
 * Rewrites every outgoing wallet API request and retries it once after a 401. intercept adds JSON
 * headers, the identity headers from requestHeaders and the query parameters from
 * requestQueryParameters, then sends the request through proceedAndCatchException, which turns any
 * thrown exception into a synthetic response. On a 401 for any path except /ticket, it may refresh
 * the wallet ticket under a shared mutex, closes the failed response and resends. Both maps are
 * rebuilt from WalletCoreManager on each read, so a new ticket applies from the next request.
 */
package com.belravel.wallet.core.network

import android.os.Build
import android.util.Log

import com.google.gson.Gson
import com.belravel.wallet.core.WalletCoreManager
import com.belravel.wallet.core.data.result.APIError
import com.belravel.wallet.core.data.result.ErrorResponse

import java.io.IOException
import java.net.HttpURLConnection
import java.util.TreeMap

import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.sync.withLock

import okhttp3.HttpUrl
import okhttp3.Interceptor
import okhttp3.MediaType
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody

/**
 * Interceptor class used to add header X-BelraVel-Ticket in request and handle 401 error response.
 */
class WalletAPIInterceptor : Interceptor {
    companion object {
        val requestHeaders: Map<String, String>
            get() {
                // TreeMap keeps the headers in key order. A null manager or a null or empty value
                // leaves that header out; for example, with no ticket yet only AppID and DeviceID
                // are sent.
                val headers: MutableMap<String, String> = TreeMap()

                WalletCoreManager.instance?.appID?.let {
                    if (it.isNotEmpty()) {
                        headers["X-BelraVel-AppID"] = it
                    }
                }

                WalletCoreManager.instance?.deviceID?.let {
                    if (it.isNotEmpty()) {
                        headers["X-BelraVel-DeviceID"] = it
                    }
                }

                WalletCoreManager.instance?.walletTicket?.let {
                    if (it.isNotEmpty()) {
                        headers["X-BelraVel-Ticket"] = it
                    }
                }
                return headers
            }

        val requestQueryParameters: Map<String, String>
            get() {
                // A new map is built on each read, and os_version follows the running device's
                // release string.
                val queryParameter = TreeMap<String, String>()
                queryParameter["os"] = "Android"
                queryParameter["ff"] = "mobile"
                queryParameter["os_version"] = Build.VERSION.RELEASE
                queryParameter["version"] = "1.25.0"
                return queryParameter
            }
    }


    private val mGson: Gson = Gson()

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {

        // addHeader appends rather than replaces, so a header the caller already set is sent
        // twice.
        val newRequestBuilder: Request.Builder =
            chain.request().newBuilder()
                .addHeader("Accept", "application/json")
                .addHeader("Content-Type", "application/json")


        for (header in requestHeaders) {
            newRequestBuilder.addHeader(header.key, header.value)
        }
        val urlBuilder = chain.request().url().newBuilder()
        // addQueryParameter also appends, so a parameter already in the URL appears twice.
        for ((key, value) in requestQueryParameters) {
            urlBuilder.addQueryParameter(key, value)
        }
        val url: HttpUrl = urlBuilder.build()
        Log.d("WalletAPIInterceptor", "Request Url: $url")

        newRequestBuilder.url(url)
        val newRequest: Request = newRequestBuilder.build()
        Log.d("WalletAPIInterceptor", "New Request: $newRequest")

        // This never throws for transport failures; such a failure comes back as a code 999
        // response.
        var response: Response = proceedAndCatchException(chain, newRequest)

        Log.d("WalletAPIInterceptor", "Response: $response")


        // The /ticket path is excluded so that the ticket request itself cannot start another
        // refresh inside this interceptor.
        if (response.code() == HttpURLConnection.HTTP_UNAUTHORIZED && "/ticket" != newRequest.url().encodedPath()) {
            Log.e("WalletAPIInterceptor", "401 Error")
            // Only refresh the wallet ticket while an auth ticket is available
            if (!WalletCoreManager.instance?.authTicket.isNullOrEmpty()) {

                runBlocking {
                    mutex.withLock {
                        // This is a second check under the lock. If another request has already
                        // replaced the ticket this one sent, the refresh is skipped and the new
                        // ticket is reused, so parallel 401s cause only one refresh. runBlocking
                        // holds the OkHttp thread until getWalletTicket returns.
                        if (WalletCoreManager.instance?.walletTicket.isNullOrEmpty() || newRequest.header("X-BelraVel-Ticket") == WalletCoreManager.instance?.walletTicket) {
                            try {
                                Log.d(
                                    "WalletAPIInterceptor",
                                    "Get ticket for auth ticket"
                                )
                                WalletRequestUtil.getWalletTicket(null)
                            } catch (e: Exception) {
                                Log.e("WalletAPIInterceptor", "Failed to get ticket request")
                                e.printStackTrace()
                            }
                        } else {
                            Log.d(
                                "WalletAPIInterceptor",
                                "Already updated ticket"
                            )
                        }
                    }
                }
            }

            //get ticket request completed
            Log.d("WalletAPIInterceptor", "Create Next request, close previous response body")

            // The first response is closed before proceeding again so that its body and connection
            // are released.
            response.close()

            val ticket = WalletCoreManager.instance?.walletTicket

            Log.d("WalletAPIInterceptor", "Ticket: " + if (ticket.isNullOrEmpty()) "none" else "set")
            // The retry is sent even when no ticket could be obtained. header() replaces the
            // expired ticket that requestHeaders added, so the retry carries the refreshed one alone.
            if (!ticket.isNullOrEmpty()) {
                newRequestBuilder.header("X-BelraVel-Ticket", ticket)
                Log.d("WalletAPIInterceptor", "Adding authorization header")
            }

            val authRequest = newRequestBuilder.build()
            Log.d("WalletAPIInterceptor", "Request after 401: $authRequest")

            // There is only one retry, so a second 401 is returned to the caller unchanged.
            response = proceedAndCatchException(chain, authRequest)
            Log.d("WalletAPIInterceptor", "Response after 401: $response")
        }
        return response
    }

    /**
     * Catches any Exception from chain.proceed and builds an HTTP_1_0 response with code 999 whose
     * JSON body is the serialized APIError. For example, a connect timeout yields code 999 with
     * the exception's localized message in ErrorResponse.message, so callers see 999 wherever a
     * transport failure occurred.
     */
    fun proceedAndCatchException(chain: Interceptor.Chain, request: Request): Response {
        return try {

            chain.proceed(request)
        } catch (e: Exception) {
            val error = APIError()
            error.mCode = 999
            val errorResponse = ErrorResponse()
            errorResponse.message = e.localizedMessage
            error.mError = errorResponse
            Response.Builder()
                .request(request)
                .protocol(Protocol.HTTP_1_0)
                .code(error.mCode)
                .message(error.mMessage)
                .body(
                    ResponseBody.create(
                        MediaType.get("application/json"),
                        mGson.toJson(error)
                    )
                )
                .build()
        }
    }

}
