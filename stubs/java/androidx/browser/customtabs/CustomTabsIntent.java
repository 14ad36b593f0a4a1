// Stand-in for androidx.browser.customtabs.CustomTabsIntent (AndroidX Browser): opens the URL with an ACTION_VIEW
// intent carrying the toolbar colour.
package androidx.browser.customtabs;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public final class CustomTabsIntent {
    private static final String EXTRA_TOOLBAR_COLOR = "android.support.customtabs.extra.TOOLBAR_COLOR";

    private final Intent mIntent;

    private CustomTabsIntent(Intent intent) {
        mIntent = intent;
    }

    public void launchUrl(Context context, Uri url) {
        Intent intent = new Intent(mIntent).setData(url);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static final class Builder {
        private final Intent mIntent = new Intent(Intent.ACTION_VIEW);

        public Builder() {
        }

        public Builder setToolbarColor(int color) {
            mIntent.putExtra(EXTRA_TOOLBAR_COLOR, color);
            return this;
        }

        public CustomTabsIntent build() {
            return new CustomTabsIntent(new Intent(mIntent));
        }
    }
}
