package com.valtetro.android.configuration;

/**
 * Switches for the parts of the SDK screens a host may turn on or off.
 */
public class AppetizeSettings {

    private boolean mShouldShowConfirmationScreenHeader = true;
    private boolean mShouldAmexCardReduceFee = false;
    private boolean mShouldShowEmailButtonOnConfirmationScreen = false;
    private boolean mShowChaseBanners = false;

    public boolean getShouldShowConfirmationScreenHeader() {
        return mShouldShowConfirmationScreenHeader;
    }

    public void setShouldShowConfirmationScreenHeader(boolean value) {
        mShouldShowConfirmationScreenHeader = value;
    }

    /**
     * True when orders paid with an Amex card are charged no convenience fee.
     */
    public boolean getShouldAmexCardReduceFee() {
        return mShouldAmexCardReduceFee;
    }

    public void setShouldAmexCardReduceFee(boolean value) {
        mShouldAmexCardReduceFee = value;
    }

    public boolean getShouldShowEmailButtonOnConfirmationScreen() {
        return mShouldShowEmailButtonOnConfirmationScreen;
    }

    public void setShouldShowEmailButtonOnConfirmationScreen(boolean value) {
        mShouldShowEmailButtonOnConfirmationScreen = value;
    }

    public boolean getShowChaseBanners() {
        return mShowChaseBanners;
    }

    public void setShowChaseBanners(boolean value) {
        mShowChaseBanners = value;
    }
}
