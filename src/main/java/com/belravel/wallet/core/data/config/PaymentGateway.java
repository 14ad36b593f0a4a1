/*
 * Describes one payment gateway as configuration data: its type string and the tender types it
 * offers.
 */
package com.belravel.wallet.core.data.config;

import com.belravel.wallet.core.data.tendertype.TenderTypeObject;

import java.io.Serializable;
import java.util.List;

public class PaymentGateway implements Serializable {
    private String type = "";
    private List<TenderTypeObject> tenderTypes;

    /**
     * The gateway identifier; never null.
     */
    public String getType() {
        // Deserialisation can still write null over the field's initial value, so the getter falls
        // back to an empty string.
        return type != null ? type : "";
    }

    public List<TenderTypeObject> getTenderTypes() {
        return tenderTypes;
    }
}
