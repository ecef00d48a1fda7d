/*
 * Draws the inside of a clear-signature control: a 16 dp clear icon, a 4 dp gap, then the label.
 * The children follow each other in the row the caller supplies, so the layout comes from that
 * RowScope. As an object of the RowScope composable type, it can be passed where row content is
 * expected, such as a Material button's content slot.
 */
package com.evralio.pathlabpro.ui.screens.collection.components

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Clear
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

internal object ClearSignatureButtonContent : @Composable (RowScope) -> Unit {
    /**
     * rowScope is never read.
     */
    @Composable
    override fun invoke(rowScope: RowScope) {
        // The icon has its own content description, so accessibility services announce it as well
        // as the visible label.
        Icon(
            imageVector = Icons.Default.Clear,
            contentDescription = "Clear",
            modifier = Modifier.size(16.dp)
        )
        // Without this gap, the icon would sit flush against the label text.
        Spacer(Modifier.width(4.dp))
        Text("Clear Signature")
    }
}
