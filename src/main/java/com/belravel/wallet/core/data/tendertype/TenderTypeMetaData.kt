/*
 * Display data of a tender type: logo, label, currency and extra actions, each action a label with
 * a URL.
 */
package com.belravel.wallet.core.data.tendertype

import java.io.Serializable

class TenderTypeMetaData : Serializable {
    var logoUrl: String? = null
    var label: String? = null
    var currencyCode: String? = null
    var additionalActions: List<AdditionalAction>? = null

    class AdditionalAction : Serializable {
        var label: String? = null
        var actionUrl: String = ""
    }
}
