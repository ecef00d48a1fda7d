package com.evralio.pathlabpro.ui.screens.collection.components

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CameraAlt
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Keyboard
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/** Content of the button that opens manual code entry. */
internal object ManualEntryButtonContent : @Composable (RowScope) -> Unit {
    @Composable
    override fun invoke(rowScope: RowScope) {
        Icon(Icons.Default.Keyboard, contentDescription = null, modifier = Modifier.size(18.dp))
        Spacer(Modifier.width(6.dp))
        Text("Enter Code Manually")
    }
}

/** Content of the button that asks for the camera permission. */
internal object AllowCameraButtonContent : @Composable (RowScope) -> Unit {
    @Composable
    override fun invoke(rowScope: RowScope) {
        Icon(Icons.Default.CameraAlt, contentDescription = null, modifier = Modifier.size(18.dp))
        Spacer(Modifier.width(6.dp))
        Text("Allow Camera")
    }
}

/** Close icon of the scanner. */
internal object CloseScannerIcon : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        Icon(Icons.Default.Close, contentDescription = "Close Scanner", tint = Color.White)
    }
}

/** Content of the button that leaves manual code entry. */
internal object BackToCameraButtonContent : @Composable (RowScope) -> Unit {
    @Composable
    override fun invoke(rowScope: RowScope) {
        Text("Back to Camera")
    }
}

/** Content of the button that submits the typed code. */
internal object SubmitCodeButtonContent : @Composable (RowScope) -> Unit {
    @Composable
    override fun invoke(rowScope: RowScope) {
        Icon(Icons.Default.Check, contentDescription = null, modifier = Modifier.size(18.dp))
        Spacer(Modifier.width(6.dp))
        Text("Submit Code")
    }
}

/** Title of the scanner. */
internal object ScannerTitle : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        Text("Scan Barcode", color = Color.White, fontSize = 18.sp, fontWeight = FontWeight.Bold)
    }
}
