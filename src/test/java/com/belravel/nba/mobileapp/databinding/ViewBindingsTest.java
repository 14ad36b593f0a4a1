/*
 * Checks each generated view-binding class against its layout by inflating it through the
 * application's LayoutInflater. inflate hands the new view to bind, which looks up every view by
 * id, so a layout that drops or retypes a view makes inflation throw. Further checks cover nesting
 * of named root views, attachment to a parent, and the message bind gives for a missing view.
 */
package com.belravel.nba.mobileapp.databinding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.belravel.nba.mobileapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ViewBindingsTest {

    private final LayoutInflater mInflater = LayoutInflater.from(RuntimeEnvironment.getApplication());

    @Test
    public void everyBindingInflatesItsLayoutAndFindsItsViews() {
        // bind throws unless every view is found with its type and the root has the binding's type
        FacebookLoginButtonBinding.inflate(mInflater);
        FragmentOnboardingSetupBinding.inflate(mInflater);
        FragmentSsoSignupBinding.inflate(mInflater);
        H49ContentItemBinding.inflate(mInflater);
        H49ContentVideoBinding.inflate(mInflater);

        NflDalScheduleCellEventBinding event = NflDalScheduleCellEventBinding.inflate(mInflater);
        // The view that has the root id is a different object from the binding's root, so it sits
        // nested below it rather than being the inflated root.
        assertNotSame(event.getRoot(), event.nflDalEventRoot);
        NflDalScheduleCellEventCarBinding.inflate(mInflater);
        NflDalScheduleCellGamePreBinding pre = NflDalScheduleCellGamePreBinding.inflate(mInflater);
        assertNotSame(pre.getRoot(), pre.nflDalScheduleRoot);
        NflDalScheduleCellGameLiveOrFinalBinding post = NflDalScheduleCellGameLiveOrFinalBinding.inflate(mInflater);
        assertNotSame(post.getRoot(), post.nflDalScheduleRoot);
        NflDalScheduleContainerBinding.inflate(mInflater);

        // attached to the parent when asked
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        // Passing true attaches the inflated root to parent.
        NflDalScheduleContainerCarBinding car = NflDalScheduleContainerCarBinding.inflate(mInflater, parent, true);
        assertSame(parent, car.getRoot().getParent());
        // The container layout is a direct child of the binding's root.
        assertSame(car.getRoot(), car.nflDalScheduleContainerLayout.getParent());
    }

    @Test
    public void bindNamesTheFirstMissingView() {
        NflDalScheduleCellEventBinding event = NflDalScheduleCellEventBinding.inflate(mInflater);
        ((ViewGroup) event.nflDalScheduleEventTitle.getParent()).removeView(event.nflDalScheduleEventTitle);
        try {
            NflDalScheduleCellEventBinding.bind(event.getRoot());
            // Reaching this line means bind did not throw, so the test fails.
            fail();
        } catch (NullPointerException e) {
            // The message names the missing view by its full resource name, package:id/name.
            assertEquals("Missing required view with ID: com.belravel.nba.mobileapp:id/nfl_dal_schedule_event_title", e.getMessage());
        }
    }
}
