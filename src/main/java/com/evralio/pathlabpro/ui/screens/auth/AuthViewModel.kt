/*
 * Runs the sign-in screen by keeping one AuthUiState in a StateFlow, changed only through update
 * and copy, while the init block copies the stored shift into it. It offers three ways in:
 * password login, OTP sign-in and a forgot-password reset. Each checks its fields at once and then
 * calls ApiClient inside viewModelScope, with isLoading raised around the call. After a successful
 * login or OTP check the same steps run: build the shift from the server fields or fallbacks, save
 * it and set it on duty, write the settings profile, refresh bookings if a repository was given,
 * then set isAuthenticated and call the callback. The field change handlers clear the matching
 * error, so an old message goes away as the user types.
 */
package com.evralio.pathlabpro.ui.screens.auth

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.evralio.pathlabpro.data.model.PhlebotomistShift
import com.evralio.pathlabpro.data.remote.ApiClient
import com.evralio.pathlabpro.data.repository.BookingRepository
import com.evralio.pathlabpro.data.repository.SettingsRepository
import com.evralio.pathlabpro.data.repository.ShiftRepository
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * bookingRepository may be null; in that case both sign-in paths skip the booking refresh and
 * still finish.
 */
class AuthViewModel(
    private val shiftRepository: ShiftRepository,
    private val settingsRepository: SettingsRepository,
    private val bookingRepository: BookingRepository? = null
) : ViewModel() {

    /**
     * This is the only writable copy of the state; the screen reads uiState, which cannot be
     * changed from outside.
     */
    private val _uiState = MutableStateFlow(AuthUiState())
    val uiState: StateFlow<AuthUiState> = _uiState.asStateFlow()

    init {
        viewModelScope.launch {
            // This collector lives as long as viewModelScope, so each shift the repository saves,
            // including the one written on sign-in, shows up in uiState.shift.
            shiftRepository.getShiftFlow().collect { shift ->
                _uiState.update { it.copy(shift = shift) }
            }
        }
    }

    fun onLabCodeChange(code: String) {
        _uiState.update { it.copy(labCode = code, errorMsg = null) }
    }

    fun onPhleboIdChange(id: String) {
        _uiState.update { it.copy(phleboId = id, errorMsg = null) }
    }

    fun onPinChange(pin: String) {
        _uiState.update { it.copy(pin = pin, errorMsg = null) }
    }

    /**
     * onSuccess defaults to a no-op, so the scanner and face paths can call this without a
     * callback.
     */
    fun login(onSuccess: () -> Unit = {}) {
        val idInput = _uiState.value.phleboId.trim()
        val pwdInput = _uiState.value.pin.trim()
        // A blank lab code falls back to one fixed default; sendOtp, verifyOtpAndLogin and the
        // reset path use the same fallback.
        val labCode = _uiState.value.labCode.trim().ifBlank { "PLUSLAB" }

        // These checks run before any coroutine starts, so empty fields never reach the network
        // and isLoading stays false.
        if (idInput.isBlank() || pwdInput.isBlank()) {
            _uiState.update { it.copy(errorMsg = "Please enter Login ID and Password") }
            return
        }

        viewModelScope.launch {
            try {
                // Call real backend API
                _uiState.update { it.copy(isLoading = true, errorMsg = null) }
                val result = ApiClient.login(idInput, pwdInput, labCode)
                // isLoading is lowered as soon as the response comes back, before the repository
                // writes, so the spinner stops while saving still runs.
                _uiState.update { it.copy(isLoading = false) }
                if (!result.success) {
                    // Server points to another lab code; switch to it and show its message
                    if (!result.redirectLabCode.isNullOrBlank()) {
                        _uiState.update {
                            it.copy(
                                labCode = result.redirectLabCode,
                                errorMsg = result.message
                            )
                        }
                        // No retry happens here; the next call to login reads the new labCode from
                        // the state and signs in against that lab.
                        return@launch
                    }

                    // A null or blank server message is replaced by the generic credentials text.
                    _uiState.update {
                        it.copy(
                            errorMsg = result.message?.takeIf { it.isNotBlank() }
                                ?: "Invalid credentials. Please verify your phone/agent code and password."
                        )
                    }
                    return@launch
                }

                // Successfully logged into real backend portal!
                val phleboName = result.name?.takeIf { it.isNotBlank() } ?: if (idInput.equals("admin", true)) "Senior Phlebotomist" else "Field Phlebotomist"
                // Both the code and the phone fall back to the typed ID, so an ID of 9876543210
                // with no server fields fills both with 9876543210.
                val phleboCode = result.agentCode?.takeIf { it.isNotBlank() } ?: idInput
                val phleboPhone = result.phone?.takeIf { it.isNotBlank() } ?: idInput
                val assignedZone = result.assignedZone?.takeIf { it.isNotBlank() }
                    ?: "EvraLio Central Diagnostic Hub"

                // Persist shift
                val oldShift = shiftRepository.getShift() ?: PhlebotomistShift()
                val cert = result.qualification?.takeIf { it.isNotBlank() } ?: "Certified Phlebotomy Technician (CPT)"
                val updatedShift = oldShift.copy(
                    phlebotomistId = phleboCode,
                    phlebotomistName = phleboName,
                    qualification = cert,
                    phone = phleboPhone,
                    assignedHub = assignedZone,
                    isOnDuty = true,
                    shiftStartTimestamp = System.currentTimeMillis()
                )
                shiftRepository.updateShift(updatedShift)
                shiftRepository.toggleShiftDuty(true) // Switch to On Duty

                // Persist sync profile settings
                val loginEmail = result.email?.takeIf { it.isNotBlank() } ?: "phlebo@clinic.example"
                // avatarUri is passed as null on every sign-in.
                settingsRepository.updateProfile(
                    name = phleboName,
                    phone = phleboPhone,
                    email = loginEmail,
                    qualification = cert,
                    avatarUri = null
                )

                // Pull bookings from the server for this agent
                bookingRepository?.let { repo ->
                    try {
                        repo.refreshBookingsFromServer()
                    } catch (e: Exception) {
                        // Refresh failures don't block the login
                    }
                }

                // Set once bookings are pulled: it opens the Dashboard, which clears this view model.
                _uiState.update { it.copy(isAuthenticated = true, errorMsg = null) }
                // The callback runs after isAuthenticated is set, so a screen it opens sees the
                // signed-in state.
                onSuccess()
            } catch (e: Exception) {
                // This catch covers the whole try, including the repository writes, so a failure
                // after the server accepted the login still shows "Login error". Any shift or
                // profile already saved by then stays saved. isLoading is lowered here because an
                // exception thrown by ApiClient.login skips the earlier reset.
                _uiState.update {
                    it.copy(
                        isLoading = false,
                        errorMsg = "Login error: ${e.message}"
                    )
                }
            }
        }
    }

    /**
     * This is the same as login; the pin field holds the password.
     */
    fun loginWithPin(onSuccess: () -> Unit = {}) = login(onSuccess)

    fun sendOtp() {
        // The phleboId field does double duty here as the phone number or agent ID.
        val phone = _uiState.value.phleboId.trim()
        val labCode = _uiState.value.labCode.trim().ifBlank { "PLUSLAB" }
        
        if (phone.isBlank()) {
            _uiState.update { it.copy(errorMsg = "Please enter Phone Number or Agent ID") }
            return
        }

        viewModelScope.launch {
            _uiState.update { it.copy(isLoading = true, errorMsg = null) }
            ApiClient.requestOtp(phone, labCode)
            // The sheet opens and otpEntered is cleared once the request call returns, so every
            // request starts with an empty code field.
            _uiState.update { it.copy(isLoading = false, showOtpSheet = true, otpEntered = "") }
        }
    }

    fun toggleScannerSheet(show: Boolean) {
        _uiState.update { it.copy(showScannerSheet = show) }
    }

    /** A scanned agent ID signs in through the password path with the password typed. */
    fun loginByScannedId(scannedId: String) {
        // Going through onPhleboIdChange also clears errorMsg. update is synchronous, so login
        // reads the scanned ID right away.
        onPhleboIdChange(scannedId)
        login()
    }

    /** Face recognition confirms the person at the device; sign-in then uses the typed credentials. */
    fun toggleFaceRecognition(enabled: Boolean) {
        // Turning the switch off does nothing.
        if (enabled) login()
    }

    fun dismissOtpSheet() {
        _uiState.update { it.copy(showOtpSheet = false) }
    }

    fun onOtpChange(otp: String) {
        _uiState.update { it.copy(otpEntered = otp) }
    }

    /**
     * Only the OTP is checked for blank here; the phone is read from phleboId as it stands.
     */
    fun verifyOtpAndLogin(onSuccess: () -> Unit = {}) {
        val phone = _uiState.value.phleboId.trim()
        val otp = _uiState.value.otpEntered.trim()
        val labCode = _uiState.value.labCode.trim().ifBlank { "PLUSLAB" }

        if (otp.isBlank()) {
            _uiState.update { it.copy(errorMsg = "Please enter OTP code") }
            return
        }

        viewModelScope.launch {
            _uiState.update { it.copy(isLoading = true, errorMsg = null) }
            val result = ApiClient.verifyOtp(phone, otp, labCode)
            _uiState.update { it.copy(isLoading = false) }

            if (result.success) {
                // Unlike the password path, the fallback name does not depend on the ID.
                val phleboName = result.name?.takeIf { it.isNotBlank() } ?: "Field Phlebotomist"
                val phleboCode = result.agentCode?.takeIf { it.isNotBlank() } ?: phone
                val phleboPhone = result.phone?.takeIf { it.isNotBlank() } ?: phone
                
                val oldShift = shiftRepository.getShift() ?: PhlebotomistShift()
                val assignedZone = result.assignedZone?.takeIf { it.isNotBlank() } ?: "EvraLio Central Diagnostic Hub"
                val cert = result.qualification?.takeIf { it.isNotBlank() } ?: "Certified Phlebotomy Technician (CPT)"

                val updatedShift = oldShift.copy(
                    phlebotomistId = phleboCode,
                    phlebotomistName = phleboName,
                    qualification = cert,
                    phone = phleboPhone,
                    assignedHub = assignedZone,
                    isOnDuty = true,
                    shiftStartTimestamp = System.currentTimeMillis()
                )
                shiftRepository.updateShift(updatedShift)
                shiftRepository.toggleShiftDuty(true)

                // Persist sync profile settings, as the password sign-in does
                val loginEmail = result.email?.takeIf { it.isNotBlank() } ?: "phlebo@clinic.example"
                settingsRepository.updateProfile(name = phleboName, phone = phleboPhone, email = loginEmail, qualification = cert, avatarUri = null)

                // Pull bookings from the server for this agent
                bookingRepository?.let { repo ->
                    try {
                        repo.refreshBookingsFromServer()
                    } catch (e: Exception) {
                        // Refresh failures don't block the login
                    }
                }

                // Besides signing in, this closes the OTP sheet.
                _uiState.update { it.copy(errorMsg = null, isAuthenticated = true, showOtpSheet = false) }
                onSuccess()
            } else {
                _uiState.update {
                    it.copy(errorMsg = result.message?.takeIf { it.isNotBlank() } ?: "Invalid OTP code")
                }
            }
        }
    }

    fun logout(onLoggedOut: () -> Unit) {
        // This clears only the ID, password, error and auth flag; the lab code and the stored
        // shift stay as they are.
        _uiState.update {
            it.copy(
                phleboId = "",
                pin = "",
                errorMsg = null,
                isAuthenticated = false
            )
        }
        viewModelScope.launch {
            // The duty switch is launched in viewModelScope, while onLoggedOut below is called
            // straight away.
            shiftRepository.toggleShiftDuty(false)
        }
        onLoggedOut()
    }

    /**
     * resetStep moves from 1 (enter an ID) to 2 (OTP and new password, set by requestResetOtp) to
     * 3 (done). Opening the sheet goes back to step 1, fills the ID from the login field and
     * clears the earlier inputs and messages.
     */
    fun openForgotPassword() {
        _uiState.update {
            it.copy(
                showResetPasswordSheet = true,
                resetStep = 1,
                forgotUsernameOrPhone = it.phleboId,
                enteredResetOtp = "",
                newPasswordInput = "",
                confirmPasswordInput = "",
                resetSuccessMsg = null,
                resetErrorMsg = null
            )
        }
    }

    /**
     * This only hides the sheet; the step and inputs stay until openForgotPassword resets them.
     */
    fun dismissForgotPassword() {
        _uiState.update {
            it.copy(
                showResetPasswordSheet = false
            )
        }
    }

    fun onForgotUsernameOrPhoneChange(value: String) {
        _uiState.update { it.copy(forgotUsernameOrPhone = value, resetErrorMsg = null) }
    }

    fun onResetOtpChange(value: String) {
        _uiState.update { it.copy(enteredResetOtp = value, resetErrorMsg = null) }
    }

    fun onNewPasswordChange(value: String) {
        _uiState.update { it.copy(newPasswordInput = value, resetErrorMsg = null) }
    }

    fun onConfirmPasswordChange(value: String) {
        _uiState.update { it.copy(confirmPasswordInput = value, resetErrorMsg = null) }
    }

    fun requestResetOtp() {
        val input = _uiState.value.forgotUsernameOrPhone.trim()
        if (input.isBlank()) {
            _uiState.update { it.copy(resetErrorMsg = "Please enter your User ID or Registered Mobile number") }
            return
        }
        viewModelScope.launch {
            // The server sends the OTP to the agent's registered number, as for OTP sign-in
            ApiClient.requestOtp(input, _uiState.value.labCode.trim().ifBlank { "PLUSLAB" })
            // The sheet moves to step 2 once the request call returns.
            _uiState.update {
                it.copy(
                    resetStep = 2,
                    resetSuccessMsg = "Verification OTP sent to your registered mobile number.",
                    resetErrorMsg = null
                )
            }
        }
    }

    fun verifyOtpAndResetPassword() {
        // The state is read once before the coroutine starts, so edits made during the server call
        // change neither the OTP sent nor the password saved.
        val state = _uiState.value
        val enteredOtp = state.enteredResetOtp.trim()
        // The minimum length is 3: "ab" is rejected and "abc" is accepted.
        if (state.newPasswordInput.length < 3) {
            _uiState.update { it.copy(resetErrorMsg = "New password must be at least 3 characters") }
            return
        }
        if (state.newPasswordInput != state.confirmPasswordInput) {
            _uiState.update { it.copy(resetErrorMsg = "Passwords do not match") }
            return
        }
        viewModelScope.launch {
            // Only the OTP the server sent is accepted; the server checks it (after the checks
            // above, as a verified OTP can't be used twice)
            if (!ApiClient.verifyOtp(state.forgotUsernameOrPhone.trim(), enteredOtp, state.labCode.trim().ifBlank { "PLUSLAB" }).success) {
                _uiState.update { it.copy(resetErrorMsg = "Invalid OTP code. Please enter the OTP sent to your registered number.") }
                return@launch
            }
            // The new password is written through the settings repository only after the server
            // accepts the OTP.
            settingsRepository.updatePassword(state.newPasswordInput)
            // The login form is filled with the reset ID and new password, so the user can sign in
            // right after the reset.
            _uiState.update {
                it.copy(
                    resetStep = 3,
                    pin = state.newPasswordInput,
                    phleboId = state.forgotUsernameOrPhone,
                    resetSuccessMsg = "Password reset successfully! You can now log in with your new password.",
                    resetErrorMsg = null
                )
            }
        }
    }
}
