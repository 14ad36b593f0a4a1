package com.valtetro.android.managers.operationRetryManager;

/**
 * The caller's side of a retried operation.
 */
public interface IRetryNotificationHandler {

    /**
     * Runs one attempt of the operation. Its outcome is reported to the OperationRetryManager
     * with noteAttemptSucceeded or noteAttemptFailed for this scenario.
     */
    void performOperation(IRetryScenario scenario);

    void notifyUserOfFailure(IRetryScenario scenario, Exception e, String retryDetails);

    void notifyUserOfSuccess(IRetryScenario scenario, String successDetails);
}
