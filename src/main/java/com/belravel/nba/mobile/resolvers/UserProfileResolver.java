package com.belravel.nba.mobile.resolvers;

import android.content.Context;
import android.content.Intent;

import com.belravel.common.android.util.AbstractYcUrlResolver;
import com.belravel.common.android.util.YCUrl;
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

    /** The profile screen: shows the parameters it was opened with. */
    public static class UserProfileActivity extends ParametersActivity {
    }
}
