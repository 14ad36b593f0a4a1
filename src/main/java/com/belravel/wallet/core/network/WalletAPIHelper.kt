/*
 * Builds the Retrofit implementation of WalletAPIService for one base URL. newInstance calls the
 * private constructor, and its init runs createAPIService, which wraps a fresh OkHttp client
 * carrying WalletAPIInterceptor and a Gson converter. Each instance owns its own client and
 * service.
 */
package com.belravel.wallet.core.network

import android.util.Log

import java.util.concurrent.TimeUnit

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

import okhttp3.OkHttpClient

class WalletAPIHelper private constructor(val baseURL: String) {
    private val apiService: WalletAPIService


    init {
        Log.v("APIHelper", "API Helper Instance init()")
        this.apiService = createAPIService(baseURL)

    }


    companion object {
        fun newInstance(baseURL: String): WalletAPIHelper {
            Log.v("APIHelper", "API Helper newInstance")
            return WalletAPIHelper(baseURL)
        }
    }

    fun getAPIService(): WalletAPIService {
        return apiService
    }

    private fun createAPIService(baseURL: String): WalletAPIService {
        return provideRetrofitInstance(baseURL).create(WalletAPIService::class.java)
    }

    private fun provideRetrofitInstance(url: String): Retrofit {
        // Retrofit rejects a base URL whose path does not end in "/", so construction throws for
        // such input.
        return Retrofit.Builder().baseUrl(url).client(provideOkHttpClient())
            .addConverterFactory(GsonConverterFactory.create()).build()
    }

    private fun provideOkHttpClient(): OkHttpClient {
        // Redirects are not followed, so a 3xx response reaches the caller as it is. The
        // interceptor runs on every call before the network.
        return OkHttpClient.Builder().followRedirects(false)
            .connectTimeout(60L, TimeUnit.SECONDS).readTimeout(30L, TimeUnit.SECONDS)
            .writeTimeout(30L, TimeUnit.SECONDS).addInterceptor(WalletAPIInterceptor()).build()
    }

}
