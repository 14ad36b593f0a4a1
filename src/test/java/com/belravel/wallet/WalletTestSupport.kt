package com.belravel.wallet

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.RecordedRequest
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** Runs the main looper until the condition holds (requests run on IO threads). */
fun waitFor(condition: () -> Boolean) {
    val end = System.currentTimeMillis() + 10_000
    while (System.currentTimeMillis() < end) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        if (condition()) return
        Thread.sleep(10)
    }
    assertTrue("condition not met in time", condition())
}

/** Texts of the shown TextViews under this view, in tree order. */
fun View.shownTexts(): List<String> = when {
    visibility != View.VISIBLE -> emptyList()
    this is TextView -> listOf(text.toString())
    this is ViewGroup -> (0 until childCount).flatMap { getChildAt(it).shownTexts() }
    else -> emptyList()
}

fun View.findByText(text: String): View? = when {
    this is TextView && this.text.toString() == text -> this
    this is ViewGroup -> (0 until childCount).firstNotNullOfOrNull { getChildAt(it).findByText(text) }
    else -> null
}

/** A server answering by path (without query) from a map of bodies; a body may start with a status code and a space. */
class Routes(private val routes: Map<String, String>) : Dispatcher() {
    val requests = java.util.Collections.synchronizedList(ArrayList<RecordedRequest>())

    override fun dispatch(request: RecordedRequest): MockResponse {
        requests.add(request)
        val key = "${request.method} ${request.requestUrl.encodedPath()}"
        val body = routes[key] ?: return MockResponse().setResponseCode(404)
        val code = Regex("^(\\d{3}) ").find(body)?.groupValues?.get(1)
        return if (code != null) MockResponse().setResponseCode(code.toInt()).setBody(body.substring(4)) else MockResponse().setBody(body)
    }
}
