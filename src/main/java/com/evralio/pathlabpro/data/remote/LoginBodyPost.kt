/*
 * Request-builder step that makes an OkHttp request a POST with the supplied body.
 */
package com.evralio.pathlabpro.data.remote

import okhttp3.Request
import okhttp3.RequestBody

internal class LoginBodyPost(private val requestBody: RequestBody): (Request.Builder) -> Unit {
    override fun invoke(builder: Request.Builder) {
        builder.post(requestBody)
    }
}
