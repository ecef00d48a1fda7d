/*
 * Wraps the lab's field-agent HTTP API in one object whose suspend functions run blocking OkHttp
 * calls on the IO dispatcher and turn each outcome into a plain value. Every request goes through
 * executeCall, which resolves the endpoint against baseUrl and adds headers taken from the mutable
 * session fields at the moment of the call. Those fields are shared state: a successful login or
 * verifyOtp overwrites the token, lab code and agent details, so later calls carry the new
 * identity only after one of them has completed. Each suspend function catches any Exception and
 * reports it as false, 0L, an empty list, a failed LoginResult or the built-in test catalogue.
 */
package com.evralio.pathlabpro.data.remote

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.evralio.pathlabpro.data.model.BookingStatus
import com.evralio.pathlabpro.data.model.BookingWithDetails
import com.evralio.pathlabpro.data.model.LabTestItem
import com.evralio.pathlabpro.data.model.PaymentMode
import com.evralio.pathlabpro.data.model.TubeStatus
import com.evralio.pathlabpro.data.model.TubeType
import com.evralio.pathlabpro.data.model.VacutainerTube
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response

/**
 * As a Kotlin object there is one instance per process, so the session fields below are read and
 * written by every caller alike.
 */
object ApiClient {

    // Primary Sync Domain URL
    const val DEFAULT_PRIMARY_URL = "https://api.diagnostics.example/api/"

    // Configurable base URL, always normalized to end with a slash
    var baseUrl: String = DEFAULT_PRIMARY_URL
        set(value) {
            field = if (value.endsWith("/")) value else "$value/"
        }

    // DTOs
    data class LoginResult(
        val success: Boolean,
        val message: String,
        val token: String? = null,
        val agentId: Long = 0,
        val agentCode: String = "",
        val name: String = "",
        val phone: String = "",
        val email: String = "",
        val qualification: String = "",
        val assignedZone: String = "",
        val redirectLabCode: String? = null
    )

    // Shared HTTP client instance
    private val client = OkHttpClient.Builder()
        .connectTimeout(15, TimeUnit.SECONDS)
        .readTimeout(15, TimeUnit.SECONDS)
        .writeTimeout(15, TimeUnit.SECONDS)
        .retryOnConnectionFailure(true)
        .build()

    /**
     * Parses appointment arrays into maps and turns the tube and test-id lists into JSON trees for
     * request bodies.
     */
    internal val gson = Gson()
    /**
     * Content type used for every POST body built in this object.
     */
    internal val JSON = "application/json; charset=utf-8".toMediaType()

    // Dynamic active session variables
    var activeTenantId: String = "demolab"
    /**
     * When this is blank, executeCall sends neither X-Lab-Code nor X-Tenant-Id. login and
     * verifyOtp replace it with their labCode argument, but activeTenantId is not assigned
     * anywhere in this object.
     */
    var activeLabCode: String = "DEMOLAB"
    
    // Default field agent
    var activeAgentCode: String? = "PHL-6786"
    /**
     * login and verifyOtp fall back to this same literal, and to the phone literal below, when the
     * server omits the agent's name or phone.
     */
    var activeAgentName: String = "Field Phlebotomist"
    var activeAgentPhone: String = "PH123491123456786"

    // Active authentication token
    var activeToken: String? = null
    
    /**
     * login and verifyOtp return the parsed agent id in LoginResult.agentId; neither assigns this
     * field.
     */
    var activeAgentId: Long = 1L

    private fun getUrl(endpoint: String): String {
        val normalized = if (baseUrl.endsWith("/")) baseUrl else "$baseUrl/"
        return "$normalized$endpoint"
    }

