/*
 * Concatenates child adapters into one list: the counts add up, and a merged position is mapped to
 * its owning child and local position by walking the children in order. Merged view types index a
 * growing registry of (adapter class, child view type) pairs. RecyclerView asks for a position's
 * view type before creating a holder of it, so the registry already holds each type
 * onCreateViewHolder is given.
 */
package com.belravel.nba.mobile.home.recycler.customadapter;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows several adapters one after another in a single RecyclerView. Each position is handed to
 * the adapter that owns it; view types are numbered per adapter class and child view type, so
 * holders made by one adapter class are only ever bound by that class.
 */
public class RecyclerViewMergeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final List<RecyclerView.Adapter> mAdapters = new ArrayList<>();
    /**
     * Parallel to mTypeChildTypes: merged view type n is the pair at index n of both lists.
     * Entries are only appended and are never cleared, not even by clearAdapters, so a type number
     * keeps its meaning.
     */
    private final List<Class<?>> mTypeClasses = new ArrayList<>();
    private final List<Integer> mTypeChildTypes = new ArrayList<>();

    public void addAdapter(RecyclerView.Adapter<?> adapter) {
        mAdapters.add(adapter);
    }

    /**
     * An index out of range is ignored.
     */
    public void removeAdapter(int index) {
        if (index >= 0 && index < mAdapters.size())
            mAdapters.remove(index);
    }

    public void clearAdapters() {
        mAdapters.clear();
    }

    @Override
    public int getItemCount() {
        int count = 0;
        for (RecyclerView.Adapter adapter : mAdapters)
            count += adapter.getItemCount();
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        RecyclerView.Adapter adapter = adapterAt(position);
        int childType = adapter.getItemViewType(localPosition(position));
        // Linear search over the registry; an unseen pair gets the next index. Example: the first
        // class seen with child type 0 gets merged type 0, and a second class's first type gets 1.
        for (int type = 0; type < mTypeClasses.size(); ++type) {
            if (mTypeClasses.get(type) == adapter.getClass() && mTypeChildTypes.get(type) == childType)
                return type;
        }
        mTypeClasses.add(adapter.getClass());
        mTypeChildTypes.add(childType);
        return mTypeClasses.size() - 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        for (RecyclerView.Adapter adapter : mAdapters) {
            // The first adapter of the registered class makes the holder, which works because
            // adapters of one class share merged types; if no adapter of that class is left, this
            // throws.
            if (adapter.getClass() == mTypeClasses.get(viewType))
                return adapter.onCreateViewHolder(parent, mTypeChildTypes.get(viewType));
        }
        throw new IllegalStateException("No adapter for view type " + viewType);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        adapterAt(position).onBindViewHolder(holder, localPosition(position));
    }

    private RecyclerView.Adapter adapterAt(int position) {
        for (RecyclerView.Adapter adapter : mAdapters) {
            // Example: children of 3 and 2 items, merged position 4. Since 4 is not below 3, it
            // becomes 4 - 3 = 1, which is below 2, giving the second child and local position 1.
            // Empty children are passed over.
            if (position < adapter.getItemCount())
                return adapter;
            position -= adapter.getItemCount();
        }
        throw new IndexOutOfBoundsException("Position " + position + " past the merged adapters");
    }

    private int localPosition(int position) {
        for (RecyclerView.Adapter adapter : mAdapters) {
            if (position < adapter.getItemCount())
                return position;
            position -= adapter.getItemCount();
        }
        // A position past the end comes back reduced by the total count instead of throwing.
        return position;
    }
}
