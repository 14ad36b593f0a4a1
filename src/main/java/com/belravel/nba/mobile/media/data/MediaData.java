/*
 * Parses a media feed's Group children into MediaGroups once, at construction, and iterates them
 * in feed order; a root with no Group children gives an empty iteration.
 */
package com.belravel.nba.mobile.media.data;

import com.belravel.common.android.xml.Node;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * A media feed: its Group children, in feed order.
 */
public class MediaData implements Iterable<MediaGroup> {

    private final List<MediaGroup> mGroups = new ArrayList<>();

    public MediaData(Node root) {
        for (Node groupNode : root.getChildrenWithName("Group"))
            mGroups.add(new MediaGroup(groupNode));
    }

    @Override
    public Iterator<MediaGroup> iterator() {
        return mGroups.iterator();
    }
}
