// Stand-in for androidx.fragment.app.FragmentManager (AndroidX Fragment): keeps the added fragments and moves them
// along with the host activity's lifecycle.
package androidx.fragment.app;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class FragmentManager implements Application.ActivityLifecycleCallbacks {
    final FragmentActivity mHost;
    final Fragment mParent;
    private final List<Fragment> mAdded = new ArrayList<>();
    private int mHostState = Fragment.CREATED;
    private int mCommits;

    FragmentManager(FragmentActivity host, Fragment parent) {
        mHost = host;
        mParent = parent;
    }

    public FragmentTransaction beginTransaction() {
        return new FragmentTransaction(this);
    }

    /**
     * Applied at once inside commit, whereas the AndroidX commit only schedules the transaction to
     * run later on the main thread.
     */
    int replace(int containerId, Fragment fragment, String tag) {
        if (!(mHost.findViewById(containerId) instanceof ViewGroup)) {
            throw new IllegalArgumentException("No view found for id 0x" + Integer.toHexString(containerId)
                    + " for fragment " + fragment);
        }
        for (Fragment old : new ArrayList<>(mAdded)) {
            if (old.mContainerId == containerId) {
                mAdded.remove(old);
                old.moveToState(Fragment.INITIALIZING);
                old.mManager = null;
            }
        }
        fragment.mContainerId = containerId;
        fragment.mTag = tag;
        fragment.mManager = this;
        mAdded.add(fragment);
        if (mHostState > Fragment.INITIALIZING) {
            fragment.moveToState(mHostState);
        }
        // Gives a running count, unlike the AndroidX commit, which gives a negative number unless
        // the transaction was added to the back stack.
        return mCommits++;
    }

    private void moveAll(int state) {
        mHostState = state;
        for (Fragment fragment : new ArrayList<>(mAdded)) {
            fragment.moveToState(state);
        }
        if (state == Fragment.INITIALIZING) {
            mAdded.clear();
        }
    }

    boolean dispatchCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        boolean show = false;
        for (Fragment fragment : mAdded) {
            if (fragment.mState >= Fragment.CREATED && fragment.mHasMenu) {
                fragment.onCreateOptionsMenu(menu, inflater);
                show = true;
            }
        }
        return show;
    }

    boolean dispatchOptionsItemSelected(MenuItem item) {
        for (Fragment fragment : new ArrayList<>(mAdded)) {
            if (fragment.mState >= Fragment.CREATED && fragment.mHasMenu && fragment.onOptionsItemSelected(item)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onActivityPostCreated(Activity activity, Bundle savedInstanceState) {
        moveAll(Fragment.ACTIVITY_CREATED);
    }

    @Override
    public void onActivityPostStarted(Activity activity) {
        moveAll(Fragment.STARTED);
    }

    @Override
    public void onActivityPostResumed(Activity activity) {
        moveAll(Fragment.RESUMED);
    }

    @Override
    public void onActivityPrePaused(Activity activity) {
        moveAll(Fragment.STARTED);
    }

    @Override
    public void onActivityPreStopped(Activity activity) {
        moveAll(Fragment.ACTIVITY_CREATED);
    }

    @Override
    public void onActivityPreDestroyed(Activity activity) {
        moveAll(Fragment.INITIALIZING);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
