/*
 * Turns a request body into a builder step that makes the request a POST.
 */
package com.evralio.pathlabpro.data.remote

import okhttp3.Request
import okhttp3.RequestBody

private fun setDutyStatusRequest(requestBody: RequestBody): Request.Builder.() -> Unit = {
    post(requestBody)
}
