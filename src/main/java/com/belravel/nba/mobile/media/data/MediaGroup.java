/*
 * Parses one media group's Item children into MediaItems once, at construction, and iterates them
 * in feed order. MediaData builds one per Group node, and a group without Item children iterates
 * nothing.
 */
package com.belravel.nba.mobile.media.data;

import com.belravel.common.android.model.MediaItem;
import com.belravel.common.android.xml.Node;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * One group of a media feed: its Item children, in feed order.
 */
public class MediaGroup implements Iterable<MediaItem> {

    private final List<MediaItem> mItems = new ArrayList<>();

    public MediaGroup(Node node) {
        for (Node itemNode : node.getChildrenWithName("Item"))
            mItems.add(new MediaItem(itemNode));
    }

    @Override
    public Iterator<MediaItem> iterator() {
        return mItems.iterator();
    }
}
