/*
 * A function object that forwards each new search text to the view model's onSearchQueryChange.
 */
package com.evralio.pathlabpro.ui.screens.dashboard

internal class SearchQueryChangeAction(private val viewModel: DashboardViewModel) : (String) -> Unit {
    override fun invoke(query: String) {
        viewModel.onSearchQueryChange(query)
    }
}
