/*
 * GET request step that fetchAppointmentsCall passes to executeCall.
 */
package com.evralio.pathlabpro.data.remote

import okhttp3.Request

internal object FetchAppointmentsGetBuilder: (Request.Builder) -> Unit {
    override fun invoke(builder: Request.Builder) {
        builder.get()
    }
}
