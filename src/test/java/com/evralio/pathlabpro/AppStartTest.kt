package com.evralio.pathlabpro

import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    @After
    fun tearDown() = AppStartSupport.forgetDatabase()

    @Test
    fun startShowsLoginAndSeedsShift() {
        rule.onNodeWithText("Phlebotomist Portal").assertExists()
        val app = rule.activity.application as PathLabApp
        // The seeder runs on IO after the database file is created.
        rule.waitUntil(10_000) { runBlocking { app.database.shiftDao().getShift() } != null }
        val shift = runBlocking { app.shiftRepository.getShift() }!!
        assertEquals(1L, shift.id)
        assertEquals("Field Phlebotomist", shift.phlebotomistName)
    }
}
