package com.evralio.pathlabpro.data.remote

import com.google.gson.reflect.TypeToken

class LoginMapType : TypeToken<Map<String, Any?>>()
