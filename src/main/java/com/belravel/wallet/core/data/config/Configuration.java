package com.belravel.wallet.core.data.config;

import com.belravel.wallet.core.data.code.CodeConfig;

import java.io.Serializable;
import java.util.List;

/**
 * The wallet configuration of a service, as the backend sends it.
 */
public class Configuration implements Serializable {
    private List<PaymentOption> paymentOptions;
    private CodeConfig rootCode;

    public List<PaymentOption> getPaymentOptions() {
        return paymentOptions;
    }

    public CodeConfig getRootCode() {
        return rootCode;
    }
}
