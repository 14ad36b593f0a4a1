package com.valtetro.android.managers.operationRetryManager;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * Runs operations with retries: each started scenario gets a ScenarioDriver, which makes the
 * first attempt at once and each later one after a delay growing geometrically, until an attempt
 * succeeds or the behavior's maximum is used up. The caller reports each attempt's outcome here.
 */
public class OperationRetryManager implements ScenarioDriver.IScenarioCompletionHandler {

    private static final String TAG = "OperationRetryManager";

    private final Map<IRetryScenario, ScenarioDriver> mDrivers = new HashMap<>();

    /**
     * Starts a scenario and makes its first attempt on this thread. Notifications run on the
     * main thread when notifyOnMainThread is true, otherwise on the thread that reported the
     * outcome. Retries run, after their delay, on the thread that reported the failure.
     */
    public IRetryScenario startScenario(RetryBehavior behavior, IRetryNotificationHandler handler, boolean notifyOnMainThread) {
        RetryScenario scenario = new RetryScenario(behavior);
        scenario.setNotificationHandler(handler);
        ScenarioDriver driver = new ScenarioDriver(scenario, this);
        driver.setInvokeSuccessAndFailureHandlersOnMainThread(notifyOnMainThread);
        synchronized (mDrivers) {
            mDrivers.put(scenario, driver);
        }
        driver.attemptOperation(behavior, notifyOnMainThread, handler);
        return scenario;
    }

    public void noteAttemptFailed(IRetryScenario scenario, Exception e, String retryDetails) {
        ScenarioDriver driver = findDriver(scenario);
        if (driver != null) {
            driver.noteAttemptFailed(scenario, e, retryDetails);
        }
    }

    public void noteAttemptSucceeded(IRetryScenario scenario, String successDetails) {
        ScenarioDriver driver = findDriver(scenario);
        if (driver != null) {
            driver.noteAttemptSucceeded(scenario, successDetails);
        }
    }

    /**
     * Returns the driver of a running scenario, or null once it is complete (late reports are
     * dropped).
     */
    private ScenarioDriver findDriver(IRetryScenario scenario) {
        synchronized (mDrivers) {
            for (Map.Entry<IRetryScenario, ScenarioDriver> entry : mDrivers.entrySet()) {
                if (entry.getKey().isEqual(scenario)) {
                    return entry.getValue();
                }
            }
        }
        Log.w(TAG, "report for a scenario that is not running");
        return null;
    }

    @Override
    public void onScenarioComplete(IRetryScenario retryScenario) {
        final ScenarioDriver driver;
        synchronized (mDrivers) {
            driver = mDrivers.remove(retryScenario);
        }
        if (driver != null) {
            // Posted, so that notifications the driver has posted to the main thread run first.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    driver.tearDown();
                }
            });
        }
    }
}
