/*
 * Holds one analytics action as fixed public fields, set only through the constructors; actionType
 * is a plain string, the type ActionType lists one value, PAGE_VIEW.
 */
package com.belravel.common.android.analytics;

/** One action of an analytics session. */
public class AnalyticsAction {
    public enum ActionType {
        PAGE_VIEW
    }

    /**
     * Meant to carry a name such as ActionType.PAGE_VIEW.name(), though any string is accepted.
     */
    public final String actionType;
    /**
     * Position of the action in its session; AnalyticsSession.getActionEndCount() gives the index
     * the next action takes.
     */
    public final int actionIndex;
    public final String resourceMajor;
    public final String resourceMinor;
    public final String actionMinor;
    public final String urlId;
    public final int durationSeconds;

    public AnalyticsAction(String actionType, int actionIndex, String resourceMajor, String resourceMinor,
                           String actionMinor, String urlId, int durationSeconds) {
        this.actionType = actionType;
        this.actionIndex = actionIndex;
        this.resourceMajor = resourceMajor;
        this.resourceMinor = resourceMinor;
        this.actionMinor = actionMinor;
        this.urlId = urlId;
        this.durationSeconds = durationSeconds;
    }

    /**
     * For actions without a duration: durationSeconds becomes 0.
     */
    public AnalyticsAction(String actionType, int actionIndex, String resourceMajor, String resourceMinor,
                           String actionMinor, String urlId) {
        this(actionType, actionIndex, resourceMajor, resourceMinor, actionMinor, urlId, 0);
    }
}
