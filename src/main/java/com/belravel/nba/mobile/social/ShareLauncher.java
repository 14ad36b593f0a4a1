package com.belravel.nba.mobile.social;

import android.content.Intent;
import android.text.TextUtils;

import com.belravel.common.android.activity.YinzActivity;
import com.belravel.common.android.analytics.AnalyticsAction;
import com.belravel.common.android.analytics.AnalyticsManager;
import com.belravel.common.android.model.ShareData;
import com.belravel.common.android.model.SocialShareData;
import com.belravel.common.android.util.config.BaseConfig;

/**
 * Shares one item from a screen: Popup.sharePopup offers it, and share() sends its social text
 * and link through the system share sheet, reporting the share under the screen's analytics names.
 */
public class ShareLauncher {

    private final YinzActivity mActivity;
    private final String mResourceMajor;
    private final String mResourceMinor;
    private ShareData mShareData;

    public ShareLauncher(YinzActivity activity, String resourceMajor, String resourceMinor) {
        mActivity = activity;
        mResourceMajor = resourceMajor;
        mResourceMinor = resourceMinor;
    }

    public void setShareData(ShareData data) {
        mShareData = data;
    }

    /**
     * The text is the first non-empty of the social text, twitter and facebook texts, then the
     * headline; the social url follows it on its own line.
     */
    public void share() {
        if (mShareData == null) {
            return;
        }
        SocialShareData social = mShareData.getSocial();
        String text = mShareData.getHeadline();
        String url = null;
        if (social != null) {
            url = social.url;
            for (String s : new String[]{social.text, social.twitter, social.facebook}) {
                if (!TextUtils.isEmpty(s)) {
                    text = s;
                    break;
                }
            }
        }
        if (!TextUtils.isEmpty(url)) {
            text = TextUtils.isEmpty(text) ? url : text + "\n" + url;
        }

        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_SUBJECT, mShareData.getHeadline());
        send.putExtra(Intent.EXTRA_TEXT, text);
        mActivity.startActivity(Intent.createChooser(send, null));

        if (AnalyticsManager.hasCurrentSession()) {
            AnalyticsManager.registerAction(new AnalyticsAction("SHARE",
                    AnalyticsManager.currentSession.getActionEndCount(), mResourceMajor, mResourceMinor,
                    mShareData.getId(), BaseConfig.CURRENT_URL_ID));
        }
    }
}
