package com.valtetro.android.managers.operationRetryManager;

/**
 * How an operation is retried: how many attempts, the delays between them, and which outcomes
 * the user hears about.
 */
public interface IRetryBehavior {

    int getMaximumNumberOfRetries();

    int getInitialTimeoutLengthInSeconds();

    double getRetryTimeoutFactor();

    UserNotificationOption getNotificationOptions();
}
