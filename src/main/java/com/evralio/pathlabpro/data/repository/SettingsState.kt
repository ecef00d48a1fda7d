/*
 * Holds the whole settings snapshot that SettingsRepository publishes. Its defaults match the
 * fallbacks loadSettings uses, and the repository changes fields only through copy rather than
 * mutation.
 */
package com.evralio.pathlabpro.data.repository

import com.evralio.pathlabpro.data.model.AppNotification
import com.evralio.pathlabpro.data.model.NotificationType

/**
 * The two seeded notifications have ids 1 and 2, newest first, with timestamps 15 and 30 minutes
 * (900,000 and 1,800,000 ms) before the moment a SettingsState is built with the default list.
 */
data class SettingsState(
    val themeMode: ThemeMode = ThemeMode.SYSTEM,
    val profile: PhleboProfile = PhleboProfile(),
    val adminPassword: String = "",
    val coolingBoxAcMode: Boolean = true,
    val targetTempCelsius: Double = 4.0,
    val soundVibrationEnabled: Boolean = true,
    val highAccuracyGps: Boolean = true,
    val autoSyncMinutes: Int = 15,
    val notifications: List<AppNotification> = listOf(
        AppNotification(
            id = 1,
            title = "Cold Chain Active (4.2°C)",
            message = "Cold Gel Packs temperature is optimal. Specimen viabilities are secured within 2°C - 8°C.",
            timestamp = System.currentTimeMillis() - 15 * 60 * 1000,
            isRead = false,
            type = NotificationType.COLD_CHAIN
        ),
        AppNotification(
            id = 2,
            title = "Acme Radar Synced",
            message = "Fleet GPS and local task queue synchronized with sync.acme.example.",
            timestamp = System.currentTimeMillis() - 30 * 60 * 1000,
            isRead = true,
            type = NotificationType.SYSTEM
        )
    )
)
