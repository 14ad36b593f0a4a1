/*
 * Checks that RxBus delivers each posted event only to actions registered for its class, keeps
 * delivering to an action that throws, and delivers nothing after unsubscribe.
 */
package com.belravel.common.android.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.functions.Action1;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RxBusTest {
    static class Ping { }
    static class Pong { }

    @Test
    public void deliversEachEventToTheActionsOfItsType() {
        final List<Object> pings = new ArrayList<>();
        final List<Object> pongs = new ArrayList<>();
        RxBus bus = RxBus.getInstance();
        Subscription pingSub = bus.register(Ping.class, new Action1<Ping>() {
            @Override
            public void call(Ping ping) {
                pings.add(ping);
                // Throwing here must not end the registration: the second Ping still arrives.
                throw new IllegalStateException("a failing action keeps its registration");
            }
        });
        Subscription pongSub = bus.register(Pong.class, new Action1<Pong>() {
            @Override
            public void call(Pong pong) {
                pongs.add(pong);
            }
        });

        Ping ping = new Ping();
        bus.post(ping);
        bus.post(new Ping());
        // Two pings reach the Ping action, in posting order, and none reaches the Pong action.
        assertEquals(2, pings.size());
        assertEquals(ping, pings.get(0));
        assertTrue(pongs.isEmpty());

        // Once both are unsubscribed, further posts of either type reach neither action.
        pongSub.unsubscribe();
        pingSub.unsubscribe();
        bus.post(new Pong());
        bus.post(new Ping());
        assertTrue(pongs.isEmpty());
        assertEquals(2, pings.size());
    }
}
