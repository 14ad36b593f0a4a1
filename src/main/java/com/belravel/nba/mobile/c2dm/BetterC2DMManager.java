package com.belravel.nba.mobile.c2dm;

import android.content.Intent;

import com.belravel.common.android.util.DLog;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Push state (opt-in, registration key, tags) and the entry a received push goes through: the
 * registered interceptors see it in registration order, and the first that consumes it ends it.
 */
public class BetterC2DMManager {

    private static final String TAG = "BetterC2DMManager";

    public static boolean HAS_OPTED_IN = false;
    public static String REGISTRATION_KEY;

    private static final List<String> sTags = new ArrayList<>();
    private static final Map<String, PushInterceptor> sInterceptors = new LinkedHashMap<>();

    public static synchronized List<String> getAllTags() {
        return new ArrayList<>(sTags);
    }

    public static synchronized void addTag(String tag) {
        if (!sTags.contains(tag)) {
            sTags.add(tag);
        }
    }

    /** A second interceptor with the same name replaces the first. */
    public static synchronized void registerPushInterceptor(PushInterceptor interceptor) {
        sInterceptors.put(interceptor.name, interceptor);
    }

    /** Hands a received push (its data as String extras) to the interceptors; true when one consumed it. */
    public static boolean onPushReceived(Map<String, String> data) {
        if (data.isEmpty()) {
            return false;
        }
        Intent intent = new Intent();
        for (Map.Entry<String, String> entry : data.entrySet()) {
            intent.putExtra(entry.getKey(), entry.getValue());
        }
        List<PushInterceptor> interceptors;
        synchronized (BetterC2DMManager.class) {
            interceptors = new ArrayList<>(sInterceptors.values());
        }
        for (PushInterceptor interceptor : interceptors) {
            if (interceptor.intercept(intent)) {
                DLog.v(TAG, "Push consumed by " + interceptor.name);
                return true;
            }
        }
        return false;
    }

    public static abstract class PushInterceptor {
        private final String name;

        public PushInterceptor(String name) {
            this.name = name;
        }

        /** True when the push was consumed. */
        public abstract boolean intercept(Intent intent);
    }
}
