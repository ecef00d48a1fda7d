/*
 * Holds one in-app notification; without explicit values it is stamped with its creation time,
 * unread and typed SYSTEM.
 */
package com.evralio.pathlabpro.data.model

data class AppNotification(
    val id: Long,
    val title: String,
    val message: String,
    val timestamp: Long = System.currentTimeMillis(),
    val isRead: Boolean = false,
    val type: NotificationType = NotificationType.SYSTEM
)
