package com.valtetro.android.managers.operationRetryManager;

import android.os.Handler;
import android.os.Looper;

/**
 * An instance of this class is responsible for driving the retry methods for one particular RetryScenario
 */
class ScenarioDriver implements IScenarioDriver {
    /**
     * A reference to the ScenarioCompletionHandler for the RetryScenario being managed by this ScenarioDriver... it is invoked when this
     * ScenarioDriver is finished managing the RetryScenario
     */
    private IScenarioCompletionHandler scenarioCompletionHandler;
    
    /**
     * Number of milliseconds in a second
     */
    private static final int millisecondsInSecond = 1000;
    
    /**
     * Number of failed attempts from the RetryScenario managed by this driver
     */
    private int numberOfFailedAttempts = 0;
    
    /**
     * Number of successful attempts from the RetryScenario managed by this driver
     */
    private int numberOfSuccessfulAttempts = 0;
    
    /**
     * A reference to the RetryBehavior instance linked to the RetryScenario being managed by this ScenarioDriver
     */
    private RetryBehavior retryBehavior;
    
    /**
     * A reference to the RetryScenario instance managed by this ScenarioDriver
     */
    private RetryScenario retryScenario;
    
    /**
     * True if the success and failure notifications should be invoked on the main thread, and false if they should be invoked immediately on the thread
     * that the retry operation is attempted on.  Default value is false
     */
    private boolean invokeSuccessAndFailureHandlersOnMainThread = false;
    
    /**
     * The behavior is read once here. Replacing the scenario's behavior later does not affect this
     * driver.
     */
    protected ScenarioDriver(RetryScenario retryScenario, IScenarioCompletionHandler scenarioCompletionHandler) {
        if (null == retryScenario) {
            throw new IllegalArgumentException("Param 'retryScenario' must not be null");
        }
        if(null == scenarioCompletionHandler) {
            throw new IllegalArgumentException("Param 'scenarioCompletionHandler' must not be null");
        }
        
        // Store the reference to the scenarioCompletionHandler instance supplied for use with this
        // ScenarioDriver as necessary
        this.scenarioCompletionHandler = scenarioCompletionHandler;
        
        // Store a reference to the retryBehavior instance of the retryScenario instance supplied for later use
        this.retryBehavior = retryScenario.getRetryBehavior();
        
        // Store a reference to the retryScenario supplied for later use
        this.retryScenario = retryScenario;
    }
    
    /**
    * Returns the sum of the number of success and failed attempts (if any of both) of the current retry scenario
    */
    private int getTotalAttempts() {
        // This total drives both the attempt limit and the delay exponent.
        return this.numberOfFailedAttempts + this.numberOfSuccessfulAttempts;
    }
    
