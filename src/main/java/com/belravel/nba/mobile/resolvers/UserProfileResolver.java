package com.belravel.nba.mobile.resolvers;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.belravel.common.android.util.AbstractYcUrlResolver;
import com.belravel.common.android.util.YCUrl;
import com.belravel.nba.mobile.accounts.BelravelAccountManager;
import com.belravel.nba.mobile.util.ParametersActivity;

/**
 * yc://feature/USER_PROFILE opens the profile screen with the URL's parameters.
 */
public class UserProfileResolver extends AbstractYcUrlResolver {

    @Override
    public Intent resolve(YCUrl ycUrl, Context context) {
        return ParametersActivity.withParameters(new Intent(context, UserProfileActivity.class), ycUrl);
    }

    @Override
    public String[] getFeatures() {
        return new String[]{"USER_PROFILE"};
    }

    /** Shows the signed-in user's id, or that no one is signed in, above the given parameters. */
    public static class UserProfileActivity extends ParametersActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            String user = BelravelAccountManager.isUserAuthenticated()
                    ? "Signed in: " + BelravelAccountManager.getYinzId() : "Signed out";
            mParametersView.setText(mParametersView.length() == 0 ? user : user + "\n" + mParametersView.getText());
        }
    }
}
