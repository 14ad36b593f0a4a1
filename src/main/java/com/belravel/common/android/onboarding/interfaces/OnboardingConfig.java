package com.belravel.common.android.onboarding.interfaces;

/** The onboarding pages of the app. */
public interface OnboardingConfig {
    /** True when there are onboarding pages the user has not completed. */
    boolean hasOnBoardingPagesToShow();
}
