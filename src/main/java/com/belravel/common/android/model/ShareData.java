package com.belravel.common.android.model;

/** Content that can be shared. */
public interface ShareData {
    String getImageUrl();

    SocialShareData getSocial();

    String getHeadline();

    String getId();
}
