/*
 * Each scenario pairs a retry behavior with a notification handler and gets a random UUID string
 * at construction. Equality and the hash code rest only on that id, and tearDown drops just the
 * handler.
 */
package com.valtetro.android.managers.operationRetryManager;

import java.util.UUID;

/**
 * Each RetryScenario instance represents a scenario that will be retried, with a RetryBehavior instance assigned to it
 */
public class RetryScenario implements IRetryScenario {
    private IRetryNotificationHandler notificationHandler;
    private RetryBehavior retryBehavior;
    private final String uniqueId = UUID.randomUUID().toString();
    
    /**
     * Creates a retry scenario from the supplied retryBehavior
     */
    protected RetryScenario(IRetryBehavior retryBehavior) {
        // The cast means any IRetryBehavior that is not a RetryBehavior throws ClassCastException
        // here.
        setRetryBehavior((RetryBehavior)retryBehavior);
    }
    
    public boolean equals(RetryScenario value) {
        boolean itsMe = false;
        if(null != value && null != value.uniqueId && !value.uniqueId.isEmpty() && null != this.uniqueId && !this.uniqueId.isEmpty()) {
            // Ids match only for scenarios sharing one id string.
            itsMe = this.uniqueId.compareTo(value.uniqueId)==0;
        }
        return itsMe;
    }
    
    protected IRetryNotificationHandler getNotificationHandler() {
        return this.notificationHandler;
    }
    
    protected RetryBehavior getRetryBehavior() {
        return retryBehavior;
    }
    
    @Override
    public int hashCode() {
        // Hashing the same id keeps this consistent with equals(RetryScenario).
        return (null==this.uniqueId) ? 0 : this.uniqueId.hashCode();
    }
    
    protected void setNotificationHandler(IRetryNotificationHandler value) {
        this.notificationHandler = value;
    }
    
    protected void setRetryBehavior(RetryBehavior retryBehavior) {
        this.retryBehavior = retryBehavior;
    }
    
    protected void tearDown() {
        this.notificationHandler = null;
    }

    @Override
    public boolean isEqual(IRetryScenario value) {
        // Since value is typed IRetryScenario, this resolves to Object.equals and compares
        // references.
        return this.equals(value);
    }
}
