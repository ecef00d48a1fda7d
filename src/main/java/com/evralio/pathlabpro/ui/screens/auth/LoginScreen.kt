/*
 * Renders the sign-in screen and its two overlays from the AuthViewModel's state. LoginScreen
 * collects uiState, keeps local editable copies of the lab code, phleboId and pin, and passes them
 * with the view model to LoginScreenContent. Flags in the view model decide whether the reset
 * dialog or the scanner is shown. ForgotPasswordDialog renders one step of the reset flow based on
 * resetStep, and every button in it calls straight into the view model.
 */
package com.evralio.pathlabpro.ui.screens.auth

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.evralio.pathlabpro.R
import com.evralio.pathlabpro.ui.screens.collection.components.RealBarcodeScannerModal
import com.evralio.pathlabpro.ui.theme.TealPrimary

/**
 * Sign-in screen: the password/OTP form, the forgot-password wizard and the Scan ID scanner.
 * onLoginSuccess runs once the view model reports the agent signed in.
 */
@Composable
fun LoginScreen(viewModel: AuthViewModel, onLoginSuccess: () -> Unit) {
    // collectAsState gives a State that is read during composition, so each new AuthUiState
    // recomposes the screen.
    val uiState = viewModel.uiState.collectAsState()
    // Plain remember keeps these values across recompositions but not across activity recreation.
    // The three text fields are seeded from uiState only on the first composition.
    val loginMode = remember { mutableStateOf(0) }
    val labCodeInput = remember { mutableStateOf(uiState.value.labCode) }
    val phoneNumber = remember { mutableStateOf(uiState.value.phleboId) }
    val passwordInput = remember { mutableStateOf(uiState.value.pin) }
    val isPasswordVisible = remember { mutableStateOf(false) }

    // The view model changes these itself (lab-code redirect, password reset), so the fields follow it.
    LaunchedEffect(uiState.value.labCode) { labCodeInput.value = uiState.value.labCode }
    // Keyed on both values, so a change to either one overwrites both local fields with the view
    // model's values.
    LaunchedEffect(uiState.value.phleboId, uiState.value.pin) {
        phoneNumber.value = uiState.value.phleboId
        passwordInput.value = uiState.value.pin
    }
    // Runs on the first composition and whenever isAuthenticated changes. It calls onLoginSuccess
    // only when the value is true, so a screen entered already signed in calls it at once, and a
    // change back to false does nothing.
    LaunchedEffect(uiState.value.isAuthenticated) {
        if (uiState.value.isAuthenticated) onLoginSuccess()
    }

    val fieldColors = OutlinedTextFieldDefaults.colors(focusedBorderColor = TealPrimary, focusedLabelColor = TealPrimary)
    Column(
        modifier = Modifier.fillMaxSize().verticalScroll(rememberScrollState()),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(
            text = stringResource(R.string.app_name),
            modifier = Modifier.padding(top = 32.dp),
            style = MaterialTheme.typography.headlineMedium,
            fontWeight = FontWeight.Bold,
            color = TealPrimary
        )
        LoginScreenContent(fieldColors, loginMode, labCodeInput, viewModel, phoneNumber, passwordInput, isPasswordVisible, uiState)()
        // This only tells the view model to open the reset flow; the dialog appears once the view
        // model sets showResetPasswordSheet.
        TextButton(onClick = viewModel::openForgotPassword) { Text("Forgot Password?") }
    }

    // Each overlay shows only while its view model flag is true, and the two checks are
    // independent, so both can be open at once.
    if (uiState.value.showResetPasswordSheet) {
        ForgotPasswordDialog(viewModel, uiState)
    }
    if (uiState.value.showScannerSheet) {
        // On a scan, the sheet is closed first and the code then goes to loginByScannedId.
        // Dismissing without a scan only closes the sheet.
        RealBarcodeScannerModal(
            onDismiss = { viewModel.toggleScannerSheet(false) },
            onBarcodeScanned = { code ->
                viewModel.toggleScannerSheet(false)
                viewModel.loginByScannedId(code)
            }
        )
    }
}

/** Step 1 asks for the ID or mobile, step 2 for the OTP and the new password twice, step 3 confirms. */
@Composable
private fun ForgotPasswordDialog(viewModel: AuthViewModel, uiState: State<AuthUiState>) {
    val state = uiState.value
    // usePlatformDefaultWidth = false removes the platform's width limit, so the 24dp padding
    // around the surface sets the margin to the screen edges. Back presses and outside taps call
    // dismissForgotPassword.
    Dialog(onDismissRequest = viewModel::dismissForgotPassword, properties = DialogProperties(usePlatformDefaultWidth = false)) {
        Surface(modifier = Modifier.padding(24.dp), shape = RoundedCornerShape(20.dp), color = MaterialTheme.colorScheme.surface) {
            Column(modifier = Modifier.padding(20.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
                Text("Password Reset", style = MaterialTheme.typography.titleLarge, fontWeight = FontWeight.Bold)
                // resetStep 1 shows the ID field and step 2 shows the OTP and password fields. Any
                // other value, including 3, shows no input field.
                when (state.resetStep) {
                    1 -> OutlinedTextField(
                        value = state.forgotUsernameOrPhone,
                        onValueChange = viewModel::onForgotUsernameOrPhoneChange,
                        label = { Text("User ID or Mobile Number") },
                        singleLine = true,
                        modifier = Modifier.fillMaxWidth()
                    )
                    2 -> {
                        OutlinedTextField(
                            value = state.enteredResetOtp,
                            onValueChange = viewModel::onResetOtpChange,
                            label = { Text("Reset OTP") },
                            singleLine = true,
                            modifier = Modifier.fillMaxWidth()
                        )
                        OutlinedTextField(
                            value = state.newPasswordInput,
                            onValueChange = viewModel::onNewPasswordChange,
                            label = { Text("New Password") },
                            singleLine = true,
                            visualTransformation = PasswordVisualTransformation(),
                            modifier = Modifier.fillMaxWidth()
                        )
                        OutlinedTextField(
                            value = state.confirmPasswordInput,
                            onValueChange = viewModel::onConfirmPasswordChange,
                            label = { Text("Confirm Password") },
                            singleLine = true,
                            visualTransformation = PasswordVisualTransformation(),
                            modifier = Modifier.fillMaxWidth()
                        )
                    }
                }
                // Success and error text are shown independently, so both appear if the view model
                // sets both.
                state.resetSuccessMsg?.let { Text(it, color = TealPrimary) }
                state.resetErrorMsg?.let { Text(it, color = Color(0xFFDC2626)) }
                Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.End) {
                    // Cancel shows for every step below 3. Step 1 sends the OTP, and step 2
                    // verifies it and resets the password. Any other step shows Back to Sign In,
                    // which calls the same dismissForgotPassword as Cancel, so a step of 0 or
                    // below shows both buttons.
                    if (state.resetStep < 3) TextButton(onClick = viewModel::dismissForgotPassword) { Text("Cancel") }
                    when (state.resetStep) {
                        1 -> TextButton(onClick = viewModel::requestResetOtp) { Text("Send Reset OTP") }
                        2 -> TextButton(onClick = viewModel::verifyOtpAndResetPassword) { Text("Reset Password") }
                        else -> TextButton(onClick = viewModel::dismissForgotPassword) { Text("Back to Sign In") }
                    }
                }
            }
        }
    }
}
