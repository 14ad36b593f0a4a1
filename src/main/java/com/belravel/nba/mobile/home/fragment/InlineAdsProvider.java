package com.belravel.nba.mobile.home.fragment;

/**
 * An activity or parent fragment that hands its inline ads to the consumers registered with it.
 */
public interface InlineAdsProvider {

    void registerInlineAdsConsumer(InlineAdConsumer consumer);

    void unregisterInlineAdsConsumer(InlineAdConsumer consumer);
}