    /**
     * Runs synchronously and blocks the calling thread, so it is only called from inside
     * withContext(Dispatchers.IO). The caller owns the returned Response and must close it; every
     * caller here does so through use. Network failures surface as exceptions, which each caller
     * catches.
     */
    internal fun executeCall(endpoint: String, requestBuilder: (Request.Builder) -> Unit): Response {
        val fullUrl = getUrl(endpoint)
        val builder = Request.Builder().url(fullUrl)
        
        // Attach Bearer Token if available
        if (!activeToken.isNullOrBlank()) {
            builder.addHeader("Authorization", "Bearer $activeToken")
        }
        
        // Attach Agent Code and API Key headers
        if (!activeAgentCode.isNullOrBlank()) {
            // The double-bang cannot fail here because the blank check just above has passed. The
            // key header is sent only together with the agent code.
            builder.addHeader("X-Agent-Code", activeAgentCode!!)
            builder.addHeader("X-EvraLio-Key", "API_KEY_PLACEHOLDER")
        }
        
        // Attach Tenant ID and Lab Code headers
        if (activeLabCode.isNotBlank()) {
            // The tenant id is sent only when a lab code is present, even if activeTenantId itself
            // is not blank.
            builder.addHeader("X-Lab-Code", activeLabCode)
            builder.addHeader("X-Tenant-Id", activeTenantId)
        }

        // The caller's block runs after the default headers have been added, so it can set the
        // method and body or add more headers. A block that sets no method leaves OkHttp's default
        // of GET.
        requestBuilder(builder)
        val request = builder.build()
        // Waits until response headers arrive or one of the 15-second connect, read or write
        // timeouts configured on the client expires.
        return client.newCall(request).execute()
    }

    // --- 1. Authentication APIs ---

    suspend fun login(phoneOrCode: String, password: String, labCode: String = activeLabCode): LoginResult = withContext(Dispatchers.IO) {
        // On success, updates the session fields and returns the agent's profile. An error status
        // is turned into the server's message plus an optional redirect code. Anything thrown,
        // including a malformed success body, yields the generic network message.
        try {
            val reqJson = JsonObject().apply {
                addProperty("phone_or_code", phoneOrCode)
                addProperty("password", password)
                addProperty("lab_code", labCode)
                // Latitude and longitude are fixed literals here; no location source is read.
                addProperty("latitude", 21.2514)
                addProperty("longitude", 81.6296)
            }
            
            // use closes the response even if parsing throws, and its block's value becomes the
            // result of withContext.
            executeCall("agents/login") { builder ->
                builder.post(reqJson.toString().toRequestBody(JSON))
            }.use { resp ->
                val bodyStr = resp.body?.string() ?: ""
                if (resp.isSuccessful) {
                    // A success body that is not a JSON object throws here and falls through to
                    // the outer catch, not to the error branch.
                    val json = JsonParser.parseString(bodyStr).asJsonObject
                    // A missing access_token leaves activeToken null, so later requests carry no
                    // Authorization header.
                    val token = json.get("access_token")?.asString
                    // If "agent" is absent this returns null, the agent_code read below throws,
                    // and the outer catch returns the network-lost result.
                    val agentObj = json.getAsJsonObject("agent")
                    
                    // The session is updated before the result is built, so code running after
                    // this call sees the new token and lab code.
                    activeToken = token
                    activeLabCode = labCode
                    activeAgentCode = agentObj.get("agent_code")?.asString ?: "PHL-6786"
                    // Fallback order: "name", then "full_name", then the default literal; for
                    // example, a response with only full_name uses full_name.
                    activeAgentName = agentObj.get("name")?.asString ?: agentObj.get("full_name")?.asString ?: "Field Phlebotomist"
                    activeAgentPhone = agentObj.get("contact_number")?.asString ?: agentObj.get("phone")?.asString ?: "PH123491123456786"
                    
                    return@use LoginResult(
                        success = true,
                        message = "Welcome Back, $activeAgentName!",
                        token = token,
                        agentCode = activeAgentCode ?: "PHL-6786",
                        name = activeAgentName,
                        phone = activeAgentPhone,
                        agentId = agentObj.get("id")?.asLong ?: 0L,
                        email = agentObj.get("email")?.asString ?: "",
                        qualification = agentObj.get("qualification")?.asString ?: "",
                        assignedZone = agentObj.get("assigned_zone")?.asString ?: ""
                    )
                } else {
                    // The session fields are left untouched on this path. A body that is not JSON,
                    // such as an HTML error page, gives the fixed server-error message.
                    return@use try {
                        val errJson = JsonParser.parseString(bodyStr).asJsonObject
                        val detail = errJson.get("detail")?.asString ?: "Invalid credentials."
                        
                        // Check if redirect required
                        val redirectCode = errJson.get("redirect_service_code")?.asString ?: errJson.get("redirect_lab_code")?.asString
                        LoginResult(success = false, message = detail, redirectLabCode = redirectCode)
                    } catch (e: Exception) {
                        LoginResult(success = false, message = "Network error / Server error occurred.")
                    }
                }
            }
        } catch (e: Exception) {
            // Reached on connection failures and timeouts, and also when the success branch fails
            // while parsing.
            LoginResult(success = false, message = "Network connection lost. Check your internet or server setup.")
        }
    }

