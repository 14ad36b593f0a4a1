package com.valtetro.android;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

import java.util.EnumMap;

/**
 * Helpers shared by the SDK screens.
 */
public class AppUtil {

    /**
     * Keys of the objects one SDK screen hands to the next (see setIntentExtraData).
     */
    public enum enDataKey {
        counter, seatInfo, orderCheckoutSummary, venue, user
    }

    /**
     * Card types as the server names them.
     */
    public enum CreditCardType {
        MASTERCARD, AMEX, VISA, DINERS_CLUB, DISCOVER, JCB;

        /**
         * True for "AMEX" in any case; false for any other text and for null.
         */
        public static boolean isAmex(String cardType) {
            return AMEX.toString().equalsIgnoreCase(cardType);
        }
    }

    private static final EnumMap<enDataKey, Object> sIntentExtraData = new EnumMap<>(enDataKey.class);

    /**
     * Stores an object for the screen about to be started, which reads it with
     * getIntentExtraData. Objects too large or not parcelable travel this way instead of as
     * Intent extras; they are kept after reading, so a re-created screen finds them again.
     */
    public static synchronized void setIntentExtraData(enDataKey key, Object value) {
        sIntentExtraData.put(key, value);
    }

    public static synchronized Object getIntentExtraData(enDataKey key) {
        return sIntentExtraData.get(key);
    }

    /**
     * Gives a button container the SDK's rounded button background in the configured colour.
     */
    public static void setBtnBackgroundProgramatically(View view, Context context) {
        GradientDrawable background = new GradientDrawable();
        background.setColor(AppetizeSession.getInstance(context).getColorConfigurator().getGeneral().getBasicButtonBackgroundColor());
        background.setCornerRadius(4 * context.getResources().getDisplayMetrics().density);
        view.setBackground(background);
    }
}
