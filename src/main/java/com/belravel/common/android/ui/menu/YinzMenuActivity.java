package com.belravel.common.android.ui.menu;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belravel.common.android.activity.YinzActivity;

/**
 * A screen with the app's title bar above a content area. onCreate builds both, then calls
 * populateTitlebar() and populateViews() once.
 */
public class YinzMenuActivity extends YinzActivity {
    /** Intent extra under which an item id (such as an event id) is passed to a screen. */
    public static final String ID_PARAM = "YinzMenuActivity id param";

    protected LinearLayout mTitlebar;
    protected TextView mTitleView;
    protected FrameLayout mContentFrame;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(createMenuLayout());
        populateTitlebar();
        populateViews();
    }

    /** The title bar above the content frame; subclasses may wrap it. */
    protected View createMenuLayout() {
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);

        mTitlebar = new LinearLayout(this);
        mTitlebar.setOrientation(LinearLayout.HORIZONTAL);
        mTitleView = new TextView(this);
        mTitlebar.addView(mTitleView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        root.addView(mTitlebar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        mContentFrame = new FrameLayout(this);
        root.addView(mContentFrame, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        return root;
    }

    /** Shows the screen's title in the title bar, on the status bar colour when one is set. */
    protected void populateTitlebar() {
        mTitleView.setText(getTitle());
        if (STATUS_BAR_COLOR != 0) {
            mTitlebar.setBackgroundColor(STATUS_BAR_COLOR);
            mTitleView.setTextColor(Color.WHITE);
        }
    }

    /** Fills the content; called once from onCreate after the title bar. */
    protected void populateViews() {
    }

    @Override
    protected void onTitleChanged(CharSequence title, int color) {
        super.onTitleChanged(title, color);
        if (mTitleView != null) mTitleView.setText(title);
    }
}
