package com.evralio.pathlabpro.ui.screens.settings

import com.evralio.pathlabpro.data.model.PhlebotomistShift
import com.evralio.pathlabpro.data.repository.SettingsState

/**
 * Defaults describe the first screen: no shift loaded, every dialog closed, no toast pending.
 */
data class SettingsUiState(
    val settings: SettingsState = SettingsState(),
    val shift: PhlebotomistShift? = null,
    val showEditProfileDialog: Boolean = false,
    val showAvatarPicker: Boolean = false,
    val showChangePasswordDialog: Boolean = false,
    val showPrivacyPolicyDialog: Boolean = false,
    val showLogoutConfirmDialog: Boolean = false,
    val showResetDbDialog: Boolean = false,
    val toastMessage: String? = null
)
