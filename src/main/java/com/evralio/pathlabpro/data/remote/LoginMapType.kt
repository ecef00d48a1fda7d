/*
 * Gson type token for Map<String, Any>, used to deserialize a JSON object.
 */
package com.evralio.pathlabpro.data.remote

import com.google.gson.reflect.TypeToken

internal class LoginMapType : TypeToken<Map<String, Any>>()
