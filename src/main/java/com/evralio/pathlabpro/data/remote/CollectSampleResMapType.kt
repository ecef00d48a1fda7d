/*
 * Gson type token for Map<String, Any>, used to parse collect_sample replies.
 */
package com.evralio.pathlabpro.data.remote

import com.google.gson.reflect.TypeToken

internal class CollectSampleResMapType : TypeToken<Map<String, Any>>()
