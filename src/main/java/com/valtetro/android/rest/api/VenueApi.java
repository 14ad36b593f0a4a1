package com.valtetro.android.rest.api;

/**
 * The SDK's venue endpoints, built by RestClient through Retrofit and handed out wrapped in a
 * VenueApiWrapper.
 */
public interface VenueApi {
}
