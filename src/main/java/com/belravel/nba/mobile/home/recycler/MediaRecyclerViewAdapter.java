/*
 * Keeps its own list of the non-null media items from the last array it was given and binds each,
 * by list position, to a home_row row of headline and image. MediaViewHolder looks up the row's
 * title and image views once per holder, and the cards adapter uses it too.
 */
package com.belravel.nba.mobile.home.recycler;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belravel.common.android.model.MediaItem;
import com.belravel.nba.mobileapp.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows media items as rows of title and image. Null slots in the given array are skipped, so the
 * item count is the number of non-null items.
 */
public class MediaRecyclerViewAdapter extends RecyclerView.Adapter<MediaRecyclerViewAdapter.MediaViewHolder> {

    private List<MediaItem> mItems = new ArrayList<>();

    public void setItems(MediaItem[] items) {
        // A fresh list replaces the old one, and a null array throws here. Example: [a, null, b]
        // gives two rows, with position 1 bound to b.
        mItems = new ArrayList<>();
        for (MediaItem item : items) {
            if (item != null) mItems.add(item);
        }
    }

    @Override
    public MediaViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_row, parent, false);
        return new MediaViewHolder(v);
    }

    @Override
    public void onBindViewHolder(MediaViewHolder holder, int position) {
        MediaItem item = mItems.get(position);
        holder.mTitle.setText(item.getHeadline());
        String imageUrl = item.getImageUrl();
        // Empty URLs go to Picasso as null, which it accepts as no image where an empty path would
        // be rejected.
        Picasso.get().load(TextUtils.isEmpty(imageUrl) ? null : imageUrl).into(holder.mImage);
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    public static class MediaViewHolder extends RecyclerView.ViewHolder {
        final TextView mTitle;
        final ImageView mImage;

        public MediaViewHolder(View v) {
            super(v);
            mTitle = v.findViewById(R.id.home_row_title);
            mImage = v.findViewById(R.id.home_row_image);
        }
    }
}
