package com.evralio.pathlabpro.data.remote

import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type

/** TypeToken for the OTP verification response map */
val MapType: Type = object : TypeToken<Map<String, Any?>>() {}.type
