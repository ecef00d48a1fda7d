/*
 * Function object that returns a booking's id, typed as nullable Any.
 */
package com.evralio.pathlabpro.ui.screens.patients

import com.evralio.pathlabpro.data.model.BookingWithDetails

internal object BookingIdSelector : (BookingWithDetails) -> Any? {

    override fun invoke(it: BookingWithDetails) = it.id
}
