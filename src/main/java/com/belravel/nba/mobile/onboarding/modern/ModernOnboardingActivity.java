package com.belravel.nba.mobile.onboarding.modern;

import android.content.Context;
import android.content.Intent;

import com.belravel.nba.mobile.util.ParametersActivity;

/** The onboarding screen of apps whose pages come from ModernOnboardingManager. */
public class ModernOnboardingActivity extends ParametersActivity {

    public static Intent createIntent(Context context) {
        return new Intent(context, ModernOnboardingActivity.class);
    }
}
