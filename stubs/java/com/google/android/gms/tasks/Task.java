// Stand-in for com.google.android.gms.tasks.Task (Google Play services Tasks): a task already completed with a result.
package com.google.android.gms.tasks;

public class Task<TResult> {
    private final TResult mResult;

    public Task(TResult result) {
        mResult = result;
    }

    public Task<TResult> addOnCompleteListener(OnCompleteListener<TResult> listener) {
        listener.onComplete(this);
        return this;
    }

    public boolean isSuccessful() {
        return true;
    }

    public TResult getResult() {
        return mResult;
    }
}
