/*
 * Parsed reply of the ticket call; WalletRequestUtil stores its walletTicket.
 */
package com.belravel.wallet.core.data.ticket

class WalletTicketResponse {
    var walletTicket: String? = null
}
