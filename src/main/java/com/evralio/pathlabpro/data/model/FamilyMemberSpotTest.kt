/*
 * One test for a family member, tied to its booking through bookingId; id defaults to 0.
 */
package com.evralio.pathlabpro.data.model

data class FamilyMemberSpotTest(
    val id: Long = 0,
    val bookingId: Long,
    val memberName: String,
    val relation: String,
    val age: Int,
    val gender: String,
    val testName: String,
    val price: Double
)
