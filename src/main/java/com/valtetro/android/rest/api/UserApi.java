package com.valtetro.android.rest.api;

/**
 * The SDK's user endpoints, built by RestClient through Retrofit.
 */
public interface UserApi {
}