    /**
     * Only the HTTP status matters: the body is never read and no session field changes.
     */
    suspend fun requestOtp(phone: String, labCode: String = activeLabCode): Boolean = withContext(Dispatchers.IO) {
        try {
            val reqJson = JsonObject().apply {
                addProperty("phone", phone)
                addProperty("lab_code", labCode)
            }
            
            // Because use is inline, return@withContext inside it exits the whole call and still
            // closes the response.
            executeCall("agents/login/request-otp") { builder ->
                builder.post(reqJson.toString().toRequestBody(JSON))
            }.use { resp ->
                return@withContext resp.isSuccessful
            }
        } catch (e: Exception) {
            return@withContext false
        }
    }

    /**
     * Follows the same flow as login and overwrites the same session fields on success, but its
     * failure results carry no redirect code.
     */
    suspend fun verifyOtp(phone: String, otp: String, labCode: String = activeLabCode): LoginResult = withContext(Dispatchers.IO) {
        try {
            val reqJson = JsonObject().apply {
                addProperty("phone", phone)
                addProperty("otp", otp)
                addProperty("lab_code", labCode)
                addProperty("latitude", 21.2514)
                addProperty("longitude", 81.6296)
            }
            
            executeCall("agents/verify-otp") { builder ->
                builder.post(reqJson.toString().toRequestBody(JSON))
            }.use { resp ->
                val bodyStr = resp.body?.string() ?: ""
                if (resp.isSuccessful) {
                    val json = JsonParser.parseString(bodyStr).asJsonObject
                    val token = json.get("access_token")?.asString
                    val agentObj = json.getAsJsonObject("agent")
                    
                    // From here on, this updates the session exactly as login does, with the same
                    // fallbacks for name, phone and agent code.
                    activeToken = token
                    activeLabCode = labCode
                    activeAgentCode = agentObj.get("agent_code")?.asString ?: "PHL-6786"
                    activeAgentName = agentObj.get("name")?.asString ?: agentObj.get("full_name")?.asString ?: "Field Phlebotomist"
                    activeAgentPhone = agentObj.get("contact_number")?.asString ?: agentObj.get("phone")?.asString ?: "PH123491123456786"
                    
                    return@use LoginResult(
                        success = true,
                        message = "OTP Verified! Welcome Back, $activeAgentName!",
                        token = token,
                        agentCode = activeAgentCode ?: "PHL-6786",
                        name = activeAgentName,
                        phone = activeAgentPhone,
                        agentId = agentObj.get("id")?.asLong ?: 0L,
                        email = agentObj.get("email")?.asString ?: "",
                        qualification = agentObj.get("qualification")?.asString ?: "",
                        assignedZone = agentObj.get("assigned_zone")?.asString ?: ""
                    )
                } else {
                    return@use try {
                        val errJson = JsonParser.parseString(bodyStr).asJsonObject
                        val detail = errJson.get("detail")?.asString ?: "Invalid OTP."
                        LoginResult(success = false, message = detail)
                    } catch (e: Exception) {
                        LoginResult(success = false, message = "Invalid or Expired OTP.")
                    }
                }
            }
        } catch (e: Exception) {
            LoginResult(success = false, message = "Network error. Try again.")
        }
    }

