// Stand-in for androidx.fragment.app.FragmentTransaction (AndroidX Fragment): replace + commit, run at once.
package androidx.fragment.app;

public class FragmentTransaction {
    private final FragmentManager mManager;
    private int mContainerId;
    private Fragment mFragment;
    private String mTag;

    FragmentTransaction(FragmentManager manager) {
        mManager = manager;
    }

    public FragmentTransaction replace(int containerViewId, Fragment fragment) {
        return replace(containerViewId, fragment, null);
    }

    public FragmentTransaction replace(int containerViewId, Fragment fragment, String tag) {
        mContainerId = containerViewId;
        mFragment = fragment;
        mTag = tag;
        return this;
    }

    /**
     * This stub allows repeated commits, while AndroidX throws IllegalStateException on a second
     * commit.
     */
    public int commit() {
        if (mFragment == null) {
            return -1;
        }
        return mManager.replace(mContainerId, mFragment, mTag);
    }
}
