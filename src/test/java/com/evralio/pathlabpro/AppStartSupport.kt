package com.evralio.pathlabpro

import androidx.compose.runtime.ControlledComposition
import androidx.compose.ui.test.junit4.ComposeTestRule
import com.evralio.pathlabpro.data.local.PathLabDatabase

/**
 * Robolectric keeps statics across tests in one JVM; each app start test drops the database singleton afterwards.
 * The database is not closed: the app never closes it, and its view models (and those a test builds by hand) may
 * still be reading it while the test ends, where a closed connection pool fails their query.
 */
object AppStartSupport {
    private val instance = PathLabDatabase::class.java.getDeclaredField("INSTANCE").apply { isAccessible = true }

    /** Drops the singleton without closing it, so the next app start builds a fresh database. */
    fun forgetDatabase() = instance.set(null, null)
}

/**
 * Waits for [condition] as [ComposeTestRule.waitUntil] does, but has every composition read its
 * state again between polls. Under the test rule, effect coroutines (LaunchedEffect, collectAsState)
 * resume on whatever thread finished their work; a state written there while a new composition
 * (a dialog, a Scaffold or lazy-list slot) makes its first pass on the main thread is missed for
 * good, as that composition joins its recomposer only after the pass. On a device they resume on
 * the main thread, so this cannot happen there.
 */
fun ComposeTestRule.waitUntilShown(timeoutMillis: Long = 5_000, condition: () -> Boolean) =
    waitUntil(timeoutMillis) { condition() || false.also { recomposeAll() } }

private fun ComposeTestRule.recomposeAll() {
    val recomposer = field(field(this, "environment"), "recomposer")
    runOnUiThread {
        (field(recomposer, "_knownCompositions") as List<*>).toList()
            .forEach { (it as ControlledComposition).invalidateAll() }
    }
}

private fun field(owner: Any?, name: String): Any? {
    var type: Class<*>? = owner?.javaClass
    while (type != null) {
        type.declaredFields.firstOrNull { it.name == name }?.let { it.isAccessible = true; return it.get(owner) }
        type = type.superclass
    }
    error("no field $name")
}
