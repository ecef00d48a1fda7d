/*
 * Stores the four enums as their constant names so Room can keep them in text columns. Each reader
 * catches any Throwable from valueOf and falls back to a fixed constant, so a stored name with no
 * matching constant reads back as, for example, PENDING instead of failing the query.
 */
package com.evralio.pathlabpro.data.local

import androidx.room.TypeConverter
import com.evralio.pathlabpro.data.model.BookingStatus
import com.evralio.pathlabpro.data.model.PaymentMode
import com.evralio.pathlabpro.data.model.TubeType

class Converters {
    @TypeConverter
    fun fromBookingStatus(status: BookingStatus): String = status.name

    @TypeConverter
    fun toBookingStatus(value: String): BookingStatus = try {
        BookingStatus.valueOf(value)
    } catch (e: Throwable) {
        // Because an unknown name silently becomes PENDING, renaming a constant changes the status
        // of existing rows.
        BookingStatus.PENDING
    }

    @TypeConverter
    fun fromPaymentMode(mode: PaymentMode): String = mode.name

    @TypeConverter
    fun toPaymentMode(value: String): PaymentMode = try {
        PaymentMode.valueOf(value)
    } catch (e: Throwable) {
        PaymentMode.PENDING_COD
    }

    @TypeConverter
    fun fromTubeType(type: TubeType): String = type.name

    @TypeConverter
    fun toTubeType(value: String): TubeType = try {
        TubeType.valueOf(value)
    } catch (e: Throwable) {
        TubeType.EDTA_PURPLE
    }

    @TypeConverter
    fun fromTubeStatus(status: com.evralio.pathlabpro.data.model.TubeStatus): String = status.name

    @TypeConverter
    fun toTubeStatus(value: String): com.evralio.pathlabpro.data.model.TubeStatus = try {
        com.evralio.pathlabpro.data.model.TubeStatus.valueOf(value)
    } catch (e: Throwable) {
        com.evralio.pathlabpro.data.model.TubeStatus.PENDING
    }
}
