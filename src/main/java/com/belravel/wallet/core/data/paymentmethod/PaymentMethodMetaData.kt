/*
 * Serializable type with no fields, carrying no data of its own.
 */
package com.belravel.wallet.core.data.paymentmethod

import java.io.Serializable

class PaymentMethodMetaData : Serializable
