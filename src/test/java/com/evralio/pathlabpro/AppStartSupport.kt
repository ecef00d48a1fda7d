package com.evralio.pathlabpro

import com.evralio.pathlabpro.data.local.PathLabDatabase

/** Robolectric keeps statics across tests in one JVM; each app start test drops the database singleton afterwards. */
object AppStartSupport {
    fun resetDatabase() {
        val field = PathLabDatabase::class.java.getDeclaredField("INSTANCE")
        field.isAccessible = true
        (field.get(null) as PathLabDatabase?)?.close()
        field.set(null, null)
    }
}
