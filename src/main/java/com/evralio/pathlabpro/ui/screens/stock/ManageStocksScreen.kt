package com.evralio.pathlabpro.ui.screens.stock

import android.widget.Toast
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Remove
import androidx.compose.material.icons.filled.Warning
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ExtendedFloatingActionButton
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.evralio.pathlabpro.data.model.StockCategory
import com.evralio.pathlabpro.data.model.StockItem

/**
 * Supplies list with category chips and search; the requisition dialog and the toast follow the
 * view model's state.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ManageStocksScreen(viewModel: ManageStocksViewModel, onBack: () -> Unit) {
    val uiState = viewModel.uiState.collectAsState()
    val context = LocalContext.current
    val toastMessage = uiState.value.toastMessage
    LaunchedEffect(toastMessage) {
        if (toastMessage != null) {
            Toast.makeText(context, toastMessage, Toast.LENGTH_SHORT).show()
            viewModel.clearToast()
        }
    }
    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("Manage Stocks", fontWeight = FontWeight.Bold) },
                navigationIcon = {
                    IconButton(onClick = onBack) {
                        Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Back")
                    }
                }
            )
        },
        floatingActionButton = {
            ExtendedFloatingActionButton(onClick = viewModel::openRequisitionDialog) {
                Text("Request Supplies")
            }
        }
    ) { padding ->
        LazyColumn(
            modifier = Modifier.fillMaxSize().padding(padding),
            contentPadding = PaddingValues(16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
            content = LazyColumnContent(uiState, viewModel)
        )
    }
    if (uiState.value.showRequisitionDialog) {
        RequisitionOrderDialog(
            items = uiState.value.items,
            onDismiss = viewModel::dismissRequisitionDialog,
            onSubmit = viewModel::submitRequisition
        )
    }
}

@Composable
internal fun LazyItemScope.ManageStocksListHeader() {
    Column {
        Text("Field Supply Inventory", style = MaterialTheme.typography.titleLarge, fontWeight = FontWeight.Bold)
        Text(
            "Adjust counts as you use supplies and request replenishment from the hub.",
            style = MaterialTheme.typography.bodySmall,
            color = MaterialTheme.colorScheme.onSurfaceVariant
        )
    }
}

@Composable
internal fun LazyItemScope.LowStockBannerItem(uiState: State<ManageStocksUiState>, viewModel: ManageStocksViewModel) {
    Card(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(14.dp),
        colors = CardDefaults.cardColors(containerColor = Color(0xFFFEF2F2))
    ) {
        Row(modifier = Modifier.padding(12.dp), verticalAlignment = Alignment.CenterVertically) {
            Icon(Icons.Filled.Warning, contentDescription = null, tint = Color(0xFFDC2626))
            Spacer(Modifier.width(8.dp))
            Text(
                "${uiState.value.lowStockCount} items low on stock",
                modifier = Modifier.weight(1f),
                color = Color(0xFF991B1B),
                fontWeight = FontWeight.SemiBold
            )
            TextButton(onClick = viewModel::openRequisitionDialog) { Text("Reorder") }
        }
    }
}

@Composable
internal fun LazyItemScope.StockListHeaderItem(uiState: State<ManageStocksUiState>, viewModel: ManageStocksViewModel) {
    Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
        SearchFieldItem(uiState, viewModel)
        Text(
            "Showing ${uiState.value.filteredItems.size} of ${uiState.value.items.size} supplies",
            style = MaterialTheme.typography.labelMedium,
            color = MaterialTheme.colorScheme.onSurfaceVariant
        )
    }
}

@Composable
internal fun LazyItemScope.CategoryHeaderItem(uiState: State<ManageStocksUiState>, viewModel: ManageStocksViewModel) {
    AllSuppliesChip(uiState, viewModel)
}

@Composable
internal fun LazyItemScope.CategoryItemContent(
    category: StockCategory,
    uiState: State<ManageStocksUiState>,
    viewModel: ManageStocksViewModel
) {
    CategoryChipItem(arrayOf(category), uiState, viewModel, 0)
}

@Composable
internal fun StockItemCard(item: StockItem, onIncrement: () -> Unit, onDecrement: () -> Unit) {
    Card(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(14.dp),
        colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surface),
        elevation = CardDefaults.cardElevation(defaultElevation = 1.dp)
    ) {
        Row(modifier = Modifier.padding(12.dp), verticalAlignment = Alignment.CenterVertically) {
            Column(modifier = Modifier.weight(1f)) {
                Text(item.name, fontWeight = FontWeight.SemiBold)
                Text(item.description, style = MaterialTheme.typography.bodySmall, color = MaterialTheme.colorScheme.onSurfaceVariant)
                Text(
                    if (item.isLowStock) "LOW STOCK · min ${item.minThreshold}" else "Min ${item.minThreshold}",
                    style = MaterialTheme.typography.labelSmall,
                    color = if (item.isLowStock) Color(0xFFDC2626) else MaterialTheme.colorScheme.onSurfaceVariant
                )
            }
            IconButton(onClick = onDecrement) {
                Icon(Icons.Filled.Remove, contentDescription = "Decrease ${item.name}")
            }
            Text("${item.currentCount} ${item.unit}", fontWeight = FontWeight.Bold)
            IconButton(onClick = onIncrement) {
                Icon(Icons.Filled.Add, contentDescription = "Increase ${item.name}")
            }
        }
    }
}

@Composable
internal fun LazyItemScope.ManageStocksListFooter() {
    // Leaves room for the floating button over the last card.
    Spacer(Modifier.height(72.dp))
}
