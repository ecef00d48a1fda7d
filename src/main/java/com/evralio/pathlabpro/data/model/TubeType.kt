/*
 * Lists sample container types, each with a display title, two colour values and the tests it is
 * used for.
 */
package com.evralio.pathlabpro.data.model

/**
 * Literals such as 0xFF9C27B0 exceed the Int range, so the colour parameters are Long.
 */
enum class TubeType(val title: String, val capColorHex: Long, val indicatorColor: Long, val description: String) {
    EDTA_PURPLE("Purple Top (EDTA)", 0xFF9C27B0, 0xFFE1BEE7, "CBC, ESR, HbA1c, Blood Grouping"),
    SST_RED("Red / Gold Top (SST / Serum)", 0xFFD32F2F, 0xFFFFCDD2, "Lipid Profile, LFT, KFT, Thyroid, Electrolytes"),
    FLUORIDE_GREY("Grey Top (Sodium Fluoride)", 0xFF757575, 0xFFEEEEEE, "Fasting Blood Sugar (FBS), PPBS, GTT"),
    STERILE_CONTAINER("Sterile Container (Yellow)", 0xFFFBC02D, 0xFFFFF9C4, "Urine Routine & Microscopic Examination"),
    SODIUM_CITRATE_BLUE("Light Blue Top (Sodium Citrate)", 0xFF03A9F4, 0xFFB3E5FC, "PT / INR, Coagulation Studies, D-Dimer")
}
