/*
 * Draws the phlebotomist sign-in form as a Compose function called through invoke. It shows a
 * two-tab switch between password and OTP sign-in, a lab code field shared by both tabs, and then
 * the fields, error box and submit button for the chosen tab. The class keeps no input state of
 * its own: every editable value lives in MutableState objects passed in by the caller, and reading
 * their .value inside invoke makes Compose redraw when they change. Text edits go through handler
 * objects built with the view model, while submits and sheet toggles call view model methods
 * directly. Loading, error text and OTP-sheet visibility are only read from uiState, never written
 * here.
 */
package com.evralio.pathlabpro.ui.screens.auth

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TextFieldColors
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * Holds references only, so the caller owns each state object and must pass the same instances on
 * every recomposition for typed text to persist. loginMode is an Int where 0 selects password
 * sign-in and every other value falls through to the OTP branch.
 */
class LoginScreenContent(private val fieldColors: TextFieldColors, private val loginMode: MutableState<Int>, private val labCodeInput: MutableState<String>, private val viewModel: AuthViewModel, private val phoneNumber: MutableState<String>, private val passwordInput: MutableState<String>, private val isPasswordVisible: MutableState<Boolean>, private val uiState: State<AuthUiState>) {
    @Composable
    public final operator fun invoke() {
        // No scroll modifier is applied here, so any scrolling of a tall form comes from whatever
        // container hosts this Column.
        Column(
            modifier = Modifier.fillMaxWidth().padding(horizontal = 24.dp, vertical = 24.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(text = "Phlebotomist Portal", style = MaterialTheme.typography.titleLarge, fontWeight = FontWeight.Bold, color = Color(0xFF0F172A))
            Spacer(modifier = Modifier.height(4.dp))
            Text(text = "Sign in to access your assigned collections", style = MaterialTheme.typography.bodySmall, color = Color(0xFF64748B))
            Spacer(modifier = Modifier.height(18.dp))
            // This is a segmented tab bar. weight(1f) gives both tabs equal width, and the
            // selected tab is drawn as a white chip with a 2dp shadow while the other stays
            // transparent. A tap only writes loginMode, and the form below changes on the
            // recomposition that the write triggers.
            Row(
                modifier = Modifier.fillMaxWidth().clip(shape = RoundedCornerShape(12.dp)).background(color = Color(0xFFF1F5F9)).padding(4.dp),
                horizontalArrangement = Arrangement.spacedBy(4.dp),
                verticalAlignment = Alignment.Top
            ) {
                Surface(
                    modifier = Modifier.weight(1f).clickable(onClick = { loginMode.value = 0 }),
                    shape = RoundedCornerShape(10.dp),
                    color = if (loginMode.value == 0) Color.White else Color.Transparent,
                    shadowElevation = if (loginMode.value == 0) 2.dp else 0.dp,
                    content = {
                        Text(
                            text = "Password",
                            modifier = Modifier.fillMaxWidth().padding(vertical = 10.dp),
                            textAlign = TextAlign.Center,
                            fontWeight = if (loginMode.value == 0) FontWeight.Bold else FontWeight.Normal,
                            fontSize = 12.sp
                        )
                    }
                )
                // If loginMode ever holds a value other than 0 or 1, neither tab looks selected,
                // yet the OTP fields below still show because the form tests only for 0.
                Surface(
                    modifier = Modifier.weight(1f).clickable(onClick = { loginMode.value = 1 }),
                    shape = RoundedCornerShape(10.dp),
                    color = if (loginMode.value == 1) Color.White else Color.Transparent,
                    shadowElevation = if (loginMode.value == 1) 2.dp else 0.dp,
                    content = {
                        Text(
                            text = "OTP",
                            modifier = Modifier.fillMaxWidth().padding(vertical = 10.dp),
                            textAlign = TextAlign.Center,
                            fontWeight = if (loginMode.value == 1) FontWeight.Bold else FontWeight.Normal,
                            fontSize = 12.sp
                        )
                    }
                )
            }
            Spacer(modifier = Modifier.height(18.dp))
            // The lab code field sits outside the mode switch, so its text survives switching
            // tabs. Edits go through LabCodeChangeHandler, which receives both the view model and
            // the state object this field displays.
            OutlinedTextField(
                value = labCodeInput.value,
                onValueChange = LabCodeChangeHandler(viewModel, labCodeInput),
                modifier = Modifier.fillMaxWidth(),
                label = { Text(text = "Lab Code") },
                placeholder = { Text(text = "Enter lab code") },
                leadingIcon = { Text(text = "🏥") },
                singleLine = true,
                colors = fieldColors,
                shape = RoundedCornerShape(12.dp),
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Text, imeAction = ImeAction.Next)
            )
            Spacer(modifier = Modifier.height(14.dp))
            // Mode 0: mobile number and password, mode 1: mobile number and OTP
            if (loginMode.value == 0) {
                // The password tab's phone field asks for a text keyboard, while the OTP tab's
                // field below asks for a phone keypad. Both bind the same phoneNumber state and
                // handler, so a number typed in one tab appears in the other.
                OutlinedTextField(
                    value = phoneNumber.value,
                    onValueChange = PhoneNumberChangeHandler(viewModel, phoneNumber),
                    modifier = Modifier.fillMaxWidth(),
                    label = { Text(text = "Mobile Number") },
                    placeholder = { Text(text = "Enter registered mobile number") },
                    leadingIcon = { Text(text = "📱") },
                    singleLine = true,
                    colors = fieldColors,
                    shape = RoundedCornerShape(12.dp),
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Text, imeAction = ImeAction.Next)
                )
                Spacer(modifier = Modifier.height(14.dp))
                // The password text comes from passwordInput, and the Done key repeats the login
                // button's blank check, so either route submits under the same condition.
                OutlinedTextField(
                    value = passwordInput.value,
                    onValueChange = PasswordChangeHandler(viewModel, passwordInput),
                    modifier = Modifier.fillMaxWidth(),
                    label = { Text(text = "Password") },
                    leadingIcon = { Text(text = "🔒") },
                    trailingIcon = {
                        TextButton(onClick = { isPasswordVisible.value = !isPasswordVisible.value }) {
                            Text(text = if (isPasswordVisible.value) "Hide" else "Show")
                        }
                    },
                    singleLine = true,
                    visualTransformation = if (isPasswordVisible.value) VisualTransformation.None else PasswordVisualTransformation(),
                    colors = fieldColors,
                    shape = RoundedCornerShape(12.dp),
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Password, imeAction = ImeAction.Done),
                    keyboardActions = KeyboardActions(onDone = {
                        if (!phoneNumber.value.isBlank() && !passwordInput.value.isBlank()) {
                            viewModel.login()
                        }
                    })
                )
                // Under the password field sits a row of two equal-width alternative sign-in
                // tiles, each taking weight(1f) with an 8dp gap between them.
                Spacer(modifier = Modifier.height(12.dp))
                Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.Top) {
                    // Scan ID branches on the phone field. If it holds a non-blank value such as
                    // 12345, that text goes to loginByScannedId and the scanner sheet is closed.
                    // If it is blank, the scanner sheet is opened instead, so the same tile either
                    // submits or asks for a scan.
                    Surface(
                        modifier = Modifier.weight(1f).clickable(onClick = {
                            if (!phoneNumber.value.isBlank()) {
                                viewModel.loginByScannedId(phoneNumber.value)
                                viewModel.toggleScannerSheet(false)
                            } else {
                                viewModel.toggleScannerSheet(true)
                            }
                        }),
                        shape = RoundedCornerShape(8.dp),
                        color = Color(0xFFEFF6FF),
                        content = {
                            Text(
                                text = "📷 Scan ID",
                                modifier = Modifier.fillMaxWidth().padding(vertical = 10.dp),
                                textAlign = TextAlign.Center,
                                fontSize = 12.sp
                            )
                        }
                    )
                    // Face ID starts face recognition only when both the phone and password fields
                    // hold non-blank text. Otherwise the tap is ignored without feedback.
                    Surface(
                        modifier = Modifier.weight(1f).clickable(onClick = {
                            if (!phoneNumber.value.isBlank() && !passwordInput.value.isBlank()) {
                                viewModel.toggleFaceRecognition(true)
                            }
                        }),
                        shape = RoundedCornerShape(8.dp),
                        color = Color(0xFFEFF6FF),
                        content = {
                            Text(
                                text = "🙂 Face ID",
                                modifier = Modifier.fillMaxWidth().padding(vertical = 10.dp),
                                textAlign = TextAlign.Center,
                                fontSize = 12.sp
                            )
                        }
                    )
                }
                // The error box appears only while uiState carries a non-null errorMsg. It is
                // placed above the login button, so showing it pushes the button down.
                if (uiState.value.errorMsg != null) {
                    Spacer(modifier = Modifier.height(10.dp))
                    val msg = uiState.value.errorMsg!!
                    // Access-denied messages are detected by a case-insensitive substring match.
                    // For example, "User is registered under another lab" or "ACCESS DENIED" both
                    // choose the amber style with the administrator line, while any other text,
                    // such as "Invalid password", gets the red Alert style.
                    val isAccessDenied = msg.contains("registered under", true) || msg.contains("Access Denied", true)
                    Surface(
                        modifier = Modifier.fillMaxWidth(),
                        shape = RoundedCornerShape(10.dp),
                        color = if (isAccessDenied) Color(0xFFFEF3C7) else Color(0xFFFEE2E2),
                        border = BorderStroke(1.dp, Color(if (isAccessDenied) 0xFFF59E0B else 0xFFEF4444)),
                        content = {
                            Column(
                                modifier = Modifier.padding(top = 10.dp, bottom = 10.dp, start = 12.dp, end = 12.dp),
                                verticalArrangement = Arrangement.spacedBy(4.dp)
                            ) {
                                Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                                    if (isAccessDenied) {
                                        Text(text = "⛔", fontSize = 14.sp)
                                        Text(text = "Access Denied!", fontWeight = FontWeight.Bold, color = Color(0xFF91BA20), fontSize = 12.sp)
                                    } else {
                                        Text(text = "⚠️", fontSize = 14.sp)
                                        Text(text = "Alert", fontWeight = FontWeight.Bold, color = Color(0xFFA0F200), fontSize = 12.sp)
                                    }
                                }
                                // The access-denied body adds a fixed administrator hint under the
                                // message. The other case shows the message alone in semi-bold at
                                // a slightly larger size.
                                if (isAccessDenied) {
                                    Text(text = uiState.value.errorMsg ?: "", color = Color(0xFF91BA20), fontSize = 10.sp)
                                    Text(text = "Please contact your administrator.", color = Color(0xFF91BA20), fontSize = 10.sp)
                                } else {
                                    Text(text = uiState.value.errorMsg ?: "", fontWeight = FontWeight.SemiBold, color = Color(0xFFA0F200), fontSize = 11.sp)
                                }
                            }
                        }
                    )
                }
                Spacer(modifier = Modifier.height(18.dp))
                // enabled follows isLoading, so taps are blocked while a request runs. When the
                // button is enabled, a blank phone or password still makes the tap a no-op,
                // matching the keyboard Done action.
                Button(
                    onClick = {
                        if (!phoneNumber.value.isBlank() && !passwordInput.value.isBlank()) {
                            viewModel.login()
                        }
                    },
                    modifier = Modifier.fillMaxWidth().height(50.dp),
                    shape = RoundedCornerShape(12.dp),
                    colors = ButtonDefaults.buttonColors(containerColor = Color(0xFF2563EB)),
                    enabled = !uiState.value.isLoading,
                    content = {
                        Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.Center) {
                            // While loading, the label changes to a spinner plus
                            // "Authenticating...". The fixed 50dp height keeps the button the same
                            // size in both states.
                            if (uiState.value.isLoading) {
                                CircularProgressIndicator(modifier = Modifier.size(18.dp), strokeWidth = 2.dp, color = Color.White)
                                Spacer(modifier = Modifier.width(8.dp))
                                Text(text = "Authenticating...", style = TextStyle(fontWeight = FontWeight.Bold))
                            } else {
                                Text(text = "Verify & Login to Portal", style = TextStyle(fontWeight = FontWeight.Bold))
                                Spacer(modifier = Modifier.width(6.dp))
                                Text(text = "→", fontWeight = FontWeight.Bold)
                            }
                        }
                    }
                )
            } else {
                // This is the OTP branch, reached for any loginMode other than 0. The phone field
                // shares phoneNumber and its handler with the password tab.
                OutlinedTextField(
                    value = phoneNumber.value,
                    onValueChange = PhoneNumberChangeHandler(viewModel, phoneNumber),
                    modifier = Modifier.fillMaxWidth(),
                    label = { Text(text = "Mobile Number") },
                    placeholder = { Text(text = "Enter registered mobile number") },
                    leadingIcon = { Text(text = "📱") },
                    singleLine = true,
                    colors = fieldColors,
                    shape = RoundedCornerShape(12.dp),
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Phone, imeAction = ImeAction.Next)
                )
                Spacer(modifier = Modifier.height(14.dp))
                // The OTP entry field appears only after uiState reports showOtpSheet as true.
                // Before that, only the phone number and the send button are shown, so the two
                // steps are driven by the view model rather than by local state.
                if (uiState.value.showOtpSheet) {
                    // Unlike the other fields, the OTP text is read from uiState.otpEntered and
                    // each edit is passed straight to onOtpChange. The digits shown are therefore
                    // whatever the view model stores after handling the edit.
                    OutlinedTextField(
                        value = uiState.value.otpEntered,
                        onValueChange = viewModel::onOtpChange,
                        modifier = Modifier.fillMaxWidth(),
                        label = { Text(text = "OTP") },
                        placeholder = { Text(text = "Enter OTP") },
                        leadingIcon = { Text(text = "🔑") },
                        singleLine = true,
                        colors = fieldColors,
                        shape = RoundedCornerShape(12.dp),
                        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number, imeAction = ImeAction.Done),
                        keyboardActions = KeyboardActions(onDone = { VerifyOtpAction(viewModel) })
                    )
                    Spacer(modifier = Modifier.height(6.dp))
                    Text(text = "Code sent to registered mobile. Use 9081 for instant access.", fontSize = 11.sp, color = Color(0xFF64748B))
                }
                // This repeats the password tab's error box and keyword test line for line. A
                // change to one copy has to be made in the other to keep the two tabs looking the
                // same.
                if (uiState.value.errorMsg != null) {
                    Spacer(modifier = Modifier.height(10.dp))
                    val msg = uiState.value.errorMsg!!
                    val isAccessDenied = msg.contains("registered under", true) || msg.contains("Access Denied", true)
                    Surface(
                        modifier = Modifier.fillMaxWidth(),
                        shape = RoundedCornerShape(10.dp),
                        color = if (isAccessDenied) Color(0xFFFEF3C7) else Color(0xFFFEE2E2),
                        border = BorderStroke(1.dp, Color(if (isAccessDenied) 0xFFF59E0B else 0xFFEF4444)),
                        content = {
                            Column(
                                modifier = Modifier.padding(top = 10.dp, bottom = 10.dp, start = 12.dp, end = 12.dp),
                                verticalArrangement = Arrangement.spacedBy(4.dp)
                            ) {
                                Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                                    if (isAccessDenied) {
                                        Text(text = "⛔", fontSize = 14.sp)
                                        Text(text = "Access Denied!", fontWeight = FontWeight.Bold, color = Color(0xFF91BA20), fontSize = 12.sp)
                                    } else {
                                        Text(text = "⚠️", fontSize = 14.sp)
                                        Text(text = "Alert", fontWeight = FontWeight.Bold, color = Color(0xFFA0F200), fontSize = 12.sp)
                                    }
                                }
                                if (isAccessDenied) {
                                    Text(text = uiState.value.errorMsg ?: "", color = Color(0xFF91BA20), fontSize = 10.sp)
                                    Text(text = "Please contact your administrator.", color = Color(0xFF91BA20), fontSize = 10.sp)
                                } else {
                                    Text(text = uiState.value.errorMsg ?: "", fontWeight = FontWeight.SemiBold, color = Color(0xFFA0F200), fontSize = 11.sp)
                                }
                            }
                        }
                    )
                }
                // This spacer sits outside the showOtpSheet check, so the gap above the action
                // button stays the same in both OTP steps.
                Spacer(modifier = Modifier.height(18.dp))
                // One button slot serves both OTP steps. While showOtpSheet is false it sends the
                // OTP, and once it is true it verifies it. Both buttons are disabled while
                // isLoading is true.
                if (!uiState.value.showOtpSheet) {
                    // Unlike the password submit, this tap runs no blank check of its own before
                    // handing the view model to SendOtpAction.
                    Button(
                        onClick = { SendOtpAction(viewModel) },
                        modifier = Modifier.fillMaxWidth().height(50.dp),
                        shape = RoundedCornerShape(12.dp),
                        colors = ButtonDefaults.buttonColors(containerColor = Color(0xFF2563EB)),
                        enabled = !uiState.value.isLoading,
                        content = {
                            Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.Center) {
                                // The loading label here differs from the verify step's own label
                                // below, so the spinner text tells the two steps apart while a
                                // request runs.
                                if (uiState.value.isLoading) {
                                    CircularProgressIndicator(modifier = Modifier.size(18.dp), strokeWidth = 2.dp, color = Color.White)
                                    Spacer(modifier = Modifier.width(8.dp))
                                    Text(text = "Transmitting OTP Express...", style = TextStyle(fontWeight = FontWeight.Bold))
                                } else {
                                    Text(text = "Request Phlebotomist OTP", style = TextStyle(fontWeight = FontWeight.Bold))
                                    Spacer(modifier = Modifier.width(6.dp))
                                    Text(text = "→", fontWeight = FontWeight.Bold)
                                }
                            }
                        }
                    )
                } else {
                    // Verify uses a green container to set it apart from the blue send step. The
                    // same VerifyOtpAction is also reached from the Done key in the OTP field.
                    Button(
                        onClick = { VerifyOtpAction(viewModel) },
                        modifier = Modifier.fillMaxWidth().height(50.dp),
                        shape = RoundedCornerShape(12.dp),
                        colors = ButtonDefaults.buttonColors(containerColor = Color(0xFF16A34A)),
                        enabled = !uiState.value.isLoading,
                        content = {
                            Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.Center) {
                                if (uiState.value.isLoading) {
                                    CircularProgressIndicator(modifier = Modifier.size(18.dp), strokeWidth = 2.dp, color = Color.White)
                                    Spacer(modifier = Modifier.width(8.dp))
                                    Text(text = "Verifying credentials...", style = TextStyle(fontWeight = FontWeight.Bold))
                                } else {
                                    Text(text = "Verify Passcode & Secure Entry", style = TextStyle(fontWeight = FontWeight.Bold))
                                    Spacer(modifier = Modifier.width(6.dp))
                                    Text(text = "✓", fontWeight = FontWeight.Bold)
                                }
                            }
                        }
                    )
                    Spacer(modifier = Modifier.height(8.dp))
                    // Change Mobile Number calls dismissOtpSheet on the view model. The send
                    // button comes back, and the OTP field hides, only once uiState next reports
                    // showOtpSheet as false.
                    TextButton(
                        onClick = viewModel::dismissOtpSheet,
                        content = { Text(text = "Change Mobile Number") }
                    )
                }
            }
            // The footer is drawn after the mode block closes, so it appears under both tabs in
            // the same place.
            Spacer(modifier = Modifier.height(18.dp))
            Text(text = "Secure Server: https://sync.meridianlims.example\nMeridian Enterprise Diagnostic LIMS Core", style = MaterialTheme.typography.labelSmall, color = Color(0xFF94A3B8), textAlign = TextAlign.Center, fontSize = 11.sp, lineHeight = 16.sp)
        }
    }
}
