/*
 * Hosts a WebView screen that loads either a full URL or a path on the API base URL, sending an
 * auth ticket or the interceptor's headers with that first request, and exposes a JavaScript
 * bridge named ycWallet to the page. The origin of that first load is kept in pageOrigin:
 * same-origin http(s) links stay in the WebView, other http(s) origins go to an external VIEW
 * intent, non-http schemes are tried as deeplinks, and bridge answers are posted as web messages
 * to that origin only. A 401 on a main-frame request under the API base URL fetches a new ticket
 * in the screen's main coroutine scope and retries the load. Links opened through window.open get
 * a separate WebView that hands its navigations to deeplinks or VIEW intents when one resolves.
 */
package com.belravel.wallet.ui.activityfragment

import android.app.Activity.RESULT_OK
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Message
import android.util.JsonReader
import android.webkit.JavascriptInterface
import android.webkit.WebChromeClient
import android.webkit.WebMessage
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.belravel.wallet.analytics.WalletAction
import com.belravel.wallet.analytics.WalletAnalyticsManager
import com.belravel.wallet.analytics.WalletPage
import com.belravel.wallet.core.WalletCoreManager
import com.belravel.wallet.core.data.googlepay.PaymentSummaryObject
import com.belravel.wallet.core.data.result.APIError
import com.belravel.wallet.core.data.ticket.WalletTicketResponse
import com.belravel.wallet.core.network.WalletAPIInterceptor
import com.belravel.wallet.core.network.WalletRequestUtil
import com.belravel.wallet.deeplink.DeeplinkUtil
import com.belravel.wallet.ui.R
import com.belravel.wallet.ui.WalletSDKManager
import com.belravel.wallet.ui.util.OnActionCompleteListener

import java.io.StringReader
import java.util.HashMap

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

import org.json.JSONObject

/**
 * Coroutines started with launch run on the main thread through MainScope, so their results can
 * touch views directly; onDestroy cancels them.
 */
class WebActivityFragment: WalletBaseActivityFragment(), CoroutineScope by MainScope() {

    /**
     * Assigned in onActivityCreated from the inflated layout; every listener below reads it
     * afterwards.
     */
    private lateinit var webView: WebView
    private lateinit var swipeRefreshLayout: SwipeRefreshLayout
    // Scheme and host of the page this screen loaded; only it gets the bridge's answers
    private var pageOrigin: String? = null

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        setContentView(R.layout.wallet_activity_web)

        // Both views come from the layout set just above; the listeners registered next assume
        // they were found here.
        view?.let {
            swipeRefreshLayout = it.findViewById(R.id.swipe_refresh_layout)
            webView = it.findViewById(R.id.web_view)
        }

        swipeRefreshLayout.setOnRefreshListener {
            webView.reload()
        }

        // Enable javascript
        webView.settings.javaScriptEnabled = true

