/*
 * Gson type token that parses a test-removal reply into an untyped map.
 */
package com.evralio.pathlabpro.data.remote

import com.google.gson.reflect.TypeToken

class RemoveTestResMap : TypeToken<Map<String, Any?>>()
