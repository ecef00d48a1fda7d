/*
 * Keeps app settings, the profile and an in-memory notification list in one immutable
 * SettingsState exposed as a StateFlow. Settings and profile fields are read once from
 * SharedPreferences when the repository is built. Each setter then writes its key with apply() and
 * replaces the state with a copy, so observers see the change at once while the disk write
 * finishes in the background. Notification methods change only the flow, never the preferences, so
 * a new instance starts again from SettingsState's default list.
 */
package com.evralio.pathlabpro.data.repository

import android.content.Context
import android.content.SharedPreferences
import com.evralio.pathlabpro.data.model.AppNotification
import com.evralio.pathlabpro.data.model.NotificationType
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

class SettingsRepository(private val context: Context) {

    /**
     * Must stay declared above _settingsState, because property initializers run in order and
     * loadSettings reads prefs while the flow is being created.
     */
    private val prefs: SharedPreferences = context.getSharedPreferences("pathlab_pro_prefs", Context.MODE_PRIVATE)

    private val _settingsState = MutableStateFlow<SettingsState>(loadSettings())
    val settingsState: StateFlow<SettingsState> = _settingsState.asStateFlow()

    private fun loadSettings(): SettingsState {
        val modeStr = prefs.getString(KEY_THEME_MODE, ThemeMode.SYSTEM.name) ?: ThemeMode.SYSTEM.name
        // valueOf throws on a stored name that no ThemeMode constant matches, so a stale or edited
        // value falls back to SYSTEM instead of failing the constructor.
        val mode = try { ThemeMode.valueOf(modeStr) } catch (e: Exception) { ThemeMode.SYSTEM }

        val profile = PhleboProfile(
            name = prefs.getString(KEY_NAME, "Field Phlebotomist") ?: "Field Phlebotomist",
            id = prefs.getString(KEY_ID, "") ?: "",
            phone = prefs.getString(KEY_PHONE, "") ?: "",
            email = prefs.getString(KEY_EMAIL, "phlebo@acme.example") ?: "phlebo@acme.example",
            qualification = prefs.getString(KEY_QUALIFICATION, "Certified Phlebotomy Technician (CPT)") ?: "Certified Phlebotomy Technician (CPT)",
            assignedHub = prefs.getString(KEY_HUB, "Acme Central Diagnostic Hub") ?: "Acme Central Diagnostic Hub",
            avatarUri = prefs.getString(KEY_AVATAR_URI, null)
        )

        // notifications is left out here, so every load starts from the default seeded list in
        // SettingsState.
        return SettingsState(
            themeMode = mode,
            profile = profile,
            adminPassword = prefs.getString(KEY_PASSWORD, "") ?: "",
            coolingBoxAcMode = prefs.getBoolean(KEY_COOLING_AC, true),
            targetTempCelsius = prefs.getFloat(KEY_TARGET_TEMP, 4.0f).toDouble(),
            soundVibrationEnabled = prefs.getBoolean(KEY_SOUND_VIBRATION, true),
            highAccuracyGps = prefs.getBoolean(KEY_GPS_ACCURACY, true),
            autoSyncMinutes = prefs.getInt(KEY_AUTO_SYNC_MINUTES, 15)
        )
    }

    fun setThemeMode(mode: ThemeMode) {
        prefs.edit().putString(KEY_THEME_MODE, mode.name).apply()
        _settingsState.update { it.copy(themeMode = mode) }
    }

    /**
     * A null avatarUri keeps the current avatar; if that is also null, putString with null removes
     * the key, so a reload still yields null.
     */
    fun updateProfile(name: String, phone: String, email: String, qualification: String, avatarUri: String?) {
        val currentAvatar = avatarUri ?: _settingsState.value.profile.avatarUri
        prefs.edit()
            .putString(KEY_NAME, name)
            .putString(KEY_PHONE, phone)
            .putString(KEY_EMAIL, email)
            .putString(KEY_QUALIFICATION, qualification)
            .putString(KEY_AVATAR_URI, currentAvatar)
            .apply()

        // Only the edited fields are copied into the profile; id and assignedHub keep the values
        // loaded at construction.
        _settingsState.update {
            it.copy(profile = it.profile.copy(
                name = name,
                phone = phone,
                email = email,
                qualification = qualification,
                avatarUri = currentAvatar
            ))
        }
    }

