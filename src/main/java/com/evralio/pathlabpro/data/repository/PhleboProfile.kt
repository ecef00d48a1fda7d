/*
 * Holds the phlebotomist's profile details; every field has a default, so PhleboProfile() builds a
 * profile with no arguments.
 */
package com.evralio.pathlabpro.data.repository

data class PhleboProfile(
    val name: String = "Field Phlebotomist",
    val id: String = "",
    val phone: String = "",
    val email: String = "phlebo@medora.example",
    val qualification: String = "Certified Phlebotomy Technician (CPT)",
    val assignedHub: String = "Medora Central Diagnostic Hub",
    val avatarUri: String? = null
)
