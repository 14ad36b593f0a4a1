/*
 * Drives one retry scenario: attemptOperation starts it with the behavior and handler, the two
 * note methods take each attempt's reported outcome, and completeScenario ends it.
 */
package com.valtetro.android.managers.operationRetryManager;

/**
 * Drives the attempts of one retry scenario.
 */
public interface IScenarioDriver {

    IRetryScenario attemptOperation(IRetryBehavior behavior, boolean invokeSuccessAndFailureHandlersOnMainThread,
                                    IRetryNotificationHandler retryNotificationHandler);

    void noteAttemptFailed(IRetryScenario sender, Exception e, String retryDetails);

    void noteAttemptSucceeded(IRetryScenario sender, String successDetails);

    void completeScenario(IRetryScenario retryScenario);
}
