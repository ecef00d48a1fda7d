/*
 * Function object that makes a request builder POST the given body.
 */
package com.evralio.pathlabpro.data.remote

import okhttp3.Request
import okhttp3.RequestBody

internal class VerifyOtpPostBody(
    private val requestBody: RequestBody,
) : (Request.Builder) -> Unit {
    override fun invoke(builder: Request.Builder) {
        builder.post(requestBody)
    }
}