    /**
     * Notifies the notification handler associated with the current RetryScenario, on the main thread only if necessary
     */
    private void performFailureNotification(final Exception e, final String retryDetails) {
        // A posted notification runs later on the main thread, so it can arrive after the next
        // attempt has already started.
        if(this.getInvokeSuccessAndFailureHandlersOnMainThread()) {
            // Execute on the main thread
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable(){
                public void run(){
                    retryScenario.getNotificationHandler().notifyUserOfFailure(retryScenario, e, retryDetails);
                }
            });
        }
        else {
            // Execute immediately
            retryScenario.getNotificationHandler().notifyUserOfFailure(retryScenario, e, retryDetails);
        }
    }
    
    /**
     * Notifies the notification handler of a success event, on the main thread only if necessary
     */
    private void performSuccessNotification(final String successDetails) {
        if(this.getInvokeSuccessAndFailureHandlersOnMainThread()) {
            // Execute on the main thread
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable(){
                public void run(){
                    retryScenario.getNotificationHandler().notifyUserOfSuccess(retryScenario, successDetails);
                }
            });
        }
        else {
            // Execute immediately
            retryScenario.getNotificationHandler().notifyUserOfSuccess(retryScenario, successDetails);
        }
    }
    
    
    protected void tearDown() {
        if(null!=retryScenario) {
            retryScenario.tearDown();
            retryScenario = null;
        }
    }
    
    /**
     * Attempts the operation of the RetryScenario managed by this ScenarioDriver, first delaying according to the
     * RetryBehavior when it is not the first attempt.  Returns the RetryScenario, or null when no further attempt is made
     */
    @Override
    public IRetryScenario attemptOperation(IRetryBehavior behavior, boolean invokeSuccessAndFailureHandlersOnMainThread, IRetryNotificationHandler retryNotificationHandler) {
        // If we don't have a retry scenario, then return null
        if(retryScenario==null) {
            // After tearDown the scenario reference is gone and no further attempts run. The
            // method's parameters are not read; the stored behavior, flag and scenario handler are
            // used instead.
            return null;
        }

        // Create a way to track the total number of attempts that have been attempted within the current retry scenario
        int totalAttempts = getTotalAttempts();
        
        // If we've exhausted our total number of attempts, complete the RetryScenario and return null
        if(totalAttempts >= retryBehavior.getMaximumNumberOfRetries()) {
            // The limit counts every attempt, including the first and any successes. With a
            // maximum of 3, attempts run at totals 0, 1 and 2, and the call at 3 completes the
            // scenario. A maximum of 0 or less completes it without any attempt.
            this.completeScenario(retryScenario);
            return null;
        }
        
        // If this is the first attempt, then don't delay, take action immediately.  Otherwise, delay for an appropriate period first
        if (totalAttempts > 0) {
            int initialDelayInSeconds = retryBehavior.getInitialTimeoutLengthInSeconds();
            if(initialDelayInSeconds > 0) {
                // The delay grows geometrically with the attempts made so far and is truncated to
                // whole seconds. Example: an initial 2 and a factor of 1.5 give 3 s before the
                // second attempt (2 * 1.5) and 4 s before the third (2 * 2.25 = 4.5).
                int currentDelaySeconds = (int)((float)initialDelayInSeconds * (float)Math.pow(retryBehavior.getRetryTimeoutFactor(), (float)this.getTotalAttempts()));
                try {
                    // The sleep blocks whichever thread called in, including the thread that
                    // reported a failure.
                    Thread.sleep(currentDelaySeconds * millisecondsInSecond);
                }
                catch(InterruptedException e) {
                    // Intentionally swallow this because it's not important if the delay is interrupted
                }
            }
        }
        
        // Perform the relevant operations to activate your code and retry if necessary
        retryScenario.getNotificationHandler().performOperation(retryScenario);
        
        // Return the retry scenario used for the retry operation
        return retryScenario;
    }

    /**
     * Invoked when the user indicates that an attempt has failed
     */
    @Override
    public void noteAttemptFailed(IRetryScenario sender, Exception e, String retryDetails) {
        // Increment the count of the number of failed attempts
        numberOfFailedAttempts = numberOfFailedAttempts + 1;
        
        // Check if we're supposed to notify the user of this failure attempt
        boolean shouldNotify = false;
        UserNotificationOption notificationOption = this.retryBehavior.getNotificationOptions();
        switch(notificationOption){
            case everyFailedAttempt:
                shouldNotify = true;
                break;
            case firstFailedAttempt:
                // This option sends exactly one notification, on the first failure.
                shouldNotify = (this.numberOfFailedAttempts==1);
                break;
            case finalFailedAttempt:
                // When no successes have been counted, this matches the failure that uses up the
                // last allowed attempt, e.g. the third failure when the maximum is 3.
                shouldNotify = (this.numberOfFailedAttempts >= this.retryBehavior.getMaximumNumberOfRetries());
                break;
            default:
                // No action needed
                break;
        }
        
        // Notify the user of the failure if the notification options indicate that they should be notified
        if(shouldNotify) {
            // The failure notice goes out before the next attempt, which then runs synchronously
            // on this thread, delay included.
            performFailureNotification(e, retryDetails);
        }
        
        // Attempt a retry of the operation, passing along the original RetryBehavior instance
        this.attemptOperation(this.retryBehavior, this.invokeSuccessAndFailureHandlersOnMainThread, this.retryScenario.getNotificationHandler());
    }
    
    /**
    * Invoked when the user indicates that an attempt has succeeded
    */
    @Override
    public void noteAttemptSucceeded(IRetryScenario sender, String successDetails) {
        // Increment the count of the number of successful attempts
        numberOfSuccessfulAttempts = numberOfSuccessfulAttempts + 1;
        
        // Check if we're supposed to notify the user of this success, and if so, note it.
        boolean shouldNotify = false;
        UserNotificationOption notificationOption = this.retryBehavior.getNotificationOptions();
        switch(notificationOption) {
            case successAfterFailure:
                // Success is reported only when at least one failure came before it. Every other
                // option stays silent on success.
                shouldNotify = (this.numberOfFailedAttempts > 0);
                break;
            default:
                shouldNotify = false;
                break;
        }
        
        // Notify of the success if needed, then invoke the completeScenario method
        if(shouldNotify) {
            performSuccessNotification(successDetails);
        }
        // Success always ends the scenario, whether or not a notification was sent.
        this.completeScenario(this.retryScenario);
    }

    /**
     * Invoked when the parameter retryScenario instance is finished being used for its intended purpose
     */
    @Override
    public void completeScenario(IRetryScenario retryScenario) {
        // Use the scenarioCompletionHandler supplied when this ScenarioDriver was created to let the
        // client know that the retryScenario has been finished with
        this.scenarioCompletionHandler.onScenarioComplete(retryScenario);
    }
    
    public boolean getInvokeSuccessAndFailureHandlersOnMainThread() {
        return this.invokeSuccessAndFailureHandlersOnMainThread;
    }
    public void setInvokeSuccessAndFailureHandlersOnMainThread(boolean value) {
        this.invokeSuccessAndFailureHandlersOnMainThread=value;
    }
    /**
     * Callback through which the owner learns that a scenario is finished, either by success or by
     * running out of attempts.
     */
    protected static interface IScenarioCompletionHandler {
        void onScenarioComplete(IRetryScenario retryScenario);
    }
}
