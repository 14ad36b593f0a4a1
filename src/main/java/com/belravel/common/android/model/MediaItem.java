/*
 * Builds a snapshot of one feed media entry from a parsed XML node, so it can be shared through
 * ShareData and passed between screens as Serializable. Only the two analytics resource names
 * change after construction, and they stay null until the showing list sets them.
 */
package com.belravel.common.android.model;

import com.belravel.common.android.xml.Node;

import java.io.Serializable;

/**
 * One media entry of a feed: attributes Id and Type, children Title, ImageURL, URL and Social.
 * The analytics resource names are set by the list that shows it.
 */
public class MediaItem implements Serializable, ShareData {
    private final String mId;
    private final String mType;
    private final String mHeadline;
    private final String mImageUrl;
    private final String mUrl;
    private final SocialShareData mSocial;
    private String mResourceMajor;
    private String mResourceMinor;

    /**
     * Every value is read once here and the Node itself is not kept, so later changes to the tree
     * do not reach this item.
     */
    public MediaItem(Node node) {
        mId = node.getAttributeWithName("Id");
        mType = node.getAttributeWithName("Type");
        mHeadline = node.getTextForChild("Title");
        mImageUrl = node.getTextForChild("ImageURL");
        mUrl = node.getTextForChild("URL");
        // SocialShareData accepts a null node, so if no Social child is found the item still holds
        // a non-null share object, with all of its fields null.
        mSocial = new SocialShareData(node.getChildWithName("Social"));
    }

    @Override
    public String getId() {
        return mId;
    }

    public String getType() {
        return mType;
    }

    @Override
    public String getHeadline() {
        return mHeadline;
    }

    @Override
    public String getImageUrl() {
        return mImageUrl;
    }

    public String getUrl() {
        return mUrl;
    }

    @Override
    public SocialShareData getSocial() {
        return mSocial;
    }

    /**
     * Null until setResourceMajor is called; the same holds for the minor name.
     */
    public String getResourceMajor() {
        return mResourceMajor;
    }

    public void setResourceMajor(String resourceMajor) {
        mResourceMajor = resourceMajor;
    }

    public String getResourceMinor() {
        return mResourceMinor;
    }

    public void setResourceMinor(String resourceMinor) {
        mResourceMinor = resourceMinor;
    }
}
