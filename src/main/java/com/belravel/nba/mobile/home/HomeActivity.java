package com.belravel.nba.mobile.home;

import android.Manifest;
import android.content.pm.PackageManager;

import com.belravel.common.android.application.BaseApplication;
import com.belravel.common.android.ui.menu.YinzMenuActivity;
import com.belravel.nba.mobile.application.IntegrationInitializer;
import com.belravel.nba.mobileapp.R;

/**
 * The launcher screen. It sets up the per-activity integrations, asks for the location
 * permission Rover and geofencing use, shows onboarding when it is due, and holds the home
 * content in home_fragment_container.
 */
public class HomeActivity extends YinzMenuActivity {

    private static final int LOCATION_REQUEST = 1;

    private final IntegrationInitializer mIntegrationInitializer = new IntegrationInitializer();

    @Override
    protected void populateViews() {
        super.populateViews();
        getLayoutInflater().inflate(R.layout.activity_home, mContentFrame);
        mIntegrationInitializer.init(this);

        BaseApplication app = (BaseApplication) getApplication();
        if (app.onboardingNeedsShown()) {
            startActivity(app.getOnboardingIntent(this));
        }
        if (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, LOCATION_REQUEST);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        mIntegrationInitializer.onRequestPermissionResult(this, requestCode, permissions, grantResults);
    }
}
