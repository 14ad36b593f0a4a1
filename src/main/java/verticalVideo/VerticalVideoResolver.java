package verticalVideo;

import android.content.Context;
import android.content.Intent;

import com.belravel.common.android.util.AbstractYcUrlResolver;
import com.belravel.common.android.util.YCUrl;
import com.belravel.nba.mobile.util.ParametersActivity;

/**
 * yc://feature/VERTICAL_VIDEO opens the vertical video screen the app type uses, with the URL's
 * parameters as extras.
 */
public class VerticalVideoResolver extends AbstractYcUrlResolver {

    private final Class<?> mActivityClass;

    public VerticalVideoResolver(Class<?> activityClass) {
        mActivityClass = activityClass;
    }

    @Override
    public Intent resolve(YCUrl ycUrl, Context context) {
        return ParametersActivity.withParameters(new Intent(context, mActivityClass), ycUrl);
    }

    @Override
    public String[] getFeatures() {
        return new String[]{"VERTICAL_VIDEO"};
    }
}