    // --- 2. Duty & Location APIs ---

    suspend fun setDutyStatus(code: String = activeAgentCode ?: "PHL-6786", isOnDuty: Boolean): Boolean = withContext(Dispatchers.IO) {
        try {
            val reqJson = JsonObject().apply {
                addProperty("agent_code", code)
                addProperty("is_on_duty", isOnDuty)
            }
            
            executeCall("agents/duty") { builder ->
                builder.post(reqJson.toString().toRequestBody(JSON))
            }.use { resp ->
                return@withContext resp.isSuccessful
            }
        } catch (e: Exception) {
            return@withContext false
        }
    }

    // --- 3. Appointment APIs ---

    suspend fun fetchAppointments(tab: String = "all", search: String = ""): List<BookingWithDetails> = withContext(Dispatchers.IO) {
        // A non-success status and a thrown exception both give an empty list, the same value as a
        // day with no appointments.
        try {
            // tab is always sent. search is added only when it is non-blank, encoded so that it
            // cannot add or alter query parameters.
            val url = if (search.isNotBlank()) {
                "agents/appointments?tab=$tab&search=${java.net.URLEncoder.encode(search, "UTF-8")}"
            } else {
                "agents/appointments?tab=$tab"
            }
            
            executeCall(url) { builder ->
                builder.get()
            }.use { resp ->
                val bodyStr = resp.body?.string() ?: ""
                if (resp.isSuccessful) {
                    // Gson reads JSON numbers in Map<String, Any> as Double, which is why
                    // parseAppointment converts them through Number. A single element that is not
                    // an object makes the whole parse throw, so the call returns an empty list
                    // instead of skipping that element.
                    val rawList = gson.fromJson<Array<Map<String, Any>>>(bodyStr, object : com.google.gson.reflect.TypeToken<Array<Map<String, Any>>>() {}.type)
                    return@use rawList.map { parseAppointment(it) }
                } else {
                    return@use emptyList()
                }
            }
        } catch (e: Exception) {
            return@withContext emptyList()
        }
    }

    /**
     * bookingCode is put into the path unencoded, so it must not contain "/" or "?". OkHttp's post
     * needs a body, so an empty JSON object is sent.
     */
    suspend fun startVisit(bookingCode: String): Boolean = withContext(Dispatchers.IO) {
        try {
            executeCall("agents/visit/$bookingCode/start") { builder ->
                builder.post("{}".toRequestBody(JSON))
            }.use { resp ->
                return@withContext resp.isSuccessful
            }
        } catch (e: Exception) {
            return@withContext false
        }
    }

    /**
     * Every field, including the defaults of 100 for battery and "On Duty" for status, is sent on
     * each call; the result is only whether the server accepted it.
     */
    suspend fun updateLocation(
        agentCode: String,
        latitude: Double,
        longitude: Double,
        speedKmh: Double = 0.0,
        batteryPct: Int = 100,
        coldBoxTemp: Double = 4.2,
        status: String = "On Duty"
    ): Boolean = withContext(Dispatchers.IO) {
        try {
            val reqJson = JsonObject().apply {
                addProperty("agent_code", agentCode)
                addProperty("latitude", latitude)
                addProperty("longitude", longitude)
                addProperty("speed_kmh", speedKmh)
                addProperty("battery_pct", batteryPct)
                addProperty("cold_box_temp_c", coldBoxTemp)
                addProperty("status", status)
            }
            
            executeCall("agents/location") { builder ->
                builder.post(reqJson.toString().toRequestBody(JSON))
            }.use { resp ->
                return@withContext resp.isSuccessful
            }
        } catch (e: Exception) {
            return@withContext false
        }
    }

