/*
 * Checks the dashboard's notification bell against the settings repository's stored notification
 * list. The screen gets a view model built from the app's own initializer. Every click on the
 * badge, the modal, mark-read, mark-all and clear is then checked both on screen and in the
 * repository state. A notification added straight to the repository must show up in the open
 * modal, so the UI follows that state rather than a copy.
 */
package com.evralio.pathlabpro.dashboard

import androidx.activity.compose.setContent
import androidx.compose.ui.test.assert
import androidx.compose.ui.test.assertTextContains
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.lifecycle.viewmodel.compose.viewModel
import com.evralio.pathlabpro.ui.navigation.DashboardViewModelInitializer
import com.evralio.pathlabpro.ui.navigation.ViewModelFactory
import com.evralio.pathlabpro.ui.screens.dashboard.DashboardScreen
import com.evralio.pathlabpro.ui.screens.dashboard.DashboardViewModel
import com.evralio.pathlabpro.ui.theme.PathLabTheme
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class NotificationsTest {
    @get:Rule
    val rule = createEmptyComposeRule()
    private val env = DashboardTestEnv()

    /**
     * No navigation graph is used; only the dashboard screen is composed, so patient clicks are
     * ignored.
     */
    @Before
    fun setUp() {
        env.start()
        env.activity.setContent {
            PathLabTheme {
                val vm: DashboardViewModel = viewModel(factory = ViewModelFactory(DashboardViewModelInitializer(env.app)::invoke))
                DashboardScreen(viewModel = vm, onPatientClick = {})
            }
        }
    }

    @After
    fun tearDown() = env.stop()

    /**
     * Reads the repository's current value each call, so assertions see changes made by the UI
     * clicks.
     */
    private fun notifications() = env.app.settingsRepository.settingsState.value.notifications

    @Test
    fun bellBadgeModalMarkReadMarkAllAndClear() {
        // One of the two stored notifications is unread.
        rule.onNodeWithContentDescription("Notifications").assertTextContains("1")
        // The bell's content description is also the modal's title text, so after this click both
        // nodes exist.
        rule.onNodeWithContentDescription("Notifications").performClick()
        rule.onNodeWithText("Notifications").assertExists()

        // Tapping a single entry marks only that notification, id 1, as read.
        rule.onNodeWithText("Cold Chain Active (4.2°C)").performClick()
        rule.waitForIdle()
        assertTrue(notifications().first { it.id == 1L }.isRead)
        // With the only unread entry read, the badge no longer carries the count 1.
        rule.onNodeWithContentDescription("Notifications").assert(!hasText("1"))

        // Added outside the UI while the modal is open; it must appear there and raise the badge
        // back to 1.
        env.app.settingsRepository.addNotification("Bag nearly full", "Hand over the tubes")
        rule.onNodeWithText("Bag nearly full").assertExists()
        rule.onNodeWithContentDescription("Notifications").assertTextContains("1")
        rule.onNodeWithText("Mark all read").performClick()
        rule.waitForIdle()
        assertTrue(notifications().all { it.isRead })

        // The clear control is tagged by notification id; clearing id 2 removes it from the modal
        // and from stored state.
        rule.onNodeWithTag("notification_clear_2").performClick()
        rule.onNodeWithText("Acme Radar Synced").assertDoesNotExist()
        assertTrue(notifications().none { it.id == 2L })
    }
}
