/*
 * Builds the settings screen's state as one StateFlow from two sources: the settings and shift
 * flows of the repositories, and the dialog flags and toast text set here. The init block copies
 * each repository emission into that state. Setting changes go to SettingsRepository and reach the
 * screen only when settingsState emits again. A toast stays set until clearToast runs.
 */
package com.evralio.pathlabpro.ui.screens.settings

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.evralio.pathlabpro.data.repository.SettingsRepository
import com.evralio.pathlabpro.data.repository.ShiftRepository
import com.evralio.pathlabpro.data.repository.ThemeMode
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class SettingsViewModel(
    private val settingsRepository: SettingsRepository,
    private val shiftRepository: ShiftRepository
) : ViewModel() {

    /**
     * Until each collector's first emission, settings and shift keep their SettingsUiState
     * defaults.
     */
    private val _uiState = MutableStateFlow(SettingsUiState())
    val uiState: StateFlow<SettingsUiState> = _uiState.asStateFlow()

    init {
        // Each flow gets its own coroutine because collect suspends while its flow is active, so a
        // second collect in the same coroutine would not start. update with copy changes only the
        // named field, so these collectors and the dialog methods never overwrite each other's
        // fields.
        viewModelScope.launch {
            settingsRepository.settingsState.collect { settings ->
                _uiState.update { it.copy(settings = settings) }
            }
        }
        viewModelScope.launch {
            shiftRepository.shiftFlow.collect { shift ->
                _uiState.update { it.copy(shift = shift) }
            }
        }
    }

    /**
     * Nothing is written to the state here; the new mode arrives through the settingsState
     * collector.
     */
    fun setThemeMode(mode: ThemeMode) {
        settingsRepository.setThemeMode(mode)
    }

    fun toggleDuty(isOnDuty: Boolean) {
        // The call returns at once, and the on-duty value shown follows shiftFlow.
        viewModelScope.launch {
            shiftRepository.toggleShiftDuty(isOnDuty)
        }
    }

    fun openEditProfile() {
        _uiState.update { it.copy(isDialogEditProfileOpen = true) }
    }

    fun dismissEditProfile() {
        _uiState.update { it.copy(isDialogEditProfileOpen = false) }
    }

    fun openAvatarPicker() {
        _uiState.update { it.copy(isAvatarPickerOpen = true) }
    }

    fun dismissAvatarPicker() {
        _uiState.update { it.copy(isAvatarPickerOpen = false) }
    }

    fun selectAvatar(avatarUri: String) {
        settingsRepository.setAvatar(avatarUri)
        // One update closes the picker and sets the toast, so both show up in a single emission.
        _uiState.update { it.copy(isAvatarPickerOpen = false, toastMessage = "Profile picture updated") }
    }

    fun updateProfile(name: String, phone: String, email: String, qualification: String) {
        settingsRepository.updateProfile(name, phone, email, qualification, null)
        _uiState.update { it.copy(isDialogEditProfileOpen = false, toastMessage = "Profile details saved") }
    }

    fun toggleCoolingBoxAcMode(enabled: Boolean) {
        settingsRepository.toggleCoolingBoxAcMode(enabled)
    }

    fun setTargetTemperature(temp: Double) {
        settingsRepository.setTargetTemperature(temp)
    }

    fun toggleSoundVibration(enabled: Boolean) {
        settingsRepository.toggleSoundVibration(enabled)
    }

    fun toggleHighAccuracyGps(enabled: Boolean) {
        settingsRepository.toggleHighAccuracyGps(enabled)
    }

    fun openChangePassword() {
        _uiState.update { it.copy(isDialogChangePasswordOpen = true) }
    }

    fun dismissChangePassword() {
        _uiState.update { it.copy(isDialogChangePasswordOpen = false) }
    }

    fun changePassword(newPass: String) {
        settingsRepository.updatePassword(newPass)
        _uiState.update { it.copy(isDialogChangePasswordOpen = false, toastMessage = "Password changed successfully") }
    }

    fun openPrivacyPolicy() {
        _uiState.update { it.copy(isDialogPrivacyPolicyOpen = true) }
    }

    fun dismissPrivacyPolicy() {
        _uiState.update { it.copy(isDialogPrivacyPolicyOpen = false) }
    }

    fun openLogoutConfirm() {
        _uiState.update { it.copy(isDialogLogoutConfirmOpen = true) }
    }

    fun dismissLogoutConfirm() {
        _uiState.update { it.copy(isDialogLogoutConfirmOpen = false) }
    }

    fun confirmLogout(onLoggedOut: () -> Unit) {
        // The dialog closes at once, and onLoggedOut runs only after toggleShiftDuty(false) has
        // returned.
        _uiState.update { it.copy(isDialogLogoutConfirmOpen = false) }
        viewModelScope.launch {
            shiftRepository.toggleShiftDuty(false)
            onLoggedOut()
        }
    }

    fun clearToast() {
        // The toast text stays in the state until this resets it to null.
        _uiState.update { it.copy(toastMessage = null) }
    }
}
