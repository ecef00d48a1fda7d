/*
 * Defines each route string once, so navigation calls and the NavHost use the same text. Because
 * the class is sealed, every Screen is one of the objects declared here.
 */
package com.evralio.pathlabpro.ui.navigation

/** Every route the app navigates to. */
sealed class Screen(val route: String) {
    data object Login : Screen("login")
    data object Dashboard : Screen("dashboard")
    data object PatientsList : Screen("patients")
    data object ColdChainBag : Screen("cold_chain_bag")
    data object ProfilePage : Screen("profile")
    data object Settings : Screen("settings")
    data object Wallet : Screen("wallet")
    data object HelpCenter : Screen("help_center")
    data object ManageStocks : Screen("manage_stocks")
    data object NewPatientRegistration : Screen("new_patient")
    /**
     * Routes containing {bookingId} are patterns, and createRoute fills the placeholder. For
     * example, createRoute(42) gives patient_detail/42, which the NavHost matches and parses back
     * into bookingId.
     */
    data object PatientDetail : Screen("patient_detail/{bookingId}") {
        fun createRoute(bookingId: Long) = "patient_detail/$bookingId"
    }
    data object CollectionStepper : Screen("collection_stepper/{bookingId}") {
        fun createRoute(bookingId: Long) = "collection_stepper/$bookingId"
    }
}
