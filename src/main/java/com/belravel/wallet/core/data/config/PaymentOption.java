/*
 * Groups a payment option's gateways with its backend service; either may be null when the data
 * omits it.
 */
package com.belravel.wallet.core.data.config;

import java.io.Serializable;
import java.util.List;

public class PaymentOption implements Serializable {
    private List<PaymentGateway> paymentGateways;
    private BackendService backendService;

    public List<PaymentGateway> getPaymentGateways() {
        return paymentGateways;
    }

    public BackendService getBackendService() {
        return backendService;
    }
}
