package com.evralio.pathlabpro.ui.components

import androidx.compose.material3.Badge
import androidx.compose.material3.BadgedBox
import androidx.compose.material3.Icon
import androidx.compose.material3.NavigationBar
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.stateDescription
import androidx.navigation.NavHostController
import androidx.navigation.compose.currentBackStackEntryAsState
import com.evralio.pathlabpro.ui.navigation.Screen

/**
 * Bottom bar over the four primary tabs. The Samples tab carries bagCount as its badge; a tab
 * switch returns to Dashboard first so tabs do not pile up on the back stack.
 */
@Composable
fun AppBottomNavigation(navController: NavHostController, bagCount: Int) {
    val items = listOf(BottomNavItem.Home, BottomNavItem.Samples, BottomNavItem.Patients, BottomNavItem.Profile)
    val backStackEntry by navController.currentBackStackEntryAsState()
    val currentRoute = backStackEntry?.destination?.route

    NavigationBar {
        items.forEach { item ->
            val selected = currentRoute == item.route
            val badge = if (item == BottomNavItem.Samples) bagCount else item.badgeCount
            NavigationBarItem(
                selected = selected,
                onClick = {
                    if (!selected) {
                        navController.navigate(item.route) {
                            popUpTo(Screen.Dashboard.route)
                            launchSingleTop = true
                        }
                    }
                },
                icon = {
                    BadgedBox(badge = { if (badge > 0) Badge { Text(badge.toString()) } }) {
                        Icon(
                            imageVector = if (selected) item.selectedIcon else item.unselectedIcon,
                            contentDescription = item.title
                        )
                    }
                },
                label = { Text(item.title) },
                // The icon's semantics are cleared under a label, so the badge count is stated here.
                modifier = Modifier.testTag("bottom_${item.route}").semantics { if (badge > 0) stateDescription = badge.toString() }
            )
        }
    }
}
