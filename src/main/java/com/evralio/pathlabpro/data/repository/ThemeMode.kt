/*
 * Lists the three theme choices: follow the system, light or dark.
 */
package com.evralio.pathlabpro.data.repository

enum class ThemeMode { SYSTEM, LIGHT, DARK }
