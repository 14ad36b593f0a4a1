package com.valtetro.android.managers.operationRetryManager;

/**
 * An operation being retried. The scenario handed to IRetryNotificationHandler.performOperation
 * is the one to report the attempt's outcome for.
 */
public interface IRetryScenario {

    boolean isEqual(IRetryScenario value);
}
