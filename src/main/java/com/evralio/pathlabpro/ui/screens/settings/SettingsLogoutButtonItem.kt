/*
 * Renders a full-width, error-coloured sign-out button as a lazy list item, followed by bottom
 * spacing. A click does not sign out by itself. It invokes OpenLogoutConfirmAction, which asks the
 * view model to open the logout confirmation, so any further step goes through the view model.
 */
package com.evralio.pathlabpro.ui.screens.settings

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.Logout
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

class SettingsLogoutButtonItem(
  private val viewModel: SettingsViewModel
) : @Composable (LazyItemScope) -> Unit {
  @Composable
  override fun invoke(itemScope: LazyItemScope) {
    // The button is 52dp high with 14dp corners. The icon has a null content description because
    // the text beside it already labels the button for accessibility services.
    Button(
        onClick = OpenLogoutConfirmAction(viewModel),
        modifier = Modifier.fillMaxWidth().height(52.dp),
        shape = RoundedCornerShape(14.dp),
        colors = ButtonDefaults.buttonColors(containerColor = MaterialTheme.colorScheme.error),
        content = {
          Icon(
              imageVector = Icons.AutoMirrored.Filled.Logout,
              contentDescription = null,
              modifier = Modifier.size(18.dp)
          )
          Spacer(modifier = Modifier.width(8.dp))
          Text(
              text = "SECURE SIGN OUT",
              style = MaterialTheme.typography.labelLarge,
              fontWeight = FontWeight.ExtraBold,
              letterSpacing = 1.sp
          )
        }
    )
    // This spacer follows the button inside the same item, so its 16dp gap counts toward this
    // item's height and scrolls with it.
    Spacer(modifier = Modifier.height(16.dp))
  }
}
