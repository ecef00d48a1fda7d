/*
 * Draws the app's top bar and drives all its motion from one infinite transition. The three
 * animated values are created here and handed as State objects to SyncIcon and PulseGraphicsLayer,
 * which read them only when they draw. The callbacks go straight to the icon buttons, and the
 * defaults are no-op objects, so the bar can be shown with no handlers.
 */
package com.evralio.pathlabpro.ui.components

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.IconButton
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.evralio.pathlabpro.R
import com.evralio.pathlabpro.ui.theme.emeraldSuccess

/**
 * App bar: drawer menu, title, sync button (its icon spins while isSyncing), notification bell
 * with the unread badge, and a pulsing live dot.
 */
@Composable
fun PathLabTopBar(
    isSyncing: Boolean = false,
    unreadNotificationCount: Int = 0,
    onOpenDrawer: () -> Unit = NoOpOpenDrawer,
    onSyncClick: () -> Unit = NoOpSyncClick,
    onNotificationClick: () -> Unit = NoOpNotificationClick
) {
    // The transition keeps running for as long as the bar is composed, whether or not a sync is in
    // progress.
    val transition = rememberInfiniteTransition(label = "topBar")
    // Linear easing over 1000ms with a restart gives one full turn per second at constant speed.
    // 360 and 0 degrees are the same angle, so the jump back is invisible.
    val syncRotation = transition.animateFloat(
        initialValue = 0f,
        targetValue = 360f,
        animationSpec = infiniteRepeatable(tween(1000, easing = LinearEasing)),
        label = "syncRotation"
    )
    // Scale and alpha share the 1200ms duration and restart together. The ring grows from 1x to
    // 2.2x while fading from 0.6 to fully clear, then snaps back to 1x at 0.6.
    val pulseScale = transition.animateFloat(
        initialValue = 1f,
        targetValue = 2.2f,
        animationSpec = infiniteRepeatable(tween(1200), RepeatMode.Restart),
        label = "pulseScale"
    )
    val pulseAlpha = transition.animateFloat(
        initialValue = 0.6f,
        targetValue = 0f,
        animationSpec = infiniteRepeatable(tween(1200), RepeatMode.Restart),
        label = "pulseAlpha"
    )

    Surface(color = Color.White, shadowElevation = 2.dp) {
        Row(
            modifier = Modifier.fillMaxWidth().statusBarsPadding().padding(horizontal = 4.dp, vertical = 4.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            IconButton(onClick = OpenDrawerClick(onOpenDrawer)) {
                TopAppBarIcons.menuIcon()
            }
            // Weight 1f lets the title fill the space between the menu button and the right-hand
            // group, which keeps that group at the end.
            Text(
                text = stringResource(R.string.app_name),
                fontSize = 18.sp,
                fontWeight = FontWeight.Bold,
                color = Color(0xFF0F172A),
                modifier = Modifier.weight(1f)
            )
            Row(verticalAlignment = Alignment.CenterVertically) {
                IconButton(onClick = onSyncClick) {
                    SyncIcon(isSyncing, syncRotation)()
                }
                IconButton(onClick = onNotificationClick) {
                    NotificationBell(unreadNotificationCount)()
                }
                Box(modifier = Modifier.padding(end = 12.dp, start = 4.dp), contentAlignment = Alignment.Center) {
                    // graphicsLayer scales only the drawing. The 10dp ring is drawn up to 22dp
                    // across but still measures 10dp, so nothing in the row shifts. Reading the
                    // animated values inside the layer block updates the layer without recomposing
                    // the bar.
                    Box(
                        modifier = Modifier
                            .size(10.dp)
                            .graphicsLayer(PulseGraphicsLayer(pulseScale, pulseAlpha))
                            .background(emeraldSuccess, CircleShape)
                    )
                    // This fixed 8dp dot is drawn after the ring, so it sits on top of it, centred
                    // by the parent box. It keeps the indicator visible while the ring fades.
                    Box(modifier = Modifier.size(8.dp).background(emeraldSuccess, CircleShape))
                }
            }
        }
    }
}
