/*
 * Holds the screen, its analytics names and the share data set on it. Popup.sharePopup reads that
 * data through getShareData and, once a text is chosen, calls share. share sends the text, with
 * the item's headline as subject, through a chooser and then records a SHARE action.
 */
package com.belravel.nba.mobile.social;

import android.content.Intent;

import com.belravel.common.android.activity.YinzActivity;
import com.belravel.common.android.analytics.AnalyticsAction;
import com.belravel.common.android.analytics.AnalyticsManager;
import com.belravel.common.android.model.ShareData;
import com.belravel.common.android.util.Popup;
import com.belravel.common.android.util.config.BaseConfig;

/**
 * Shares one item from a screen: Popup.sharePopup offers the item's share texts, and the chosen
 * one goes out through the system share sheet, reported under the screen's analytics names.
 */
public class ShareLauncher implements Popup.Sharer {

    private final YinzActivity mActivity;
    private final String mResourceMajor;
    private final String mResourceMinor;
    private ShareData mShareData;

    public ShareLauncher(YinzActivity activity, String resourceMajor, String resourceMinor) {
        mActivity = activity;
        mResourceMajor = resourceMajor;
        mResourceMinor = resourceMinor;
    }

    /**
     * Must be set before share runs, since share reads the headline and id from it.
     */
    public void setShareData(ShareData data) {
        mShareData = data;
    }

    @Override
    public ShareData getShareData() {
        return mShareData;
    }

    @Override
    public void share(String text) {
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_SUBJECT, mShareData.getHeadline());
        send.putExtra(Intent.EXTRA_TEXT, text);
        // A null chooser title leaves the system's own.
        mActivity.startActivity(Intent.createChooser(send, null));

        // Recorded only while an analytics session is open, with the session's action end count,
        // the item id and the current URL id. It is counted once the chooser opens, whatever the
        // user then picks.
        if (AnalyticsManager.hasCurrentSession()) {
            AnalyticsManager.registerAction(new AnalyticsAction("SHARE",
                    AnalyticsManager.currentSession.getActionEndCount(), mResourceMajor, mResourceMinor,
                    mShareData.getId(), BaseConfig.CURRENT_URL_ID));
        }
    }
}
