/*
 * Carries the backend service type string of a payment option; null when absent.
 */
package com.belravel.wallet.core.data.config;

import java.io.Serializable;

public class BackendService implements Serializable {
    private String type;

    public String getType() {
        return type;
    }
}
