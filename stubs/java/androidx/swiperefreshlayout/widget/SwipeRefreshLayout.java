// Stand-in for androidx.swiperefreshlayout.widget.SwipeRefreshLayout (AndroidX SwipeRefreshLayout): a container
// whose downward pull (touch down, then up at least 64dp lower) starts a refresh and tells the listener.
package androidx.swiperefreshlayout.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class SwipeRefreshLayout extends FrameLayout {
    private OnRefreshListener mListener;
    private boolean mRefreshing;
    private float mDownY = Float.NaN;

    public SwipeRefreshLayout(Context context) {
        super(context);
    }

    public SwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mListener = listener;
    }

    public boolean isRefreshing() {
        return mRefreshing;
    }

    public void setRefreshing(boolean refreshing) {
        mRefreshing = refreshing;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_UP && !Float.isNaN(mDownY)) {
            float pulled = ev.getY() - mDownY;
            mDownY = Float.NaN;
            // Ignores whether the child can still scroll up, while SwipeRefreshLayout only starts
            // a pull when it cannot.
            if (isEnabled() && !mRefreshing && pulled >= 64 * getResources().getDisplayMetrics().density) {
                mRefreshing = true;
                if (mListener != null) {
                    mListener.onRefresh();
                }
            }
        }
        super.dispatchTouchEvent(ev);
        // Always reports the event as consumed, whatever the children returned.
        return true;
    }

    public interface OnRefreshListener {
        void onRefresh();
    }
}
