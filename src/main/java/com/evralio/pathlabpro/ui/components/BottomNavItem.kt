/*
 * Defines a fixed set of four bottom navigation entries. Each entry pairs a route from Screen with
 * a label, a filled icon for the selected state and an outlined icon for the unselected state.
 * Because the class is sealed and every entry is an object, callers can match on the entries
 * exhaustively.
 */
package com.evralio.pathlabpro.ui.components

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Home
import androidx.compose.material.icons.filled.Person
import androidx.compose.material.icons.filled.PersonAdd
import androidx.compose.material.icons.filled.Science
import androidx.compose.material.icons.outlined.Home as OutlinedHome
import androidx.compose.material.icons.outlined.Person as OutlinedPerson
import androidx.compose.material.icons.outlined.PersonAdd as OutlinedPersonAdd
import androidx.compose.material.icons.outlined.Science as OutlinedScience
import androidx.compose.ui.graphics.vector.ImageVector

import com.evralio.pathlabpro.ui.navigation.Screen

sealed class BottomNavItem(
    val route: String,
    val title: String,
    val selectedIcon: ImageVector,
    val unselectedIcon: ImageVector,
    val badgeCount: Int = 0
) {
    object Home : BottomNavItem(
        route = Screen.Dashboard.route,
        title = "Home",
        selectedIcon = Icons.Filled.Home,
        unselectedIcon = Icons.Outlined.OutlinedHome
    )

    /**
     * The Samples tab opens the ColdChainBag screen route.
     */
    object Samples : BottomNavItem(
        route = Screen.ColdChainBag.route,
        title = "Samples",
        selectedIcon = Icons.Filled.Science,
        unselectedIcon = Icons.Outlined.OutlinedScience
    )

    object Patients : BottomNavItem(
        route = Screen.PatientsList.route,
        title = "Patients",
        selectedIcon = Icons.Filled.PersonAdd,
        unselectedIcon = Icons.Outlined.OutlinedPersonAdd
    )

    object Profile : BottomNavItem(
        route = Screen.ProfilePage.route,
        title = "Profile",
        selectedIcon = Icons.Filled.Person,
        unselectedIcon = Icons.Outlined.OutlinedPerson
    )
}
