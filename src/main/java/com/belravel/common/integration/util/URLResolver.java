package com.belravel.common.integration.util;

/** The app's URL router. */
public interface URLResolver {

    /** How a resolved screen is started. */
    enum LaunchType {
        /** Started on top of the current screen. */
        PUSH_TOP
    }
}
