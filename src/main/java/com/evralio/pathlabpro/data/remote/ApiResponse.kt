/*
 * Generic server reply: status flag, message, optional typed payload and timestamp.
 */
package com.evralio.pathlabpro.data.remote

data class ApiResponse<T>(
    val status: Boolean,
    val message: String,
    val data: T?,
    val timestamp: String?
)
