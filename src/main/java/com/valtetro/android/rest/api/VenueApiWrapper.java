package com.valtetro.android.rest.api;

/**
 * Wraps the Retrofit proxy of VenueApi; each VenueApi method forwards to the delegate.
 */
public class VenueApiWrapper implements VenueApi {

    private final VenueApi mDelegate;

    public VenueApiWrapper(VenueApi delegate) {
        mDelegate = delegate;
    }
}
