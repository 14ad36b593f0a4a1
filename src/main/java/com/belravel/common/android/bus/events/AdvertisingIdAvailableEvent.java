package com.belravel.common.android.bus.events;

/** Posted on RxBus once the advertising id lookup has ended. */
public class AdvertisingIdAvailableEvent {
    public final String advertisingId;

    public AdvertisingIdAvailableEvent(String advertisingId) {
        this.advertisingId = advertisingId;
    }
}
