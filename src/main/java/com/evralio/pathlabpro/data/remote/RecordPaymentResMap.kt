/*
 * Gson type token that parses the payment reply into an untyped map.
 */
package com.evralio.pathlabpro.data.remote

import com.google.gson.reflect.TypeToken

class RecordPaymentResMap : TypeToken<Map<String, Any?>>()
