package com.valtetro.android.managers.operationRetryManager;

/**
 * Which outcomes of a retried operation the user is told about.
 */
public enum UserNotificationOption {
    /** Every failed attempt. */
    everyFailedAttempt,
    /** Only the first failed attempt. */
    firstFailedAttempt,
    /** Only the failure that uses up the last allowed attempt. */
    finalFailedAttempt,
    /** Only a success that came after at least one failure. */
    successAfterFailure
}
