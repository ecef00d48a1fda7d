/*
 * Shows the caller's notifications in a dialog and turns taps into callbacks that carry a
 * notification id. NotificationModal draws the header, then either the empty text or the list,
 * then the close button; NotificationRow draws one entry. Neither function holds any state.
 * Marking read or clearing only calls back, so the dot, the bold title or a removed row changes
 * only when the caller passes an updated list.
 */
package com.evralio.pathlabpro.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import com.evralio.pathlabpro.data.model.AppNotification
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Lists the notifications, newest first as stored. Tapping one marks it read; the cross clears it.
 */
@Composable
fun NotificationModal(
    notifications: List<AppNotification>,
    onDismiss: () -> Unit,
    onMarkAsRead: (Long) -> Unit,
    onMarkAllAsRead: () -> Unit,
    onClear: (Long) -> Unit
) {
    // Back presses and taps outside the dialog call onDismiss, the same callback the Close button
    // uses.
    Dialog(onDismissRequest = onDismiss) {
        Surface(shape = RoundedCornerShape(20.dp), color = MaterialTheme.colorScheme.surface) {
            Column(modifier = Modifier.padding(16.dp)) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    // Weight 1f gives the title all leftover width, which pushes the mark-all
                    // button to the right edge.
                    Text("Notifications", fontSize = 18.sp, fontWeight = FontWeight.Bold, modifier = Modifier.weight(1f))
                    TextButton(onClick = onMarkAllAsRead, content = NotificationModalContents.markAllReadLabel)
                }
                if (notifications.isEmpty()) {
                    Text(
                        "No notifications",
                        modifier = Modifier.padding(vertical = 24.dp),
                        color = MaterialTheme.colorScheme.onSurfaceVariant
                    )
                } else {
                    // The 420dp height cap keeps a long list scrolling inside the dialog instead
                    // of growing it past the screen.
                    LazyColumn(modifier = Modifier.heightIn(max = 420.dp)) {
                        // Ids serve as item keys, so they must be unique within the list, and rows
                        // keep their identity when earlier entries are cleared. A divider follows
                        // every row, including the last one.
                        items(notifications, key = { it.id }) { notification ->
                            NotificationRow(notification, onMarkAsRead, onClear)
                            HorizontalDivider()
                        }
                    }
                }
                TextButton(onClick = onDismiss, modifier = Modifier.align(Alignment.End)) {
                    Text("Close")
                }
            }
        }
    }
}

@Composable
private fun NotificationRow(
    notification: AppNotification,
    onMarkAsRead: (Long) -> Unit,
    onClear: (Long) -> Unit
) {
    // clickable comes before padding, so the 10dp above and below the text is part of the tap
    // area. The test tags embed the id; for example, id 42 gives notification_42 and
    // notification_clear_42.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable { onMarkAsRead(notification.id) }
            .padding(vertical = 10.dp)
            .testTag("notification_${notification.id}"),
        verticalAlignment = Alignment.Top
    ) {
        // Read entries keep the 8dp dot but paint it transparent, so the titles of read and unread
        // rows start at the same x. The 6dp top padding lowers the dot toward the title's first
        // line.
        Spacer(
            modifier = Modifier
                .padding(top = 6.dp)
                .size(8.dp)
                .background(if (notification.isRead) Color.Transparent else MaterialTheme.colorScheme.error, CircleShape)
        )
        Spacer(Modifier.width(8.dp))
        Column(modifier = Modifier.weight(1f)) {
            Text(
                text = notification.title,
                fontWeight = if (notification.isRead) FontWeight.Normal else FontWeight.Bold,
                fontSize = 14.sp
            )
            Text(notification.message, fontSize = 12.sp, color = MaterialTheme.colorScheme.onSurfaceVariant)
            // timestamp is read as milliseconds since the epoch. It is shown as the day, the short
            // month and a 12-hour time with AM/PM, in the device's locale and time zone.
            Text(
                text = SimpleDateFormat("dd MMM, hh:mm a", Locale.getDefault()).format(Date(notification.timestamp)),
                fontSize = 11.sp,
                color = MaterialTheme.colorScheme.onSurfaceVariant
            )
        }
        // A tap on the cross is consumed by this button, so it clears the entry without also
        // firing the row's mark-as-read click.
        IconButton(
            onClick = { onClear(notification.id) },
            modifier = Modifier.size(28.dp).testTag("notification_clear_${notification.id}"),
            content = NotificationModalContents.deleteIcon
        )
    }
}
