/*
 * Builds the onboarding screen in code after the base screen populates its own views. It is a
 * vertical layout of one text view, listing each page's Title attribute from
 * ModernOnboardingManager, and a Done button, placed in the base screen's content frame.
 */
package com.belravel.nba.mobile.onboarding.modern;

import android.content.Context;
import android.content.Intent;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belravel.common.android.onboarding.modern.ModernOnboardingManager;
import com.belravel.common.android.ui.menu.YinzMenuActivity;
import com.belravel.common.android.xml.Node;

/**
 * Shows the onboarding pages ModernOnboardingManager loaded, one line each (the page's Title);
 * Done marks onboarding completed and closes the screen.
 */
public class ModernOnboardingActivity extends YinzMenuActivity {

    private TextView mPagesView;
    private Button mDoneButton;

    public static Intent createIntent(Context context) {
        return new Intent(context, ModernOnboardingActivity.class);
    }

    @Override
    protected void populateViews() {
        super.populateViews();
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        mPagesView = new TextView(this);
        StringBuilder pages = new StringBuilder();
        for (Node page : ModernOnboardingManager.getInstance().getPages()) {
            // A newline goes before every title but the first: pages titled A, B and C give three
            // lines, and no pages give empty text.
            pages.append(pages.length() == 0 ? "" : "\n").append(page.getAttributeWithName("Title"));
        }
        mPagesView.setText(pages);
        mDoneButton = new Button(this);
        mDoneButton.setText("Done");
        mDoneButton.setOnClickListener(v -> {
            // Completion is recorded in the manager before the screen closes.
            ModernOnboardingManager.getInstance().setCompleted();
            finish();
        });
        layout.addView(mPagesView);
        layout.addView(mDoneButton);
        mContentFrame.addView(layout);
    }
}
