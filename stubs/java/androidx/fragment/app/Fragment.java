// Stand-in for androidx.fragment.app.Fragment (AndroidX Fragment): lifecycle driven by the stand-in FragmentManager.
package androidx.fragment.app;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

public class Fragment {
    static final int INITIALIZING = 0, CREATED = 1, ACTIVITY_CREATED = 2, STARTED = 3, RESUMED = 4;

    int mState = INITIALIZING;
    int mContainerId;
    String mTag;
    FragmentActivity mHost;
    FragmentManager mManager;
    private Bundle mArguments;
    private View mView;
    boolean mHasMenu;

    public Fragment() {
    }

    public void setHasOptionsMenu(boolean hasMenu) {
        mHasMenu = hasMenu;
    }

    public void setArguments(Bundle args) {
        mArguments = args;
    }

    public Bundle getArguments() {
        return mArguments;
    }

    public FragmentActivity getActivity() {
        return mHost;
    }

    public Context getContext() {
        return mHost;
    }

    public View getView() {
        return mView;
    }

    public Fragment getParentFragment() {
        return mManager == null ? null : mManager.mParent;
    }

    public FragmentManager getParentFragmentManager() {
        if (mManager == null) {
            throw new IllegalStateException("Fragment " + this + " not associated with a fragment manager.");
        }
        return mManager;
    }

    public final String getString(int resId) {
        return requireHost().getString(resId);
    }

    public void startActivity(Intent intent) {
        requireHost().startActivity(intent);
    }

    public void startActivityForResult(Intent intent, int requestCode) {
        requireHost().startActivityFromFragment(this, intent, requestCode);
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    public void onActivityCreated(Bundle savedInstanceState) {
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        return false;
    }

    private FragmentActivity requireHost() {
        if (mHost == null) {
            throw new IllegalStateException("Fragment " + this + " not attached to an activity.");
        }
        return mHost;
    }

    /** Moves this fragment up or down its lifecycle to the given state. */
    void moveToState(int target) {
        // Here onCreate always gets null, where the library passes saved state; onAttach,
        // onViewCreated, onDestroyView and onDetach are never called.
        while (mState < target) {
            switch (mState) {
                case INITIALIZING:
                    mHost = mManager.mHost;
                    onCreate(null);
                    // If no view has mContainerId and onCreateView returns a view, addView throws
                    // NullPointerException; the library instead throws IllegalArgumentException
                    // naming the missing id.
                    ViewGroup container = mHost.findViewById(mContainerId);
                    mView = onCreateView(mHost.getLayoutInflater(), container, null);
                    if (mView != null) {
                        container.addView(mView);
                    }
                    break;
                case CREATED:
                    onActivityCreated(null);
                    break;
                case ACTIVITY_CREATED:
                    onStart();
                    break;
                case STARTED:
                    onResume();
                    break;
            }
            mState++;
        }
        while (mState > target) {
            switch (mState) {
                case RESUMED:
                    onPause();
                    break;
                case STARTED:
                    onStop();
                    break;
                // The view is detached only on leaving CREATED, not on the way down to CREATED as
                // in the library.
                case CREATED:
                    if (mView != null && mView.getParent() instanceof ViewGroup) {
                        ((ViewGroup) mView.getParent()).removeView(mView);
                    }
                    mView = null;
                    onDestroy();
                    mHost = null;
                    break;
            }
            mState--;
        }
    }
}
