package com.belravel.nba.mobile.home.fragment;

import com.belravel.common.android.ads.AdsData;

/**
 * Receives the inline ads of its {@link InlineAdsProvider} while registered with it.
 */
public interface InlineAdConsumer {

    void setAdData(AdsData.InlineAds ads);
}
