package com.belravel.common.android.analytics;

import java.util.ArrayList;
import java.util.List;

/** The actions of one app session, in order. */
public class AnalyticsSession {
    private final List<AnalyticsAction> mActions = new ArrayList<>();

    /** Index the next action gets. */
    public synchronized int getActionEndCount() {
        return mActions.size();
    }

    synchronized void add(AnalyticsAction action) {
        mActions.add(action);
    }
}
