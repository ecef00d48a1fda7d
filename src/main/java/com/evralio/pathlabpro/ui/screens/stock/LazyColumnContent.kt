/*
 * Builds the stock list rows in a fixed top-to-bottom order: a header, an optional low-stock
 * banner, a list header item, a horizontal category strip, one card per filtered item, then a
 * footer. Every row reads the shared uiState and sends user actions to viewModel.
 */
package com.evralio.pathlabpro.ui.screens.stock

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.evralio.pathlabpro.data.model.StockCategory

/* Body builder of the ManageStocksScreen LazyColumn. */
internal class LazyColumnContent(
    private val uiState: State<ManageStocksUiState>,
    private val viewModel: ManageStocksViewModel
) : Function1<LazyListScope, Unit> {
  override fun invoke(scope: LazyListScope) {
    scope.item(key = null, contentType = null, content = { ManageStocksListHeader() })
    // The banner row exists only while lowStockCount is positive; 0 skips it entirely.
    if (uiState.value.lowStockCount > 0) {
      scope.item(key = null, contentType = null, content = { LowStockBannerItem(uiState, viewModel) })
    }
    scope.item(key = null, contentType = null, content = { StockListHeaderItem(uiState, viewModel) })
    scope.item(
        key = null,
        contentType = null,
        content = {
          LazyRow(
              modifier = Modifier.fillMaxWidth(),
              horizontalArrangement = Arrangement.spacedBy(8.dp),
          ) {
            item(
                key = null,
                contentType = null,
                content = { CategoryHeaderItem(uiState, viewModel) },
            )
            // The header chip comes first, then one chip per StockCategory value.
            items(StockCategory.values()) { category -> CategoryItemContent(category, uiState, viewModel) }
          }
        },
    )
    val filteredItems = uiState.value.filteredItems
    // Rows are keyed by item id, so those ids must be unique; a card keeps its state while the
    // filtered list changes order.
    scope.items(
        items = filteredItems,
        key = StockItemIdSelector,
    ) { item ->
      StockItemCard(
          item = item,
          onIncrement = { viewModel.incrementStock(item.id) },
          onDecrement = { viewModel.decrementStock(item.id) },
      )
    }
    // The footer is always the last row, even when filteredItems is empty.
    scope.item(key = null, contentType = null, content = { ManageStocksListFooter() })
  }
}
