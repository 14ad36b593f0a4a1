package com.belravel.nba.mobile.home;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.belravel.common.android.ads.AdsData;
import com.belravel.common.android.application.BaseApplication;
import com.belravel.common.android.thirdparty.YinzThirdPartyIntegrationManager;
import com.belravel.common.android.ui.menu.YinzMenuActivity;
import com.belravel.nba.mobile.application.IntegrationInitializer;
import com.belravel.nba.mobile.home.fragment.InlineAdConsumer;
import com.belravel.nba.mobile.home.fragment.InlineAdsProvider;
import com.belravel.nba.mobile.home.fragment.TriplicateMixedMediaListFragment;
import com.belravel.nba.mobile.util.urlresolver.YCUrlResolver;
import com.belravel.nba.mobileapp.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The launcher screen. It sets up the per-activity integrations, asks for the location
 * permission Rover and geofencing use, shows onboarding when it is due, opens the link it was
 * launched with, and holds the home content in home_fragment_container: the home media list, to
 * which it hands its inline ads.
 */
public class HomeActivity extends YinzMenuActivity implements InlineAdsProvider {

    private static final int LOCATION_REQUEST = 1;

    private final IntegrationInitializer mIntegrationInitializer = new IntegrationInitializer();
    private final List<InlineAdConsumer> mInlineAdConsumers = new ArrayList<>();
    private AdsData.InlineAds mInlineAds;

    @Override
    protected void populateViews() {
        super.populateViews();
        getLayoutInflater().inflate(R.layout.activity_home, mContentFrame);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.home_fragment_container, TriplicateMixedMediaListFragment.newInstance(
                        getString(R.string.LOADING_PATH_MEDIA_SHORT), null))
                .commit();
        mIntegrationInitializer.init(this);

        BaseApplication app = (BaseApplication) getApplication();
        if (app.onboardingNeedsShown()) {
            startActivity(app.getOnboardingIntent(this));
        }
        if (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, LOCATION_REQUEST);
        }
        // A link goes to the integration that takes it (VenueNext's screen), else through the app's routing.
        Intent linked = YinzThirdPartyIntegrationManager.handleThirdPartyIntent(this, getIntent());
        if (linked != null) {
            startActivity(linked);
        } else if (getIntent().getData() != null) {
            YCUrlResolver.get().resolveUrl(getIntent().getDataString(), this);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        mIntegrationInitializer.onRequestPermissionResult(this, requestCode, permissions, grantResults);
    }

    /** Hands inline ads to the registered consumers now, and to those that register later. */
    public void setInlineAds(AdsData.InlineAds ads) {
        mInlineAds = ads;
        for (InlineAdConsumer consumer : new ArrayList<>(mInlineAdConsumers)) {
            consumer.setAdData(ads);
        }
    }

    @Override
    public void registerInlineAdsConsumer(InlineAdConsumer consumer) {
        if (!mInlineAdConsumers.contains(consumer)) mInlineAdConsumers.add(consumer);
        if (mInlineAds != null) consumer.setAdData(mInlineAds);
    }

    @Override
    public void unregisterInlineAdsConsumer(InlineAdConsumer consumer) {
        mInlineAdConsumers.remove(consumer);
    }
}
