/*
 * Declares the Retrofit calls that WalletRequestUtil runs, one method per backend endpoint. Each
 * method returns a Call that WalletRequestUtil executes synchronously. Most calls scope their
 * results with a serviceId query parameter. A null serviceID drops that parameter, since Retrofit
 * omits null query values.
 */
package com.belravel.wallet.core.network

import com.belravel.wallet.core.data.code.Code
import com.belravel.wallet.core.data.config.Configuration
import com.belravel.wallet.core.data.paymentmethod.PaymentMethod
import com.belravel.wallet.core.data.ticket.WalletTicketResponse
import com.belravel.wallet.core.data.transaction.Transaction
import com.belravel.wallet.core.data.transaction.TransactionItemDetails

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Url

/**
 * The wallet backend's calls. Paths are relative to the base URL; the interceptor adds the
 * wallet headers and query parameters.
 */
interface WalletAPIService {
    /**
     * The only call without serviceId; its body is sent as an object with one authTicket entry.
     */
    @POST("ticket")
    fun getWalletTicket(@Body body: Map<String, String>): Call<WalletTicketResponse>

    @GET("configuration")
    fun getConfiguration(@Query("serviceId") serviceID: String?): Call<Configuration>

    @GET
    fun getCode(@Url path: String, @Query("serviceId") serviceID: String?): Call<Code>

    @GET("paymentMethods")
    fun getPaymentMethods(@Query("serviceId") serviceID: String?): Call<List<PaymentMethod>>

    @POST("paymentMethods")
    fun createPaymentMethod(@Query("serviceId") serviceID: String?, @Body body: Map<String, @JvmSuppressWildcards Any?>): Call<PaymentMethod>

    /**
     * Takes no serviceId; the id in the path picks the method to replace.
     */
    @PUT("paymentMethods/{id}")
    fun updatePaymentMethod(@Path("id") id: String?, @Body paymentMethod: PaymentMethod): Call<PaymentMethod>

    /**
     * The reply is a plain string map; WalletRequestUtil reads its transactionToken entry.
     */
    @POST("transactionToken")
    fun getTransactionToken(@Query("serviceId") serviceID: String?, @Body body: Map<String, @JvmSuppressWildcards Any?>): Call<Map<String, String>>

    @GET("transactions")
    fun getTransactions(@Query("serviceId") serviceID: String?): Call<List<Transaction>>

    @GET("transactions/{id}")
    fun getTransactionDetails(@Path("id") id: String): Call<TransactionItemDetails>
}