        // Setup to display window.open in a WebView
        webView.settings.javaScriptCanOpenWindowsAutomatically = true
        // With multiple windows enabled, window.open calls reach onCreateWindow below instead of
        // replacing the current page.
        webView.settings.setSupportMultipleWindows(true)
        webView.setWebChromeClient(object : WebChromeClient() {
            // Script-initiated window requests without a touched link fall through to the default
            // handler, so only a tapped anchor or image anchor gets a new WebView.
            override fun onCreateWindow(view: WebView?, isDialog: Boolean, isUserGesture: Boolean, resultMsg: Message?): Boolean {
                // Only links (plain or image anchors) are opened in a new WebView
                if (view == null ||
                    view.hitTestResult == null ||
                    (view.hitTestResult.type != WebView.HitTestResult.SRC_ANCHOR_TYPE &&
                    view.hitTestResult.type != WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE)
                ) {
                    return super.onCreateWindow(view, isDialog, isUserGesture, resultMsg)
                }

                val newWebView = WebView(view.context)
                newWebView.webViewClient = object : WebViewClient() {
                    override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
                        // Uses the fragment's context; when the fragment is detached it returns
                        // false and the popup WebView loads the URL itself.
                        val context = context ?: return false

                        // Try to resolve the URI as a deeplink
                        request?.url?.let {
                            val deeplinkIntent = DeeplinkUtil.resolveIntent(context, it)

                            // Retrieved intent. Try to start it.
                            if (deeplinkIntent != null) {
                                context.startActivity(deeplinkIntent)
                                return true
                            }

                            // Otherwise try to open the URL with the default VIEW intent.
                            try {
                                val intent = Intent(Intent.ACTION_VIEW, it)
                                // When no app can handle the URI, control reaches the final return
                                // false and the popup loads the page in place.
                                if (intent.resolveActivity(context.packageManager) != null) {
                                    context.startActivity(intent)
                                    return true
                                }
                            } catch (e: ActivityNotFoundException) {
                                // Do nothing...
                            }
                        }

                        return false
                    }
                }
                (resultMsg?.obj as? WebView.WebViewTransport)?.let {
                    // Handing the new WebView back through the transport message tells the engine
                    // to load the requested page into it.
                    it.webView = newWebView
                    resultMsg?.sendToTarget()
                    return true
                }
                return super.onCreateWindow(view, isDialog, isUserGesture, resultMsg)
            }

            override fun onCloseWindow(window: WebView?) {
                // A page calling window.close() ends the whole screen with RESULT_OK, the same
                // result the bridge's close method sets.
                activity?.setResult(RESULT_OK)
                activity?.finish()

                super.onCloseWindow(window)
            }

        })

        // Inject network patches
        webView.webViewClient = object: WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
                // Resolve the url as a deeplink
                if (!request?.url?.scheme.isNullOrEmpty() && request?.url?.scheme?.startsWith("http") == false) {
                    context?.let { context ->
                        request.url?.let { url ->
                            val deeplinkIntent = DeeplinkUtil.resolveIntent(context, url)

                            // Retrieved intent. Try to start it.
                            if (deeplinkIntent != null) {
                                startActivity(deeplinkIntent)
                                return true
                            }
                        }
                    }
                }

                // Other sites open outside the WebView, away from the wallet bridge
                if (request?.url?.scheme?.startsWith("http") == true && originOf(request.url) != pageOrigin) {
                    try {
                        startActivity(Intent(Intent.ACTION_VIEW, request.url))
                    } catch (e: ActivityNotFoundException) {
                        // Do nothing...
                    }
                    return true
                }

                // Start spinner
                if (!swipeRefreshLayout.isRefreshing) {
                    showSpinner()
                }

                return false
            }

            override fun onReceivedHttpError(view: WebView?, request: WebResourceRequest?, errorResponse: WebResourceResponse?) {
                // Only a 401 on the top-level page triggers a ticket refresh; failing subresources
                // are left to the default handling.
                if (errorResponse?.statusCode == 401 && request?.isForMainFrame == true) {
                    val urlString = request?.url.toString()
                    val baseUrlString = WalletCoreManager.getInstance()?.apiHelper?.baseURL ?: ""

                    if (urlString.startsWith(baseUrlString)) {
                        // Runs on the main scope, so the reload and the dialog happen on the UI
                        // thread, and cancellation in onDestroy drops a pending refresh.
                        launch {
                            when (val result = WalletRequestUtil.getWalletTicket(null)) {
                                is WalletTicketResponse -> {
                                    // Reinject ticket
                                    request?.requestHeaders?.put("X-BelraVel-Ticket", result.walletTicket)

                                    // Attempt to load failed url
                                    view?.loadUrl(request?.url.toString(), request?.requestHeaders ?: HashMap())
                                }

                                is APIError -> {
                                    // On failure the spinner started for this navigation is
                                    // cleared before the error dialog appears.
                                    hideSpinner()

                                    // Show the error
                                    showGenericDialog(
                                        context,
                                        result.mTitle,
                                        result.mMessage,
                                        null
                                    )
                                }
                            }
                        }
                    }
                }

                super.onReceivedHttpError(view, request, errorResponse)
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                // Clears both progress indicators, whichever of them started the load.
                hideSpinner()
                swipeRefreshLayout.isRefreshing = false

                // Update the title on the display
                view?.evaluateJavascript("document.title") {
                    try {
                        val reader = JsonReader(StringReader(it))
                        reader.isLenient = true
                        reader.nextString()?.let {
                            if (it.isNotEmpty()) setTitle(it)
                        }
                    } catch (e: Exception) {
                        // No-op
                    }
                }

                // Call parent behavior
                super.onPageFinished(view, url)
            }
        }

        // Inject SDK web methods
        webView.addJavascriptInterface(WalletWebInterface(this), "ycWallet")

        // Begin web load of initial url
        val url = activity?.intent?.getStringExtra(KEY_URL)
        // A url extra takes precedence; the path extra is only read when no url was supplied.
        if (!url.isNullOrEmpty()) {
            // Build headers
            val ticket = WalletCoreManager.getInstance()?.authTicket
            // The current auth ticket is sent as a request header with the first load only; later
            // same-origin navigations are loaded by the WebView itself.
            val headers = hashMapOf("X-BelraVel-Ticket" to ticket)

            // Load the URL
            pageOrigin = originOf(Uri.parse(url))
            // pageOrigin is recorded before loading so bridge replies and the origin check in
            // shouldOverrideUrlLoading match this page.
            webView.loadUrl(url, headers)
        } else {
            val path = activity?.intent?.getStringExtra(KEY_PATH)
            if (!path.isNullOrEmpty()) {
                val baseUrl = WalletCoreManager.getInstance()?.apiHelper?.baseURL

                // Build URL
                val uri = Uri.parse(baseUrl)
                    .buildUpon()
                    .path(path)

                // Add query parameters
                val queryParameters = WalletAPIInterceptor.requestQueryParameters
                // Each query parameter from the interceptor is appended to the built URL, so the
                // page receives the same parameters as API requests.
                for ((key, value) in queryParameters) {
                    uri.appendQueryParameter(key, value)
                }

                // Load the URL
                pageOrigin = originOf(uri.build())
                // The same interceptor headers used for API calls go with this first load.
                webView.loadUrl(uri.build().toString(), WalletAPIInterceptor.requestHeaders)
            }
        }
    }

    /**
     * Page scripts call these methods on a background thread, passing a callbackIdentifier that
     * comes back in the answer so the page can match it to its request; UI work is therefore moved
     * to the UI thread with runOnUiThread.
     */
    class WalletWebInterface(val fragment: WebActivityFragment) {
        @JavascriptInterface
        fun getSDKVersion(callbackIdentifier: String) {
            // Answers with a fixed version string.
            postCallbackIdentifierResponse(callbackIdentifier, "1.25.0")
        }

        @JavascriptInterface
        fun close(callbackIdentifier: String) {
            val activity = fragment.activity
            activity?.runOnUiThread {
                // Finishing the activity happens on the UI thread before the answer is queued.
                activity.setResult(RESULT_OK)
                activity.finish()

                postCallbackIdentifierResponse(callbackIdentifier, true)
            }
        }

        @JavascriptInterface
        fun retrieveTransactionToken(callbackIdentifier: String, serviceId: String?) {
            // Generate a transaction token
            val sdkManager = WalletSDKManager.getInstance()
            val paymentObject = PaymentSummaryObject()
            val context = fragment.activity
            // A serviceId supplied by the page takes precedence; otherwise the one from the launch
            // intent is used, which may also be null.
            val resolvedServiceId = serviceId ?: fragment.activity?.intent?.getStringExtra(KEY_SERVICE_ID)

            // Execute payment
            sdkManager.launchExternalPaymentFlow(
                context,
                resolvedServiceId,
                paymentObject,
                object: OnActionCompleteListener<String> {
                    // The string produced by the payment flow is returned to the page as the
                    // result.
                    override fun onActionComplete(t: String) {
                        // Post back
                        postCallbackIdentifierResponse(callbackIdentifier, t)
                    }
                }
            )
        }

        @JavascriptInterface
        fun alert(callbackIdentifier: String, title: String?, message: String?) {
            val activity = fragment.activity
            activity?.runOnUiThread {
                fragment.showGenericDialog(
                    fragment.context,
                    title,
                    message,
                    Runnable {
                        // The page only gets its answer once the dialog's runnable runs, so it can
                        // await the alert's dismissal.
                        postCallbackIdentifierResponse(callbackIdentifier, null)
                    }
                )
            }
        }

        @JavascriptInterface
        fun message(callbackIdentifier: String, title: String?, message: String?, leftButtonText: String?, rightButtonText: String?) {
            val activity = fragment.activity
            activity?.runOnUiThread {
                // The first runnable answers false and the second true; which button triggers each
                // is decided by showConfirmationDialog.
                fragment.showConfirmationDialog(
                    fragment.context,
                    title,
                    message,
                    Runnable {
                        postCallbackIdentifierResponse(callbackIdentifier, false)
                    },
                    Runnable {
                        postCallbackIdentifierResponse(callbackIdentifier, true)
                    },
                    leftButtonText,
                    rightButtonText
                )
            }
        }

        @JavascriptInterface
        fun analyticsAction(callbackIdentifier: String, major: String?, minor: String?) {
            WalletAnalyticsManager.trackAction(
                object : WalletAction {
                    // A null major value is tracked as an empty action type.
                    override val actionType: String = major ?: ""
                    override val actionMinor: String? = minor
                },
                fragment.getAnalyticsPageInstance()
            )

            postCallbackIdentifierResponse(callbackIdentifier, true)
        }

        @JavascriptInterface
        fun analyticsPageView(callbackIdentifier: String, major: String?, minor: String?, dwellTime: Long) {
            // The dwell time from the page is forwarded as given, attributed to a page object
            // built from major and minor.
            WalletAnalyticsManager.trackPageView(
                object : WalletPage {
                    override val pageType: String = major ?: ""
                    override val pageMinor: String? = minor
                },
                dwellTime
            )

            postCallbackIdentifierResponse(callbackIdentifier, true)
        }

        /**
         * Builds a JSON message such as {"callbackIdentifier":"cb1","result":true}; with a null
         * result, as alert sends, org.json leaves the result key out.
         */
        fun postCallbackIdentifierResponse(callbackIdentifier: String, result: Any?) {
            val callback = JSONObject()
            callback.put("callbackIdentifier", callbackIdentifier)
            callback.put("result", result)
            fragment.activity?.runOnUiThread {
                // postWebMessage runs on the UI thread, and targeting pageOrigin restricts
                // delivery to frames of that origin; when no origin was recorded, nothing is
                // posted.
                fragment.pageOrigin?.let { fragment.webView.postWebMessage(WebMessage(callback.toString()), Uri.parse(it)) }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels any pending ticket refresh so it cannot touch views after destruction.
        cancel()
    }

    companion object {
        private const val KEY_URL = "url"
        private const val KEY_PATH = "path"
        private const val KEY_SERVICE_ID = "serviceId"

        private fun originOf(uri: Uri) = "${uri.scheme}://${uri.authority}"

        /**
         * Builds the launch intent for a full URL, which onActivityCreated prefers over a path.
         */
        fun buildIntentFromUrl(context: Context?, url: String, serviceId: String?): Intent {
            val intent = Intent(context, WebActivityFragment::class.java)
            intent.putExtra(KEY_URL, url)
            intent.putExtra(KEY_SERVICE_ID, serviceId)
            return intent
        }

        /**
         * Builds the launch intent for a path, resolved against the API base URL with the
         * interceptor's query parameters.
         */
        fun buildIntentFromPath(context: Context?, path: String, serviceId: String?): Intent {
            val intent = Intent(context, WebActivityFragment::class.java)
            intent.putExtra(KEY_PATH, path)
            intent.putExtra(KEY_SERVICE_ID, serviceId)
            return intent
        }
    }
}
