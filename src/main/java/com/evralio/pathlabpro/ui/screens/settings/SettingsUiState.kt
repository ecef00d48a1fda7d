/*
 * Holds the settings screen's state: loaded settings, the current shift, one open flag per dialog,
 * and a pending toast message.
 */
package com.evralio.pathlabpro.ui.screens.settings

import com.evralio.pathlabpro.data.model.PhlebotomistShift
import com.evralio.pathlabpro.data.repository.SettingsState

/**
 * Defaults mean no dialog is open, no shift is present and no toast is pending.
 */
data class SettingsUiState(
    val settings: SettingsState = SettingsState(),
    val shift: PhlebotomistShift? = null,
    val isDialogEditProfileOpen: Boolean = false,
    val isAvatarPickerOpen: Boolean = false,
    val isDialogChangePasswordOpen: Boolean = false,
    val isDialogPrivacyPolicyOpen: Boolean = false,
    val isDialogLogoutConfirmOpen: Boolean = false,
    val showResetDbDialog: Boolean = false,
    val toastMessage: String? = null
)
