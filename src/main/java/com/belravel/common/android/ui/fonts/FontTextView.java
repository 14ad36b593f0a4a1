/*
 * Each constructor finishes by handing the view to the application's text colour override, so
 * views inflated from XML and views built in code get the same styling.
 */
package com.belravel.common.android.ui.fonts;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.belravel.common.android.application.BaseApplication;

/** A TextView whose text colour the application may override (BaseApplication.overrideTextColor). */
public class FontTextView extends TextView {

    public FontTextView(Context context) {
        super(context);
        applyAppStyle();
    }

    public FontTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyAppStyle();
    }

    public FontTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyAppStyle();
    }

    /**
     * Takes effect only when the application class is a BaseApplication; otherwise the view keeps
     * its own colour. It runs after super, so the override comes after the XML attributes have
     * been applied.
     */
    private void applyAppStyle() {
        if (getContext().getApplicationContext() instanceof BaseApplication) {
            ((BaseApplication) getContext().getApplicationContext()).overrideTextColor(this);
        }
    }
}
