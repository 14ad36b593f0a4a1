package com.belravel.nba.mobile.media.list;

import com.belravel.nba.mobile.home.recycler.MediaRecyclerViewAdapter;

/**
 * The media list's row adapter: each item as a full-width row of title and image, bound as the
 * home trio binds its items.
 */
public class TriplicateMediaRecyclerViewAdapter extends MediaRecyclerViewAdapter {
}