    fun setAvatar(avatarUri: String) {
        prefs.edit().putString(KEY_AVATAR_URI, avatarUri).apply()
        _settingsState.update {
            it.copy(profile = it.profile.copy(avatarUri = avatarUri))
        }
    }

    fun updatePassword(newPass: String) {
        prefs.edit().putString(KEY_PASSWORD, newPass).apply()
        _settingsState.update { it.copy(adminPassword = newPass) }
    }

    fun toggleCoolingBoxAcMode(enabled: Boolean) {
        prefs.edit().putBoolean(KEY_COOLING_AC, enabled).apply()
        _settingsState.update { it.copy(coolingBoxAcMode = enabled) }
    }

    /**
     * Stored as Float but kept as Double in the flow: after setting 4.1 the state holds 4.1 until
     * the next load, when loadSettings reads back about 4.0999999.
     */
    fun setTargetTemperature(temp: Double) {
        prefs.edit().putFloat(KEY_TARGET_TEMP, temp.toFloat()).apply()
        _settingsState.update { it.copy(targetTempCelsius = temp) }
    }

    fun toggleSoundVibration(enabled: Boolean) {
        prefs.edit().putBoolean(KEY_SOUND_VIBRATION, enabled).apply()
        _settingsState.update { it.copy(soundVibrationEnabled = enabled) }
    }

    fun toggleHighAccuracyGps(enabled: Boolean) {
        prefs.edit().putBoolean(KEY_GPS_ACCURACY, enabled).apply()
        _settingsState.update { it.copy(highAccuracyGps = enabled) }
    }

    /**
     * An unknown id yields a list equal to the current one, and StateFlow skips values equal to
     * its current value, so nothing is emitted.
     */
    fun markNotificationAsRead(id: Long) {
        _settingsState.update { current ->
            val updatedList = current.notifications.map {
                if (it.id == id) it.copy(isRead = true) else it
            }
            current.copy(notifications = updatedList)
        }
    }

    fun markAllNotificationsAsRead() {
        _settingsState.update { current ->
            val updatedList = current.notifications.map { it.copy(isRead = true) }
            current.copy(notifications = updatedList)
        }
    }

    /**
     * filterNot drops every entry with that id, so duplicates all go; an unknown id leaves the
     * state unchanged.
     */
    fun clearNotification(id: Long) {
        _settingsState.update { current ->
            current.copy(notifications = current.notifications.filterNot { it.id == id })
        }
    }

    /**
     * Ids are the clock pushed past the largest existing id: with a clock of 5000 and a newest id
     * of 5000 the new id is 5001, while against the seeded ids 1 and 2 the clock value wins.
     */
    fun addNotification(title: String, message: String, type: NotificationType = NotificationType.SYSTEM) {
        val newNotif = AppNotification(
            // One past the newest id when two are added within the same millisecond
            id = maxOf(System.currentTimeMillis(), (_settingsState.value.notifications.maxOfOrNull { it.id } ?: 0L) + 1),
            title = title,
            message = message,
            timestamp = System.currentTimeMillis(),
            isRead = false,
            type = type
        )
        // Prepending keeps the list newest first, the same order as the seeded entries in
        // SettingsState.
        _settingsState.update { current ->
            current.copy(notifications = listOf(newNotif) + current.notifications)
        }
    }

    /**
     * Preference key names; renaming one makes existing installs lose that stored value and fall
     * back to its default.
     */
    companion object {
        private const val KEY_THEME_MODE = "pref_theme_mode"
        private const val KEY_NAME = "pref_profile_name"
        private const val KEY_ID = "pref_profile_id"
        private const val KEY_PHONE = "pref_profile_phone"
        private const val KEY_EMAIL = "pref_profile_email"
        private const val KEY_QUALIFICATION = "pref_profile_qualification"
        private const val KEY_HUB = "pref_profile_hub"
        private const val KEY_AVATAR_URI = "pref_profile_avatar_uri"
        private const val KEY_PASSWORD = "pref_admin_password"
        private const val KEY_COOLING_AC = "pref_cooling_box_ac"
        private const val KEY_TARGET_TEMP = "pref_target_temp"
        private const val KEY_SOUND_VIBRATION = "pref_sound_vibration"
        private const val KEY_GPS_ACCURACY = "pref_gps_accuracy"
        private const val KEY_AUTO_SYNC_MINUTES = "pref_auto_sync_minutes"
    }
}
