/*
 * Lists four payment modes; PENDING_COD is the only one not marked paid or collected.
 */
package com.evralio.pathlabpro.data.model

enum class PaymentMode {
    PENDING_COD, PAID_ONLINE, CASH_COLLECTED, UPI_COLLECTED
}
