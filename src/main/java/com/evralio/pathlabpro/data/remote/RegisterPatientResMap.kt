/*
 * Gson type token that parses the registration reply into an untyped map.
 */
package com.evralio.pathlabpro.data.remote

import com.google.gson.reflect.TypeToken

class RegisterPatientResMap : TypeToken<Map<String, Any?>>()
