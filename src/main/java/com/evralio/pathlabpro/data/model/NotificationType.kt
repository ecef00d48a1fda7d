/*
 * Categorises notifications; AppNotification falls back to SYSTEM when no type is given.
 */
package com.evralio.pathlabpro.data.model

enum class NotificationType {
    BOOKING, COLD_CHAIN, WALLET, SYSTEM
}
