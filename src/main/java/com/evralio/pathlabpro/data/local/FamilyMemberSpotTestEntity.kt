/*
 * Row for a test added for a family member under a booking, linked only by bookingId. An id of 0
 * lets Room assign one.
 */
package com.evralio.pathlabpro.data.local

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "family_member_spot_tests")
data class FamilyMemberSpotTestEntity(
    @PrimaryKey(autoGenerate = true)
    val id: Long = 0,
    val bookingId: Long,
    val memberName: String,
    val relation: String,
    val age: Int,
    val gender: String,
    val testName: String,
    val price: Double
)
