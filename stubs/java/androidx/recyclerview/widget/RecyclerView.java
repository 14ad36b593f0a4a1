// Stand-in for androidx.recyclerview.widget.RecyclerView (AndroidX RecyclerView): a vertical LinearLayout that creates
// and binds one holder per adapter item (grid rows for a GridLayoutManager) and redraws on the adapter's notify calls.
// Like RecyclerView's layout pass, rows are made on the next main-loop turn after setAdapter or a data change.
package androidx.recyclerview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

public class RecyclerView extends LinearLayout {
    private Adapter mAdapter;
    private LayoutManager mLayoutManager;
    private final List<ViewHolder> mHolders = new ArrayList<>();
    private boolean mRedrawPending;
    private final Runnable mRedraw = () -> {
        mRedrawPending = false;
        redraw();
    };

    public RecyclerView(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setLayoutManager(LayoutManager layout) {
        mLayoutManager = layout;
        requestRedraw();
    }

    public LayoutManager getLayoutManager() {
        return mLayoutManager;
    }

    public void setAdapter(Adapter adapter) {
        if (mAdapter != null) {
            mAdapter.mObservers.remove(this);
        }
        mAdapter = adapter;
        if (adapter != null) {
            adapter.mObservers.add(this);
        }
        requestRedraw();
    }

    public Adapter getAdapter() {
        return mAdapter;
    }

    private void requestRedraw() {
        if (!mRedrawPending) {
            mRedrawPending = true;
            post(mRedraw);
        }
    }

    @SuppressWarnings("unchecked")
    private void redraw() {
        for (ViewHolder holder : mHolders) {
            holder.mPosition = -1;
        }
        mHolders.clear();
        removeAllViews();
        if (mAdapter == null) {
            return;
        }
        GridLayoutManager grid = mLayoutManager instanceof GridLayoutManager ? (GridLayoutManager) mLayoutManager : null;
        LinearLayout row = null;
        int used = 0;
        // Creates and binds a holder for every item in one pass, unlike RecyclerView, which only
        // makes views for visible items and recycles them.
        for (int position = 0; position < mAdapter.getItemCount(); position++) {
            ViewHolder holder = mAdapter.onCreateViewHolder(this, mAdapter.getItemViewType(position));
            holder.mPosition = position;
            mHolders.add(holder);
            mAdapter.onBindViewHolder(holder, position);
            if (grid == null) {
                addView(holder.itemView);
                continue;
            }
            // A span size larger than the span count is clipped here, while GridLayoutManager
            // throws IllegalArgumentException instead.
            int span = Math.min(grid.getSpanCount(), grid.mSpanSizeLookup.getSpanSize(position));
            if (row == null || used + span > grid.getSpanCount()) {
                row = new LinearLayout(getContext());
                row.setWeightSum(grid.getSpanCount());
                addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
                used = 0;
            }
            row.addView(holder.itemView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, span));
            used += span;
        }
    }

    @SuppressWarnings("unchecked")
    private void rebind(int position) {
        if (!mRedrawPending && position >= 0 && position < mHolders.size()) {
            // Rebinds at once, whereas RecyclerView defers the rebind to its next layout pass.
            mAdapter.onBindViewHolder(mHolders.get(position), position);
        }
    }

    public abstract static class LayoutManager {
    }

    public abstract static class ViewHolder {
        public final View itemView;
        int mPosition = -1;

        public ViewHolder(View itemView) {
            if (itemView == null) {
                throw new IllegalArgumentException("itemView may not be null");
            }
            this.itemView = itemView;
        }

        public final int getAdapterPosition() {
            return mPosition;
        }
    }

    public abstract static class Adapter<VH extends ViewHolder> {
        private final List<RecyclerView> mObservers = new ArrayList<>();

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public abstract int getItemCount();

        public int getItemViewType(int position) {
            return 0;
        }

        public final void notifyDataSetChanged() {
            for (RecyclerView view : new ArrayList<>(mObservers)) {
                view.requestRedraw();
            }
        }

        public final void notifyItemChanged(int position) {
            for (RecyclerView view : new ArrayList<>(mObservers)) {
                view.rebind(position);
            }
        }
    }
}
