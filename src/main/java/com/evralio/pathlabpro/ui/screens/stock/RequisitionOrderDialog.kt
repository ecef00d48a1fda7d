package com.evralio.pathlabpro.ui.screens.stock

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Remove
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.Checkbox
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.evralio.pathlabpro.data.model.RequisitionOrder
import com.evralio.pathlabpro.data.model.StockItem

/**
 * Requisition form: each supply can be chosen and its quantity changed in steps of 5 (10 to
 * start). Submitting hands the chosen items on as orders.
 */
@Composable
internal fun RequisitionOrderDialog(
    items: List<StockItem>,
    onDismiss: () -> Unit,
    onSubmit: (List<RequisitionOrder>) -> Unit
) {
    val selectedItemIds = remember { mutableStateListOf<String>() }
    val orderQuantities = remember { mutableStateMapOf<String, Int>() }
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text("Stock Requisition", fontWeight = FontWeight.Bold) },
        text = {
            Column(modifier = Modifier.heightIn(max = 420.dp).verticalScroll(rememberScrollState())) {
                items.forEach { item ->
                    val isSelected = item.id in selectedItemIds
                    val qty = orderQuantities[item.id] ?: 10
                    Row(
                        modifier = Modifier.fillMaxWidth().clickable(onClick = ToggleItemSelection(isSelected, selectedItemIds, item)),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Checkbox(checked = isSelected, onCheckedChange = ItemSelectionChange(selectedItemIds, item))
                        Text(item.name, modifier = Modifier.weight(1f), style = MaterialTheme.typography.bodySmall)
                        IconButton(onClick = ReduceOrderQuantity(qty, orderQuantities, item)) {
                            Icon(Icons.Filled.Remove, contentDescription = "Order less ${item.name}")
                        }
                        Text("$qty", fontWeight = FontWeight.Bold)
                        IconButton(onClick = IncreaseOrderQuantity(orderQuantities, item, qty)) {
                            Icon(Icons.Filled.Add, contentDescription = "Order more ${item.name}")
                        }
                    }
                }
            }
        },
        confirmButton = {
            Button(onClick = {
                onSubmit(items.filter { it.id in selectedItemIds }.map { RequisitionOrder(it.id, it.name, orderQuantities[it.id] ?: 10) })
            }) { Text("Submit Requisition") }
        },
        dismissButton = { TextButton(onClick = onDismiss) { Text("Cancel") } }
    )
}
