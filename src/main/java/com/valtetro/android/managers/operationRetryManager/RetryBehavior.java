package com.valtetro.android.managers.operationRetryManager;

/**
 * A retry behavior with fixed values.
 */
public class RetryBehavior implements IRetryBehavior {

    private final int maximumNumberOfRetries;
    private final int initialTimeoutLengthInSeconds;
    private final double retryTimeoutFactor;
    private final UserNotificationOption notificationOptions;

    /**
     * @param maximumNumberOfRetries        attempts allowed in all, the first one included
     * @param initialTimeoutLengthInSeconds delay before a retry, grown by retryTimeoutFactor per
     *                                      attempt made; 0 or less retries at once
     * @param notificationOptions           which outcomes reach the notification handler
     */
    public RetryBehavior(int maximumNumberOfRetries, int initialTimeoutLengthInSeconds, double retryTimeoutFactor,
                         UserNotificationOption notificationOptions) {
        this.maximumNumberOfRetries = maximumNumberOfRetries;
        this.initialTimeoutLengthInSeconds = initialTimeoutLengthInSeconds;
        this.retryTimeoutFactor = retryTimeoutFactor;
        this.notificationOptions = notificationOptions;
    }

    @Override
    public int getMaximumNumberOfRetries() {
        return maximumNumberOfRetries;
    }

    @Override
    public int getInitialTimeoutLengthInSeconds() {
        return initialTimeoutLengthInSeconds;
    }

    @Override
    public double getRetryTimeoutFactor() {
        return retryTimeoutFactor;
    }

    @Override
    public UserNotificationOption getNotificationOptions() {
        return notificationOptions;
    }
}
