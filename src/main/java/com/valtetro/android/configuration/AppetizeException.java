package com.valtetro.android.configuration;

/**
 * Raised by the SDK when it cannot serve a request, for example when it has not been set up.
 */
public class AppetizeException extends Exception {

    public AppetizeException(String message) {
        super(message);
    }
}
