/*
 * Performs per-activity integration setup when init is called with an activity. It runs the parent
 * setup first, then registers the Appetize resolvers once per process using a static flag. After
 * that it initializes the VR module and registers the Ticketmaster and Blink resolvers, which
 * happens on every call. It also receives permission results and passes the location grant state
 * on to Rover.
 */
package com.belravel.nba.mobile.application;

import android.app.Activity;
import android.app.Application;

import com.belravel.integrations.appetize.AppetizeOrderHistoryUrlResolver;
import com.belravel.integrations.appetize.AppetizeUrlResolver;
import com.belravel.integrations.ticketmaster.resolver.TMIgniteGateResolver;
import com.belravel.integrations.ticketmaster.resolver.TicketMasterTicketsUrlResolver;
import com.belravel.integrations.ticketmaster.resolver.TicketmasterPreRetailResolver;
import com.belravel.integrations.ticketmaster.resolver.TicketmasterRetailResolver;
import com.belravel.nba.mobile.home.OnRequestPermissionResult;
import com.belravel.nba.mobile.media.NBAIntegrationInitializer;
import com.belravel.nba.mobile.util.PermissionUtil;
import com.belravel.nba.mobile.util.urlresolver.YCUrlResolver;
import com.belravel.nba.mobile.util.urlresolver.resolvers.BlinkSDKResolver;
import com.belravel.nba.mobileapp.R;

public class IntegrationInitializer extends NBAIntegrationInitializer implements OnRequestPermissionResult {

    /**
     * Static, so it lasts across instances and activities; it stops a later init call from
     * registering the two Appetize resolvers a second time.
     */
    private static boolean appetizeInitialized = false;

    @Override
    public void init(Activity activity) {
        // Parent setup runs first so that everything registered afterwards comes after the
        // parent's own integrations.
        super.init(activity);

        Application app = activity.getApplication();
        // Takes the Application rather than the activity, so the Appetize resolvers are not tied
        // to the activity that triggered init.
        setupAppetize(app);

        YinzVRInitializer.initialize(app.getResources().getString(R.string.cardboard_activity_title), "YINZ_VR");

        //resolver for ticket master tickets events
        YCUrlResolver.get().addOrOverrideFeatureResolver(new TicketMasterTicketsUrlResolver());

        //resolver for the Ticketmaster Ignite gate
        YCUrlResolver.get().addOrOverrideFeatureResolver(new TMIgniteGateResolver());

        //resolver for Ticketmaster retail
        YCUrlResolver.get().addOrOverrideFeatureResolver(new TicketmasterRetailResolver());

        //resolver for Ticketmaster pre-retail
        YCUrlResolver.get().addOrOverrideFeatureResolver(new TicketmasterPreRetailResolver());

        //resolver for blink sdk
        YCUrlResolver.get().addOrOverrideFeatureResolver(new BlinkSDKResolver());
    }

    private void setupAppetize(Application app) {
        if(appetizeInitialized){
            return;
        }

        // Both Appetize resolvers get the same arguments: the flag true and the overlay background
        // view id.
        YCUrlResolver.get().addIntegrationResolver(
                new AppetizeUrlResolver(
                        true,
                        R.id.yinz_menu_activity_overlay_background
                )
        );
        YCUrlResolver.get().addIntegrationResolver(
                new AppetizeOrderHistoryUrlResolver(true, R.id.yinz_menu_activity_overlay_background));
        // Set only after both resolvers are registered, so an exception in either one leaves the
        // flag false.
        appetizeInitialized = true;
    }

    @Override
    public void onRequestPermissionResult(
            Activity activity,
            int requestCode,
            String[] permissions,
            int[] grantResults
    ) {
        // Only the permissions and grantResults arrays are forwarded; the activity and requestCode
        // are ignored.
        PermissionUtil.propagateLocationPermsToRover(permissions, grantResults);
    }
}