    /**
     * tubes is serialized as is through Gson, so the keys of each map become the field names of
     * one JSON object in the "tubes" array. The bookingCode string is sent under "booking_id".
     */
    suspend fun collectSample(
        appointmentId: Long,
        bookingCode: String,
        tubes: List<Map<String, Any?>>,
        signature: String,
        otp: String,
        temperature: Double = 4.2,
        notes: String = ""
    ): Boolean = withContext(Dispatchers.IO) {
        try {
            val reqJson = JsonObject().apply {
                addProperty("appointment_id", appointmentId)
                addProperty("booking_id", bookingCode)
                add("tubes", gson.toJsonTree(tubes))
                addProperty("signature_base64", signature)
                addProperty("otp_code", otp)
                addProperty("collection_temp", temperature)
                addProperty("notes", notes)
            }
            
            executeCall("agents/collect") { builder ->
                builder.post(reqJson.toString().toRequestBody(JSON))
            }.use { resp ->
                return@withContext resp.isSuccessful
            }
        } catch (e: Exception) {
            return@withContext false
        }
    }

    /**
     * upiTxnRef is sent even when it is empty, as an empty string rather than being left out.
     */
    suspend fun recordPayment(
        appointmentId: Long,
        paymentMode: String,
        amount: Double,
        upiTxnRef: String = ""
    ): Boolean = withContext(Dispatchers.IO) {
        try {
            val reqJson = JsonObject().apply {
                addProperty("appointment_id", appointmentId)
                addProperty("payment_mode", paymentMode)
                addProperty("amount_collected", amount)
                addProperty("upi_txn_ref", upiTxnRef)
            }
            
            executeCall("agents/payment") { builder ->
                builder.post(reqJson.toString().toRequestBody(JSON))
            }.use { resp ->
                return@withContext resp.isSuccessful
            }
        } catch (e: Exception) {
            return@withContext false
        }
    }

    // --- 4. Self-Registration & Tests APIs ---

    suspend fun fetchTests(): List<LabTestItem> = withContext(Dispatchers.IO) {
        try {
            executeCall("agents/tests") { builder ->
                builder.get()
            }.use { resp ->
                val bodyStr = resp.body?.string() ?: ""
                if (resp.isSuccessful) {
                    val rawArray = JsonParser.parseString(bodyStr).asJsonArray
                    return@use rawArray.mapNotNull { element ->
                        try {
                            // Tube type, colour, category and sample type fall back to the values
                            // for a red serum tube when the server leaves them out.
                            val obj = element.asJsonObject
                            LabTestItem(
                                id = obj.get("id")?.asLong ?: 0L,
                                testCode = obj.get("test_code")?.asString ?: "",
                                testName = obj.get("test_name")?.asString ?: "",
                                category = obj.get("category")?.asString ?: "General",
                                price = obj.get("price")?.asDouble ?: 0.0,
                                tubeType = obj.get("tube_type")?.asString ?: "SST_RED",
                                tubeColor = obj.get("tube_color")?.asString ?: "Red",
                                tubeHex = "#D32F2F",
                                sampleType = obj.get("sample_type")?.asString ?: "Serum",
                                fastingHours = obj.get("fasting_hrs")?.asInt ?: 0
                            )
                        } catch (e: Exception) {
                            // Drops only this element; for example, a bare string in the array or
                            // a non-numeric "id" fails here while the other tests are kept.
                            null
                        }
                    }
                } else {
                    return@use getFallbackTests()
                }
            }
        } catch (e: Exception) {
            return@withContext getFallbackTests()
        }
    }

