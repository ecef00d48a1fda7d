/*
 * Builds a vertical menu of profile option rows separated by light grey dividers. The settings and
 * notification rows pass their clicks to callbacks supplied by the caller. The leave, locations
 * and logout rows only write to MutableState flags that the caller passes in, so the dialogs and
 * the expansion state they control are owned outside this composable. The locations row flips its
 * own flag, and both its arrow icon and the animated list below read that same flag.
 */
package com.evralio.pathlabpro.ui.screens.profile

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ChevronRight
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.material.icons.filled.KeyboardArrowUp
import androidx.compose.material.icons.filled.Logout
import androidx.compose.material.icons.outlined.CalendarMonth
import androidx.compose.material.icons.outlined.Notifications
import androidx.compose.material.icons.outlined.Person
import androidx.compose.material.icons.outlined.StarBorder
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.evralio.pathlabpro.data.repository.PhleboProfile

@Composable
fun ProfileOptionsContent(
    onOpenSettings: () -> Unit,
    onOpenNotifications: () -> Unit,
    showLeaveDialog: MutableState<Boolean>,
    showLocationsExpanded: MutableState<Boolean>,
    profile: PhleboProfile,
    showLogoutDialog: MutableState<Boolean>
) {
    Column(modifier = Modifier.padding(vertical = 8.dp)) {
        ProfileOptionRow(
            Icons.Outlined.Person,
            "Account Setting",
            trailingIcon = Icons.Filled.ChevronRight,
            onClick = onOpenSettings
        )
        HorizontalDivider(color = Color(0xFFF1F5F9))

        // Only sets the flag to true; setting it back to false is left to other holders of the
        // same state, such as HideLeaveDialogAction or SubmitLeaveRequestAction.
        ProfileOptionRow(
            Icons.Outlined.CalendarMonth,
            "Leaves",
            trailingIcon = Icons.Filled.ChevronRight,
            onClick = { showLeaveDialog.value = true }
        )
        HorizontalDivider(color = Color(0xFFF1F5F9))

        // Reading showLocationsExpanded.value here makes a toggle recompose this row with the
        // other arrow: false shows the down arrow and true shows the up arrow.
        ProfileOptionRow(
            icon = Icons.Outlined.StarBorder,
            title = "Serving Locations",
            trailingIcon = if (showLocationsExpanded.value) Icons.Filled.KeyboardArrowUp else Icons.Filled.KeyboardArrowDown,
            onClick = { showLocationsExpanded.value = !showLocationsExpanded.value }
        )

        // Expandable list of the phlebotomist's serving locations
        AnimatedVisibility(visible = showLocationsExpanded.value) {
            // Composed only while the flag is true; AnimatedVisibility animates it in and out
            // rather than removing it abruptly.
            LocationsListContent(profile)
        }
        HorizontalDivider(color = Color(0xFFF1F5F9))

        ProfileOptionRow(
            Icons.Outlined.Notifications,
            "Notification",
            trailingIcon = Icons.Filled.ChevronRight,
            onClick = onOpenNotifications
        )
        HorizontalDivider(color = Color(0xFFF1F5F9))

        // The same red is used for content, title and icon. The click only sets showLogoutDialog
        // and performs no logout itself.
        ProfileOptionRow(
            icon = Icons.Filled.Logout,
            title = "Logout",
            contentColor = Color(0xFFDC2626),
            titleColor = Color(0xFFDC2626),
            trailingIcon = Icons.Filled.ChevronRight,
            iconColor = Color(0xFFDC2626),
            onClick = { showLogoutDialog.value = true }
        )
    }
}
