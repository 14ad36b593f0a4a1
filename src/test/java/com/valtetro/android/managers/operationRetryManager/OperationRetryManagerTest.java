/*
 * Checks the retry manager by driving it with an Operation that fails a set number of attempts and
 * then succeeds, reporting each outcome back through noteAttemptFailed or noteAttemptSucceeded.
 * After a failure the manager calls performOperation again until the RetryBehavior maximum is
 * reached, and the handler's notify methods record the outcomes the chosen UserNotificationOption
 * lets through. Recorded attempt times, in milliseconds, let a test measure the waits between
 * retries. With startScenario's last argument false, the tests expect every attempt and notice to
 * be done before startScenario returns; with true, notices wait until the main looper runs.
 */
package com.valtetro.android.managers.operationRetryManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OperationRetryManagerTest {

    /** An operation that fails its first `failures` attempts and then succeeds. */
    static class Operation implements IRetryNotificationHandler {
        final OperationRetryManager manager;
        final int failures;
        final List<Long> attemptTimes = new ArrayList<>();
        final List<String> notices = new ArrayList<>();

        Operation(OperationRetryManager manager, int failures) {
            this.manager = manager;
            this.failures = failures;
        }

        @Override
        public void performOperation(IRetryScenario scenario) {
            // Uses the monotonic clock, converted from nanoseconds to milliseconds, so gaps
            // between attempts can be measured.
            attemptTimes.add(System.nanoTime() / 1_000_000);
            // Attempts count from 1: with failures = 2, attempts 1 and 2 fail and attempt 3
            // succeeds.
            int attempt = attemptTimes.size();
            if (attempt <= failures) {
                manager.noteAttemptFailed(scenario, new RuntimeException("boom"), "attempt " + attempt);
            } else {
                manager.noteAttemptSucceeded(scenario, "ok on " + attempt);
            }
        }

        @Override
        public void notifyUserOfFailure(IRetryScenario scenario, Exception e, String retryDetails) {
            notices.add("failed: " + retryDetails + " " + e.getMessage());
        }

        @Override
        public void notifyUserOfSuccess(IRetryScenario scenario, String successDetails) {
            notices.add("success: " + successDetails);
        }
    }

    private static Operation run(int failures, int maximum, UserNotificationOption option) {
        Operation op = new Operation(new OperationRetryManager(), failures);
        // Arguments as used in these tests: maximum attempts, initial delay 0 so no waiting,
        // growth factor 2.0 and the notification option; false keeps notices off the main looper.
        op.manager.startScenario(new RetryBehavior(maximum, 0, 2.0, option), op, false);
        return op;
    }

    @Test
    public void retriesUntilSuccessOrMaximumAndNotifiesPerOption() {
        Operation op = run(2, 5, UserNotificationOption.successAfterFailure);
        assertEquals(3, op.attemptTimes.size());
        // Two failures followed by a success give exactly one notice under successAfterFailure:
        // the success, and no failure notices.
        assertEquals(List.of("success: ok on 3"), op.notices);

        op = run(10, 3, UserNotificationOption.everyFailedAttempt);
        assertEquals("stops at the maximum", 3, op.attemptTimes.size());
        assertEquals(List.of("failed: attempt 1 boom", "failed: attempt 2 boom", "failed: attempt 3 boom"), op.notices);

        op = run(10, 3, UserNotificationOption.firstFailedAttempt);
        assertEquals(List.of("failed: attempt 1 boom"), op.notices);

        op = run(10, 3, UserNotificationOption.finalFailedAttempt);
        assertEquals(List.of("failed: attempt 3 boom"), op.notices);

        assertEquals("success at once is not reported", List.of(), run(0, 3, UserNotificationOption.successAfterFailure).notices);
        // A maximum of 0 means performOperation is never called.
        assertEquals("no attempt with a maximum of 0", 0, run(0, 0, UserNotificationOption.everyFailedAttempt).attemptTimes.size());
    }

    @Test
    public void delaysGrowGeometrically() {
        // initial 1 s, factor 1.5: (int) 1.5 = 1 s before the second attempt, (int) 2.25 = 2 s before the third
        Operation op = new Operation(new OperationRetryManager(), 2);
        op.manager.startScenario(new RetryBehavior(3, 1, 1.5, UserNotificationOption.everyFailedAttempt), op, false);
        assertEquals(3, op.attemptTimes.size());
        // Each window allows 900 ms of slack: 1000 to 1899 ms for the first wait, 2000 to 2899 ms
        // for the second, which also rules out rounding 2.25 s up to 3 s.
        long first = op.attemptTimes.get(1) - op.attemptTimes.get(0);
        long second = op.attemptTimes.get(2) - op.attemptTimes.get(1);
        assertTrue("first delay " + first, first >= 1000 && first < 1900);
        assertTrue("second delay " + second, second >= 2000 && second < 2900);
    }

    @Test
    public void mainThreadNotificationsArriveWhenTheLooperRunsAndLateReportsAreDropped() {
        final OperationRetryManager manager = new OperationRetryManager();
        final List<IRetryScenario> scenarios = new ArrayList<>();
        Operation op = new Operation(manager, 1) {
            @Override
            public void performOperation(IRetryScenario scenario) {
                scenarios.add(scenario);
                super.performOperation(scenario);
            }
        };
        // With true, both attempts still run during startScenario (one failure, then success), but
        // no notice arrives until the main looper is idled below.
        IRetryScenario scenario = manager.startScenario(new RetryBehavior(3, 0, 1, UserNotificationOption.everyFailedAttempt), op, true);
        assertEquals(2, op.attemptTimes.size());
        assertTrue(op.notices.isEmpty());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("failed: attempt 1 boom"), op.notices);
        // The scenario passed to performOperation must match the one returned, while a scenario
        // from a separate startScenario call must not.
        assertTrue(scenario.isEqual(scenarios.get(0)));
        assertFalse(scenario.isEqual(manager.startScenario(new RetryBehavior(0, 0, 1, UserNotificationOption.everyFailedAttempt), op, false)));

        // the scenario is complete: a late report starts nothing
        int attempts = op.attemptTimes.size();
        // Reporting a failure on a completed scenario must not trigger another performOperation
        // call.
        manager.noteAttemptFailed(scenario, new RuntimeException("late"), "late");
        assertEquals(attempts, op.attemptTimes.size());
    }
}
