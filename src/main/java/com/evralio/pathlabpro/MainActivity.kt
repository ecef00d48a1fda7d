/*
 * Shows the app's Compose screens by drawing the navigation graph inside a theme whose mode comes
 * from the settings repository and changes whenever those settings change.
 */
package com.evralio.pathlabpro

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.navigation.compose.rememberNavController
import com.evralio.pathlabpro.ui.navigation.PathLabNavGraph
import com.evralio.pathlabpro.ui.theme.PathLabTheme

class MainActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The cast only succeeds when the manifest names PathLabApp as the application class.
        val app = application as PathLabApp
        setContent {
            val settings by app.settingsRepository.settingsState.collectAsState()
            PathLabTheme(themeMode = settings.themeMode) {
                PathLabNavGraph(navController = rememberNavController(), app = app)
            }
        }
    }
}
