package com.belravel.wallet.ui.activityfragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;

import com.belravel.wallet.analytics.WalletAnalyticsManager;
import com.belravel.wallet.analytics.WalletPage;

import kotlin.Unit;
import kotlinx.coroutines.CoroutineExceptionHandler;
import kotlinx.coroutines.CoroutineExceptionHandlerKt;

/**
 * The base of the wallet's screens: a content area with a spinner over it, dialogs, the title,
 * the options menu, and page views reported with their dwell time in whole seconds.
 */
public class WalletBaseActivityFragment extends Fragment {
    private static final String TAG = "WalletBaseActivityFragment";
    private static final Handler sMainHandler = new Handler(Looper.getMainLooper());

    private FrameLayout mContentContainer;
    private View mSpinner;
    private long mResumedAt;

    /**
     * Logs an error a coroutine threw, hides the spinner and shows a generic dialog.
     */
    protected CoroutineExceptionHandler mExceptionHandler = CoroutineExceptionHandlerKt.CoroutineExceptionHandler((context, throwable) -> {
        Log.e(TAG, "Wallet request failed", throwable);
        hideSpinner();
        runOnMain(() -> showGenericDialog(getContext(), null, throwable.getLocalizedMessage(), null));
        return Unit.INSTANCE;
    });

    public WalletBaseActivityFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = inflater.getContext();
        FrameLayout root = new FrameLayout(context);
        mContentContainer = new FrameLayout(context);
        root.addView(mContentContainer, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mSpinner = new ProgressBar(context);
        mSpinner.setVisibility(View.GONE);
        root.addView(mSpinner, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, android.view.Gravity.CENTER));
        return root;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        populateViews();
    }

    /**
     * Called once the view exists; subclasses fill their views here.
     */
    protected void populateViews() {
    }

    /**
     * Shows the layout in the content area, in place of what was there.
     */
    public void setContentView(int layoutResId) {
        mContentContainer.removeAllViews();
        LayoutInflater.from(mContentContainer.getContext()).inflate(layoutResId, mContentContainer, true);
    }

    /**
     * May be called from any thread.
     */
    public void showSpinner() {
        runOnMain(() -> {
            if (mSpinner != null) mSpinner.setVisibility(View.VISIBLE);
        });
    }

    /**
     * May be called from any thread.
     */
    public void hideSpinner() {
        runOnMain(() -> {
            if (mSpinner != null) mSpinner.setVisibility(View.GONE);
        });
    }

    public void setTitle(String title) {
        Activity activity = getActivity();
        if (activity != null) activity.setTitle(title);
    }

    /**
     * An alert with one OK button, which runs onDismiss when given. Nothing without a context.
     */
    public void showGenericDialog(Context context, String title, String message, Runnable onDismiss) {
        if (context == null) return;
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    if (onDismiss != null) onDismiss.run();
                })
                .setCancelable(false)
                .show();
    }

    /**
     * confirm is the positive button (OK), cancel the negative one (Cancel).
     */
    public void showConfirmationDialog(Context context, String title, String message, Runnable confirm, Runnable cancel) {
        showConfirmationDialog(context, title, message, cancel, confirm, null, null);
    }

    /**
     * Two buttons: left (negative, text Cancel when null) runs left, right (positive, text OK when
     * null) runs right.
     */
    public void showConfirmationDialog(Context context, String title, String message, Runnable left, Runnable right, String leftText, String rightText) {
        if (context == null) return;
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setNegativeButton(leftText != null ? leftText : context.getString(android.R.string.cancel), (dialog, which) -> {
                    if (left != null) left.run();
                })
                .setPositiveButton(rightText != null ? rightText : context.getString(android.R.string.ok), (dialog, which) -> {
                    if (right != null) right.run();
                })
                .setCancelable(false)
                .show();
    }

    /**
     * The page this screen reports; null reports no page view.
     */
    public WalletPage getAnalyticsPageInstance() {
        return null;
    }

    @Override
    public void onResume() {
        super.onResume();
        mResumedAt = SystemClock.elapsedRealtime();
    }

    @Override
    public void onPause() {
        super.onPause();
        WalletPage page = getAnalyticsPageInstance();
        if (page != null) {
            WalletAnalyticsManager.Companion.trackPageView(page, (SystemClock.elapsedRealtime() - mResumedAt) / 1000);
        }
    }

    private static void runOnMain(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            sMainHandler.post(runnable);
        }
    }
}