    /**
     * Returns the server's order_id, or 0L on failure. A successful response without order_id also
     * gives 0L, so 0L alone cannot tell the two cases apart.
     */
    suspend fun registerPatient(
        name: String,
        testDate: String,
        testTime: String,
        phone: String,
        email: String,
        gender: String,
        age: Int,
        ageType: String,
        address: String,
        aadhaar: String,
        testIds: List<Long>
    ): Long = withContext(Dispatchers.IO) {
        try {
            val reqJson = JsonObject().apply {
                addProperty("name", name)
                addProperty("test_date", testDate)
                addProperty("test_time", testTime)
                addProperty("phone", phone)
                addProperty("email", email)
                addProperty("gender", gender)
                addProperty("age", age)
                addProperty("age_type", ageType)
                addProperty("address", address)
                addProperty("aadhaar", aadhaar)
                // Serialized as a JSON array of numbers, for example [1, 8].
                add("test_ids", gson.toJsonTree(testIds))
            }
            
            executeCall("agents/register") { builder ->
                builder.post(reqJson.toString().toRequestBody(JSON))
            }.use { resp ->
                val bodyStr = resp.body?.string() ?: ""
                if (resp.isSuccessful) {
                    val json = JsonParser.parseString(bodyStr).asJsonObject
                    return@use (json.get("order_id")?.asLong ?: 0L)
                } else {
                    return@use 0L
                }
            }
        } catch (e: Exception) {
            return@withContext 0L
        }
    }

    /**
     * Date and time strings are sent exactly as given; no format is checked or applied here.
     */
    suspend fun rescheduleAppointment(
        appointmentId: Long,
        reason: String,
        reVisitDate: String,
        reVisitTime: String
    ): Boolean = withContext(Dispatchers.IO) {
        try {
            val reqJson = JsonObject().apply {
                addProperty("appointment_id", appointmentId)
                addProperty("reason", reason)
                addProperty("re_visit_date", reVisitDate)
                addProperty("re_visit_time", reVisitTime)
            }
            
            executeCall("agents/reschedule") { builder ->
                builder.post(reqJson.toString().toRequestBody(JSON))
            }.use { resp ->
                return@withContext resp.isSuccessful
            }
        } catch (e: Exception) {
            return@withContext false
        }
    }

    /**
     * Like the other POST calls that return Boolean, this reports only whether the HTTP status was
     * 2xx.
     */
    suspend fun removeTest(appointmentId: Long, testId: Long): Boolean = withContext(Dispatchers.IO) {
        try {
            val reqJson = JsonObject().apply {
                addProperty("appointment_id", appointmentId)
                addProperty("test_id", testId)
            }
            
            executeCall("agents/remove-test") { builder ->
                builder.post(reqJson.toString().toRequestBody(JSON))
            }.use { resp ->
                return@withContext resp.isSuccessful
            }
        } catch (e: Exception) {
            return@withContext false
        }
    }

    /**
     * urgency and notes are always sent, falling back to "Normal" and an empty string.
     */
    suspend fun requestStock(
        itemName: String,
        quantity: Int,
        urgency: String = "Normal",
        notes: String = ""
    ): Boolean = withContext(Dispatchers.IO) {
        try {
            val reqJson = JsonObject().apply {
                addProperty("item_name", itemName)
                addProperty("quantity", quantity)
                addProperty("urgency", urgency)
                addProperty("notes", notes)
            }
            
            executeCall("agents/stock/request") { builder ->
                builder.post(reqJson.toString().toRequestBody(JSON))
            }.use { resp ->
                return@withContext resp.isSuccessful
            }
        } catch (e: Exception) {
            return@withContext false
        }
    }

    // --- Parsers and Fallbacks ---

