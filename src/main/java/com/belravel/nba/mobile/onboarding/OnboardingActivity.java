/*
 * Offers an explicit intent for the default onboarding screen, which lists its extras as
 * ParametersActivity does.
 */
package com.belravel.nba.mobile.onboarding;

import android.content.Context;
import android.content.Intent;

import com.belravel.nba.mobile.util.ParametersActivity;

/** The default onboarding screen. */
public class OnboardingActivity extends ParametersActivity {

    /**
     * Carries no extras, so the parameter text starts empty.
     */
    public static Intent createIntent(Context context) {
        return new Intent(context, OnboardingActivity.class);
    }
}
