/*
 * Sets up the process for a single team build of the app. The league URL map is filled before the
 * base startup runs. After that startup, the method registers the venue, onboarding, Marketo and
 * Ticketmaster integrations and sets several Config feature flags. ModernOnboardingManager.init
 * must run in onCreate before provideInstance is called, because that method reads the manager's
 * instance. The two intent overrides change which screens the base class opens; the message-centre
 * intent is passed to Rover when it is enabled.
 */
package com.belravel.nba.mobile.application;

import android.content.Context;
import android.content.Intent;
import android.content.MutableContextWrapper;

import androidx.core.content.ContextCompat;

import com.belravel.android.integrations.marketo.MarketoIntegration;
import com.belravel.android.integrations.venuenext.VenueNextIntegration;
import com.belravel.common.android.onboarding.interfaces.OnboardingConfig;
import com.belravel.common.android.onboarding.interfaces.ProvideOnboardingConfig;
import com.belravel.common.android.onboarding.modern.ModernOnboardingManager;
import com.belravel.integrations.ticketmaster.IgniteIntegration;
import com.belravel.integrations.ticketmaster.TMConfigManager;
import com.belravel.nba.mobile.filterschedule.FilterScheduleResolver;
import com.belravel.nba.mobile.messagecentre.MessageCenterActivity;
import com.belravel.nba.mobile.onboarding.modern.ModernOnboardingActivity;
import com.belravel.nba.mobile.resolvers.UserProfileResolver;
import com.belravel.nba.mobile.util.config.Config;
import com.belravel.nba.mobile.util.urlresolver.YCUrlResolver;
import com.belravel.nba.mobileapp.R;

import java.util.HashMap;

public class BucksApplication extends NBAMobileApplication implements ProvideOnboardingConfig {

    @Override
    public void onCreate() {
        // Runs before super.onCreate so that the league URL map already exists while the base
        // startup chain runs.
        initModeSwitch();
        super.onCreate();

        VenueNextIntegration.INSTANCE.initVenueNext(
                getString(R.string.vn_organization_name),
                getString(R.string.vn_team_instance_name),
                this
        );

        // The same config_base_url string is also handed to TMConfigManager below.
        ModernOnboardingManager.init(this, getString(R.string.config_base_url));
        MarketoIntegration.INSTANCE.initMarketoIntegration(
                this,
                getString(R.string.marketo_munchkin_id),
                getString(R.string.marketo_secret_key),
                getString(R.string.google_api_project_id)
        );

        // FilterScheduleResolver uses the override variant, while UserProfileResolver below uses
        // the plain add.
        YCUrlResolver.get().addOrOverrideFeatureResolver(new FilterScheduleResolver());
        // These flags are set only after super.onCreate returns, so any code that ran during the
        // base startup still saw their earlier values.
        Config.USE_REDESIGN_FEATURE_PAGES = true;
        Config.USE_HERO_PLAYER = true;
        Config.USE_CARDS_MEDIA_OPTIONS = false;

        YCUrlResolver.get().addFeatureResolver(new UserProfileResolver());

        TMConfigManager.init(getString(R.string.config_base_url), getString(R.string.TM_CONFIG),
                ContextCompat.getColor(this, R.color.team_primary), "");
        // Ignite gets the application wrapped in a MutableContextWrapper rather than the
        // application itself.
        IgniteIntegration.initIgniteIntegration(new MutableContextWrapper(this));

    }

    /**
     * Retrieve an instance of an OnboardingConfig implementation
     * @return an instance of the default onboarding config provider
     */
    @Override
    public OnboardingConfig provideInstance() {
        // This relies on ModernOnboardingManager.init() having run in onCreate().
        return ModernOnboardingManager.getInstance().getValue();
    }

    @Override
    public Intent getOnboardingIntent(Context context) {
        // Opens the modern onboarding screen in place of the OnboardingActivity that the base
        // class returns.
        return ModernOnboardingActivity.createIntent(context);
    }

    @Override
    protected Intent getMessageCenterIntent() {
        // Overrides the base default of null, so when ROVER_ENABLED is set, Rover receives an
        // intent for MessageCenterActivity.
        return new Intent(this, MessageCenterActivity.class);
    }

    public void initModeSwitch() {
       // Each league key and its venue twin point at the same string: "NBA" and "VENUE" both map
       // to base_url, and "NBA_ADS" and "VENUE_ADS" both map to ad_server_url.
       HashMap<String, String> leagueUrlMap = new HashMap<>();
        //base urls
        leagueUrlMap.put("NBA", getString(R.string.base_url));
        leagueUrlMap.put("VENUE", getString(R.string.base_url));
        //ad urls
        leagueUrlMap.put("NBA_ADS", getString(R.string.ad_server_url));
        leagueUrlMap.put("VENUE_ADS", getString(R.string.ad_server_url));
        Config.initLeagueUrlMap(leagueUrlMap);
    }
}