    internal fun parseAppointment(map: Map<String, Any>): BookingWithDetails {
        // Turns one Gson-decoded appointment map into a BookingWithDetails, filling each missing
        // field with a fixed default instead of failing. Numeric ids arrive as Double, so 42.0
        // becomes 42. The status is lowercased before matching, so "Collected" gives COLLECTED,
        // while "scheduled", a missing status or any unknown value gives PENDING.
        val id = (map["id"] as? Number)?.toLong() ?: 0L
        val statusStr = (map["status"]?.toString() ?: "scheduled").lowercase()
        val status = when (statusStr) {
            "collected" -> BookingStatus.COLLECTED
            "dropped_at_lab" -> BookingStatus.DROPPED_AT_LAB
            "in_progress" -> BookingStatus.IN_PROGRESS
            "rescheduled" -> BookingStatus.RESCHEDULED
            "cancelled" -> BookingStatus.CANCELLED
            else -> BookingStatus.PENDING
        }

        // The safe cast checks only that the value is a list. An element that is not a map throws
        // ClassCastException on access below, and fetchAppointments then returns an empty list.
        @Suppress("UNCHECKED_CAST")
        val testsList = map["tests"] as? List<Map<String, Any>> ?: emptyList()
        val testNames = testsList.mapNotNull { it["test_name"]?.toString() }

        @Suppress("UNCHECKED_CAST")
        val tubesList = map["tubes"] as? List<Map<String, Any>> ?: emptyList()
        // Matching on tube_color is case-insensitive and checked in order, so "Light Blue" gives
        // SODIUM_CITRATE_BLUE, and "Red / Gold" or a missing colour gives SST_RED.
        val parsedTubes = tubesList.map { tube ->
            val tubeTypeStr = tube["tube_color"]?.toString() ?: ""
            val vType = when {
                tubeTypeStr.contains("Purple", ignoreCase = true) -> TubeType.EDTA_PURPLE
                tubeTypeStr.contains("Grey", ignoreCase = true) -> TubeType.FLUORIDE_GREY
                tubeTypeStr.contains("Yellow", ignoreCase = true) -> TubeType.STERILE_CONTAINER
                tubeTypeStr.contains("Blue", ignoreCase = true) -> TubeType.SODIUM_CITRATE_BLUE
                else -> TubeType.SST_RED
            }
            // A tube counts as collected only when its status equals "scanned" exactly; "Scanned"
            // stays PENDING because this comparison is not lowercased.
            VacutainerTube(
                id = (tube["id"] as? Number)?.toLong() ?: 0L,
                bookingId = id,
                tubeType = vType,
                assignedTests = tube["tube_name"]?.toString() ?: "Sample",
                barcodeNumber = tube["barcode"]?.toString(),
                status = if (tube["status"] == "scanned") TubeStatus.COLLECTED else TubeStatus.PENDING
            )
        }

        // serviceName, branchName, distanceKm, discountAmount and collectedAmount are constants,
        // not read from the map. A booking with id 42 and no booking_code gets "PLP-42". A test
        // named "Lipid Profile" marks the booking urgent, and an empty test list is shown as a
        // single "Diagnostic Panel" entry.
        return BookingWithDetails(
            id = id,
            bookingCode = map["booking_code"]?.toString() ?: "PLP-${id}",
            patientName = map["patient_name"]?.toString() ?: "Unknown Patient",
            patientAge = (map["age"] as? Number)?.toInt() ?: 35,
            patientAgeType = map["age_type"]?.toString() ?: "Years",
            patientGender = map["gender"]?.toString() ?: "Male",
            patientPhone = map["phone"]?.toString() ?: "",
            patientEmail = map["email"]?.toString() ?: "",
            patientAadhaar = map["aadhaar_number"]?.toString() ?: "",
            address = map["address"]?.toString() ?: "",
            serviceName = "Central Diagnostics",
            branchName = "Rajnandgaon / Raipur",
            distanceKm = 2.4,
            timeSlot = map["time"]?.toString() ?: "Today | 7:30 am",
            isUrgent = testNames.any { it.contains("fasting", ignoreCase = true) || it.contains("sugar", ignoreCase = true) || it.contains("lipid", ignoreCase = true) },
            testNames = if (testNames.isEmpty()) listOf("Diagnostic Panel") else testNames,
            totalAmount = (map["total_amount"] as? Number)?.toDouble() ?: 650.0,
            discountAmount = 0.0,
            collectedAmount = 0.0,
            paymentMode = run {
                // A missing payment status or mode defaults to "pending", so a map with only
                // payment_status "Paid" still reaches PAID_ONLINE.
                val pStatus = map["payment_status"]?.toString()?.lowercase() ?: "pending"
                val pMode = map["payment_mode"]?.toString()?.lowercase() ?: "pending"
                // Both values are lowercased and checked in this order. Mode "UPI" with status
                // "pending" gives UPI_COLLECTED. Mode "Cash" with status "pending" gives
                // PENDING_COD, and with status "paid" CASH_COLLECTED. Mode "paid", or any mode
                // containing "prepaid" or "online", is matched by the second branch; "unpaid" is not.
                when {
                    // Because the second branch comes before the UPI check, mode "UPI" with status
                    // "paid" gives PAID_ONLINE, not UPI_COLLECTED.
                    pMode.contains("cash") && pStatus == "paid" -> PaymentMode.CASH_COLLECTED
                    pStatus == "paid" || pMode == "paid" || pMode.contains("prepaid") || pMode.contains("online") -> PaymentMode.PAID_ONLINE
                    pMode.contains("upi") -> PaymentMode.UPI_COLLECTED
                    else -> PaymentMode.PENDING_COD
                }
            },
            status = status,
            rescheduleReason = map["reschedule_reason"]?.toString(),
            rescheduleDate = map["reschedule_date"]?.toString(),
            rescheduleTime = map["reschedule_time"]?.toString(),
            latitude = (map["latitude"] as? Number)?.toDouble() ?: 21.2514,
            longitude = (map["longitude"] as? Number)?.toDouble() ?: 81.6296,
            confirmationOtp = map["otp_code"]?.toString() ?: "1234",
            tubes = parsedTubes
        )
    }

