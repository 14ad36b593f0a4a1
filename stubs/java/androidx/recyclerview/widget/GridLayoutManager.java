// Stand-in for androidx.recyclerview.widget.GridLayoutManager (AndroidX RecyclerView): items in rows of spanCount
// spans, each item taking the spans its SpanSizeLookup gives.
package androidx.recyclerview.widget;

import android.content.Context;

public class GridLayoutManager extends LinearLayoutManager {
    private final int mSpanCount;
    SpanSizeLookup mSpanSizeLookup = new SpanSizeLookup() {
        @Override
        public int getSpanSize(int position) {
            return 1;
        }
    };

    public GridLayoutManager(Context context, int spanCount) {
        super(context);
        mSpanCount = Math.max(1, spanCount);
    }

    int getSpanCount() {
        return mSpanCount;
    }

    public void setSpanSizeLookup(SpanSizeLookup spanSizeLookup) {
        mSpanSizeLookup = spanSizeLookup;
    }

    public abstract static class SpanSizeLookup {
        public SpanSizeLookup() {
        }

        public abstract int getSpanSize(int position);
    }
}
