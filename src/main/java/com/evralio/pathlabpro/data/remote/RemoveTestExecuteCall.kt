/*
 * Request.Builder callback that makes the request a POST with the held body, the same shape as the
 * lambdas passed to executeCall.
 */
package com.evralio.pathlabpro.data.remote

import okhttp3.Request
import okhttp3.RequestBody

internal class RemoveTestExecuteCall(
        private val requestBody: RequestBody
    ) : (Request.Builder) -> Unit {
        override fun invoke(builder: Request.Builder) {
            builder.post(requestBody)
        }
    }
