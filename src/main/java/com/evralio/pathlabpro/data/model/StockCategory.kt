/*
 * Sorts stock items into categories, each with a display title.
 */
package com.evralio.pathlabpro.data.model

enum class StockCategory(val title: String) {
    VACUTAINER_TUBES("Vacutainer Tubes"),
    NEEDLES_LANCETS("Needles & Syringes"),
    SANITIZATION_SWABS("Swabs & Hygiene"),
    COLLECTION_ACCESSORIES("Field Accessories")
}
