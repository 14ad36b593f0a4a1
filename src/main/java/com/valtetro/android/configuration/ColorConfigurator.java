package com.valtetro.android.configuration;

import android.graphics.Color;

/**
 * The colours of the SDK screens, in groups: the order confirmation screen and the controls every
 * screen shares.
 */
public class ColorConfigurator {

    private final Confirmation mConfirmation = new Confirmation();
    private final General mGeneral = new General();

    public Confirmation getConfirmation() {
        return mConfirmation;
    }

    public General getGeneral() {
        return mGeneral;
    }

    /**
     * Colours of the order confirmation screen.
     */
    public static class Confirmation {

        public int getOrderConfirmationBackgroundColor() {
            return Color.WHITE;
        }

        public int getOrderConfirmationTextColor() {
            return Color.rgb(0x21, 0x21, 0x21);
        }

        public int getOrderConfirmationListBackgroundColor() {
            return Color.rgb(0xF2, 0xF2, 0xF2);
        }

        public int getTotalTextConfirmationScreenColor() {
            return Color.rgb(0x00, 0x47, 0x1B);
        }

        public int getConfirmItemTextColor() {
            return Color.rgb(0x61, 0x61, 0x61);
        }
    }

    /**
     * Colours shared by all SDK screens: action bar text and the basic buttons.
     */
    public static class General {

        public int getActionBarTextColor() {
            return Color.rgb(0x00, 0x2D, 0x62);
        }

        public int getBasicButtonBackgroundColor() {
            return Color.rgb(0x0E, 0x7C, 0x3A);
        }

        public int getBasicButtonTextColor() {
            return Color.rgb(0xFF, 0xFF, 0xF0);
        }
    }
}
