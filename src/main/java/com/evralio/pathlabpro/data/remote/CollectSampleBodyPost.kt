/*
 * Request-builder step that turns an OkHttp request into a POST carrying the supplied body.
 */
package com.evralio.pathlabpro.data.remote

import okhttp3.Request
import okhttp3.RequestBody

internal class CollectSampleBodyPost(private val requestBody: RequestBody): (Request.Builder) -> Unit {
    override fun invoke(builder: Request.Builder) {
        builder.post(requestBody)
    }
}