    /**
     * Ten built-in tests returned when the tests endpoint fails or cannot be reached. The
     * positional arguments follow the named order used in fetchTests: id, code, name, category,
     * price, tube type, colour, hex, sample type and fasting hours. The tube type strings are
     * spelled like the TubeType constants used in parseAppointment.
     */
    internal fun getFallbackTests(): List<LabTestItem> {
        return listOf(
            LabTestItem(1, "CBC01", "Complete Blood Count (CBC)", "Hematology", 350.0, "EDTA_PURPLE", "Purple", "#9C27B0", "Whole Blood EDTA", 0),
            LabTestItem(2, "PLT01", "Platelet Count", "Hematology", 150.0, "EDTA_PURPLE", "Purple", "#9C27B0", "Whole Blood EDTA", 0),
            LabTestItem(3, "RBC01", "Red Blood Cell Count", "Hematology", 180.0, "EDTA_PURPLE", "Purple", "#9C27B0", "Whole Blood EDTA", 0),
            LabTestItem(4, "LIP01", "Lipid Profile", "Biochemistry", 650.0, "SST_RED", "Red / Gold", "#D32F2F", "Serum SST", 12),
            LabTestItem(5, "LFT01", "Liver Function Test (LFT)", "Biochemistry", 700.0, "SST_RED", "Red / Gold", "#D32F2F", "Serum SST", 8),
            LabTestItem(6, "KFT01", "Kidney Function Test (KFT)", "Biochemistry", 600.0, "SST_RED", "Red / Gold", "#D32F2F", "Serum SST", 0),
            LabTestItem(7, "THY01", "Thyroid Profile (T3, T4, TSH)", "Endocrinology", 500.0, "SST_RED", "Red / Gold", "#D32F2F", "Serum SST", 0),
            LabTestItem(8, "FBS01", "Fasting Blood Sugar (FBS)", "Diabetes", 120.0, "FLUORIDE_GREY", "Grey", "#757575", "Fluoride Plasma", 10),
            LabTestItem(9, "HBA01", "HbA1c", "Diabetes", 450.0, "EDTA_PURPLE", "Purple", "#9C27B0", "Whole Blood EDTA", 0),
            LabTestItem(10, "URI01", "Urine Routine & Microscopic", "Clinical Pathology", 200.0, "STERILE_CONTAINER", "Yellow", "#FBC02D", "Midstream Urine", 0)
        )
    }
}
