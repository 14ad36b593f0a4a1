package com.valtetro.android;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.valtetro.android.proxy.ActionBarSettings;
import com.valtetro.android.proxy.CustomNavigationProxy;

/**
 * Base of the SDK screens. A screen whose layout has an up button (btn_back_action_bar) hands
 * its action bar to the host's CustomNavigationProxy, and a press of that button goes to the
 * proxy; without a proxy the button just closes the screen.
 */
public class BaseActivity extends AppCompatActivity {

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        View upButton = findViewById(R.id.btn_back_action_bar);
        if (upButton == null) {
            return;
        }
        CustomNavigationProxy proxy = AppetizeSession.getInstance(this).getCustomNavigationProxy();
        if (proxy != null) {
            proxy.setupActionBar(new ActionBarSettings());
        }
        upButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onNavigationPress();
            }
        });
    }

    private void onNavigationPress() {
        CustomNavigationProxy proxy = AppetizeSession.getInstance(this).getCustomNavigationProxy();
        if (proxy != null) {
            proxy.onNavigationPress(this);
        } else {
            finish();
        }
    }

    /**
     * Gives the action bar's buttons in the current layout the configured action bar text colour.
     * Buttons the layout does not have are skipped.
     */
    protected void setupActionBarButtonColorsIfTheyExist() {
        View upButton = findViewById(R.id.btn_back_action_bar);
        if (upButton instanceof TextView) {
            ((TextView) upButton).setTextColor(AppetizeSession.getInstance(this).getColorConfigurator().getGeneral().getActionBarTextColor());
        }
    }
}
