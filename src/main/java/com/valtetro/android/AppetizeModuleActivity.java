package com.valtetro.android;

import android.os.Bundle;
import android.widget.TextView;

/**
 * STAND-IN for the SDK's venues and order-history modules, which are not in this source: one
 * plain screen that shows which module was opened and the session's default venue. Its up button
 * goes through the host's CustomNavigationProxy (see BaseActivity).
 */
public class AppetizeModuleActivity extends BaseActivity {

    static final String EXTRA_MODULE = "com.valtetro.android.module";
    static final String MODULE_VENUES = "venues";
    static final String MODULE_RECENT_ORDERS = "recent_orders";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.appetize_module);

        boolean venues = MODULE_VENUES.equals(getIntent().getStringExtra(EXTRA_MODULE));
        setTitle(venues ? "Venues" : "Recent orders");
        ((TextView) findViewById(R.id.label_module)).setText(getTitle());

        // Read here, not when the module is opened: the launcher sets the venue after opening it.
        Long venueId = AppetizeSession.getInstance(this).getDefaultVenueIdentifier();
        ((TextView) findViewById(R.id.label_default_venue)).setText(venueId != null ? "Default venue: " + venueId : "No default venue");

        setupActionBarButtonColorsIfTheyExist();
    }
}
