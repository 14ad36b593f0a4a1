package com.belravel.wallet.core.network

import android.content.Context
import android.util.Log

import com.belravel.paymentform.data.model.PaymentInformation
import com.belravel.wallet.core.WalletCoreManager
import com.belravel.wallet.core.data.googlepay.PaymentSummaryObject
import com.belravel.wallet.core.data.paymentmethod.PaymentMethod
import com.belravel.wallet.core.data.result.APIError
import com.belravel.wallet.core.data.ticket.WalletTicketResponse
import com.google.gson.Gson

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.withContext

import retrofit2.Call

/**
 * Lets one request at a time refresh the wallet ticket (WalletAPIInterceptor locks it).
 */
val mutex = Mutex()

/**
 * Every call yields the response's data object on success, or an APIError.
 */
object WalletRequestUtil {
    private val gson = Gson()

    suspend fun getConfigurationData(serviceID: String?): Any? = request { it.getConfiguration(serviceID) }

    /**
     * Exchanges the auth ticket for a wallet ticket at /ticket and stores it. Never locks mutex:
     * the interceptor calls it while holding it.
     */
    suspend fun getWalletTicket(context: Context?): Any? {
        val authTicket = WalletCoreManager.getInstance()?.authTicket
        if (authTicket.isNullOrEmpty()) return APIError().apply { mCode = 401 }
        val result = request { it.getWalletTicket(mapOf("authTicket" to authTicket)) }
        if (result is WalletTicketResponse) {
            WalletCoreManager.instance?.walletTicket = result.walletTicket
        }
        return result
    }

    suspend fun getCode(path: String, serviceID: String?): Any? = request { it.getCode(path, serviceID) }

    suspend fun getPaymentMethods(serviceID: String?): Any? = request { it.getPaymentMethods(serviceID) }

    suspend fun createPaymentMethod(serviceID: String?, paymentMethod: PaymentMethod?, paymentInformation: PaymentInformation?): Any? =
        request { it.createPaymentMethod(serviceID, mapOf("paymentMethod" to paymentMethod, "paymentInformation" to paymentInformation)) }

    suspend fun updatePaymentMethod(paymentMethod: PaymentMethod): Any? = request { it.updatePaymentMethod(paymentMethod.id, paymentMethod) }

    /**
     * Yields the transaction token as a String.
     */
    suspend fun getTransactionToken(serviceID: String?, paymentMethod: PaymentMethod, summary: PaymentSummaryObject?): Any? {
        val result = request {
            it.getTransactionToken(serviceID, mapOf("paymentMethodId" to paymentMethod.id, "totalAmount" to summary?.totalAmount))
        }
        return if (result is Map<*, *>) result["transactionToken"] ?: APIError() else result
    }

    suspend fun getTransactions(serviceID: String?): Any? = request { it.getTransactions(serviceID) }

    suspend fun getTransactionDetails(id: String): Any? = request { it.getTransactionDetails(id) }

    /**
     * Runs the call synchronously on an IO thread: the interceptor runs it from inside
     * runBlocking, where an asynchronous call could wait for a dispatcher slot for ever.
     */
    private suspend fun <T> request(call: (WalletAPIService) -> Call<T>): Any? = withContext(Dispatchers.IO) {
        val service = WalletCoreManager.getInstance()?.apiHelper?.getAPIService()
            ?: return@withContext APIError().apply { mMessage = "The wallet is not initialized." }
        try {
            val response = call(service).execute()
            if (response.isSuccessful) {
                response.body() ?: APIError().apply { mCode = response.code() }
            } else {
                val error = try {
                    gson.fromJson(response.errorBody()?.string(), APIError::class.java)
                } catch (e: Exception) {
                    null
                } ?: APIError()
                if ((error.mMessage as String?).isNullOrEmpty()) error.mMessage = APIError().mMessage
                error.mCode = response.code()
                error
            }
        } catch (e: Exception) {
            Log.e("WalletRequestUtil", "Request failed", e)
            APIError().apply { mCode = 999; mMessage = e.localizedMessage ?: mMessage }
        }
    }
}
