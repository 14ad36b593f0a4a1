package com.belravel.wallet.ui.fragment

import android.graphics.Bitmap
import android.graphics.Color
import android.widget.ImageView
import android.widget.TextView

import com.belravel.wallet.analytics.RenderedCodeAction
import com.belravel.wallet.analytics.WalletAnalyticsManager
import com.belravel.wallet.analytics.WalletPage
import com.belravel.wallet.core.data.code.Code
import com.belravel.wallet.core.data.code.CodeFormatType
import com.belravel.wallet.core.data.result.APIError
import com.belravel.wallet.core.network.WalletRequestUtil
import com.belravel.wallet.ui.util.hideView
import com.belravel.wallet.ui.util.showView
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/**
 * Shows a code: a QR_CODE as a QR image with its value beneath, any other format as text, and
 * its disclaimer.
 */
internal fun renderCode(code: Code, imageView: ImageView, textView: TextView) {
    if (code.codeFormat == CodeFormatType.QR_CODE.name && code.code.isNotEmpty()) {
        val matrix = QRCodeWriter().encode(code.code, BarcodeFormat.QR_CODE, 400, 400)
        val bitmap = Bitmap.createBitmap(matrix.width, matrix.height, Bitmap.Config.RGB_565)
        for (x in 0 until matrix.width) for (y in 0 until matrix.height) {
            bitmap.setPixel(x, y, if (matrix.get(x, y)) Color.BLACK else Color.WHITE)
        }
        imageView.setImageBitmap(bitmap)
        showView(imageView)
    } else {
        hideView(imageView)
    }
    textView.text = listOfNotNull(code.code, code.codeDisclaimer).joinToString("\n")
    showView(textView)
}

/**
 * Fetches the code at path, shows it and reports it, then fetches it again while the code asks
 * for it: at its refresh frequency (or when it expires) if it requires refresh, at its polling
 * frequency if it requires polling. Frequencies are in seconds.
 */
internal fun CoroutineScope.showCodeAt(
    path: String, serviceID: String?, page: WalletPage?,
    imageView: ImageView, textView: TextView, onCode: (Code) -> Unit = {}
): Job = launch {
    while (isActive) {
        val code = WalletRequestUtil.getCode(path, serviceID)
        if (code !is Code) {
            textView.text = (code as? APIError)?.mMessage
            showView(textView)
            return@launch
        }
        onCode(code)
        renderCode(code, imageView, textView)
        WalletAnalyticsManager.trackAction(RenderedCodeAction(code), page)

        var wait = when {
            code.requiresRefresh -> code.refreshFrequency ?: 0L
            code.requiresPolling -> code.pollingFrequency ?: 0L
            else -> return@launch
        } * 1000
        code.expirationTime?.let { wait = minOf(wait, it - System.currentTimeMillis()) }
        delay(maxOf(wait, 1000L))
    }
}
