/*
 * Builds the contents of a modal navigation drawer from values and callbacks supplied by its
 * caller. Beyond a scroll position and a coroutine scope it holds no state of its own. A teal
 * header shows the signed-in details with a close button, the duty switch and the collections
 * count, and the drawer entries follow below a spacer in one scrolling column. Each entry's
 * selected flag compares currentRoute with a fixed route string, so a null route highlights
 * nothing. Clicks on most entries go to action helpers that receive the caller's callbacks, while
 * Help Center is wired inline.
 */
package com.evralio.pathlabpro.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.HelpOutline
import androidx.compose.material.icons.automirrored.filled.Logout
import androidx.compose.material.icons.filled.AccountBalanceWallet
import androidx.compose.material.icons.filled.PersonAdd
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material.icons.filled.Sync
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.ModalDrawerSheet
import androidx.compose.material3.NavigationDrawerItem
import androidx.compose.material3.Switch
import androidx.compose.material3.SwitchDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.evralio.pathlabpro.PathLabApp
import com.evralio.pathlabpro.ui.theme.TealPrimary
import kotlinx.coroutines.launch

/**
 * Side drawer: who is signed in (name, id, lab code), the duty switch, the collections count, and
 * the entries New Patient, Wallet, Settings, Help Center, Sync and Sign Out. onCloseDrawer closes
 * the drawer; every entry closes it after acting. Without onTriggerSync, Sync runs the app's sync
 * manager.
 */
@Composable
fun EnterpriseSideDrawer(
    phlebotomistName: String,
    phlebotomistId: String,
    labCode: String,
    isOnDuty: Boolean,
    totalCollections: Int,
    currentRoute: String?,
    onToggleDuty: (Boolean) -> Unit,
    onNavigate: (String) -> Unit,
    onCloseDrawer: () -> Unit,
    onHelpCenter: () -> Unit,
    onSignOut: () -> Unit,
    onTriggerSync: (() -> Unit)? = null
) {
    val context = LocalContext.current
    // A sync started from this scope is cancelled if the drawer leaves composition before syncNow
    // finishes.
    val scope = rememberCoroutineScope()
    val syncAction = onTriggerSync ?: {
        // The cast throws ClassCastException if the application object is not a PathLabApp. The
        // Boolean that syncNow returns is ignored here, so any result reaches the screen only
        // through the manager's syncState.
        scope.launch { (context.applicationContext as PathLabApp).syncManager.syncNow() }
        // Without this trailing Unit the lambda would return the Job from launch, and it would no
        // longer match the () -> Unit type of onTriggerSync in the elvis.
        Unit
    }

    ModalDrawerSheet {
        // Scrolling keeps the lower entries, including Sign Out, reachable on short screens.
        Column(modifier = Modifier.verticalScroll(rememberScrollState())) {
            Column(modifier = Modifier.fillMaxWidth().background(TealPrimary).padding(16.dp)) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    // weight(1f) lets the name take the free width, which pushes the close button
                    // to the row's end.
                    Text(
                        text = phlebotomistName,
                        color = Color.White,
                        fontSize = 18.sp,
                        fontWeight = FontWeight.Bold,
                        modifier = Modifier.weight(1f)
                    )
                    IconButton(onClick = onCloseDrawer, content = SideDrawerIcons.closeIcon)
                }
                Text("ID: $phlebotomistId", color = Color.White.copy(alpha = 0.85f), fontSize = 13.sp)
                Text("Lab: $labCode", color = Color.White.copy(alpha = 0.85f), fontSize = 13.sp)
                Spacer(Modifier.height(8.dp))
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Text(
                        text = if (isOnDuty) "On Duty" else "Off Duty",
                        color = Color.White,
                        fontWeight = FontWeight.SemiBold,
                        modifier = Modifier.weight(1f)
                    )
                    // The switch shows only the isOnDuty value passed in, so a tap reaches
                    // onToggleDuty with the new value, and the switch stays put until the caller
                    // recomposes with the updated flag.
                    Switch(
                        checked = isOnDuty,
                        onCheckedChange = onToggleDuty,
                        colors = SwitchDefaults.colors(checkedThumbColor = TealPrimary, checkedTrackColor = Color.White),
                        modifier = Modifier.testTag("drawer_duty_switch")
                    )
                }
                Text("Collections: $totalCollections", color = Color.White, fontSize = 13.sp)
            }
            Spacer(Modifier.height(8.dp))
            // The route strings compared here are fixed in this composable and must match the
            // routes the navigation graph registers.
            NavigationDrawerItem(
                label = { Text("New Patient") },
                icon = { Icon(Icons.Filled.PersonAdd, contentDescription = null) },
                selected = currentRoute == "new_patient",
                onClick = NewPatientNavigationAction(onNavigate, onCloseDrawer),
                modifier = Modifier.padding(horizontal = 12.dp)
            )
            NavigationDrawerItem(
                label = { Text("Wallet") },
                icon = { Icon(Icons.Filled.AccountBalanceWallet, contentDescription = null) },
                selected = currentRoute == "wallet",
                onClick = WalletNavigationAction(onNavigate, onCloseDrawer),
                modifier = Modifier.padding(horizontal = 12.dp)
            )
            NavigationDrawerItem(
                label = { Text("Settings") },
                icon = { Icon(Icons.Filled.Settings, contentDescription = null) },
                selected = currentRoute == "settings",
                onClick = SettingsNavigationAction(onNavigate, onCloseDrawer),
                modifier = Modifier.padding(horizontal = 12.dp)
            )
            NavigationDrawerItem(
                label = { Text("Help Center") },
                icon = { Icon(Icons.AutoMirrored.Filled.HelpOutline, contentDescription = null) },
                selected = currentRoute == "help_center",
                onClick = {
                    onHelpCenter()
                    onCloseDrawer()
                },
                modifier = Modifier.padding(horizontal = 12.dp)
            )
            NavigationDrawerItem(
                label = { Text("Sync Now") },
                icon = { Icon(Icons.Filled.Sync, contentDescription = null) },
                selected = false,
                onClick = TriggerSyncAction(syncAction, onCloseDrawer),
                modifier = Modifier.padding(horizontal = 12.dp)
            )
            HorizontalDivider(modifier = Modifier.padding(vertical = 8.dp))
            // LogoutAction takes onCloseDrawer first and onSignOut second, unlike the navigation
            // helpers, which take onNavigate first.
            NavigationDrawerItem(
                label = { Text("Sign Out") },
                icon = { Icon(Icons.AutoMirrored.Filled.Logout, contentDescription = null) },
                selected = false,
                onClick = LogoutAction(onCloseDrawer, onSignOut),
                modifier = Modifier.padding(horizontal = 12.dp)
            )
        }
    }
}
