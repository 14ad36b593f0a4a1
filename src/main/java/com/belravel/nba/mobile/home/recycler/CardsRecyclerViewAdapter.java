/*
 * Binds an array of parsed home cards, inline ad cards included, to home_row rows through the
 * shared MediaViewHolder: the caller hands over the array with setCards, and each bind reads one
 * card by its position.
 */
package com.belravel.nba.mobile.home.recycler;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.belravel.nba.mobile.home.cards.Card;
import com.belravel.nba.mobile.home.recycler.MediaRecyclerViewAdapter.MediaViewHolder;
import com.belravel.nba.mobileapp.R;
import com.squareup.picasso.Picasso;

/**
 * Shows home cards, inline ad cards included, as rows of title and image.
 */
public class CardsRecyclerViewAdapter extends RecyclerView.Adapter<MediaViewHolder> {

    private final Context mContext;
    /**
     * Starts empty, so the row count is zero before any cards are set.
     */
    private Card[] mCards = new Card[0];

    public CardsRecyclerViewAdapter(Context context, Activity activity, String analyticsMajor) {
        mContext = context;
    }

    public void setCards(Card[] cards) {
        // Keeps the caller's array itself, so later writes into it show at the next bind.
        mCards = cards;
    }

    @Override
    public MediaViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.home_row, parent, false);
        return new MediaViewHolder(v);
    }

    @Override
    public void onBindViewHolder(MediaViewHolder holder, int position) {
        Card card = mCards[position];
        holder.mTitle.setText(card.title);
        // An empty URL goes to Picasso as null, because Picasso rejects an empty path but takes
        // null as no image.
        Picasso.get().load(TextUtils.isEmpty(card.imageUrl) ? null : card.imageUrl).into(holder.mImage);
    }

    @Override
    public int getItemCount() {
        return mCards.length;
    }
}
