package com.valtetro.android.rest.api;

/**
 * The SDK's configuration endpoints, built by RestClient through Retrofit.
 */
public interface ConfigApi {
}
