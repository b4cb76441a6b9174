/*
 * Turns a navigation back-stack entry into a TrafficLogoListScreen by reading the "group" string
 * argument and passing it, with the shared controller, as the group title.
 */
package com.ralvanix.zhipujiakaotongapp.ui.navigation

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.ralvanix.zhipujiakaotongapp.ui.screens.TrafficLogoListScreen

class AppNavTrafficLogoListScreen(
    private val navController: NavHostController
) {
    @Composable
    operator fun invoke(scope: AnimatedVisibilityScope, entry: NavBackStackEntry) {
        // A missing arguments bundle or a missing "group" key both become an empty string, so the
        // screen never receives a null title.
        val group = entry.arguments?.getString("group") ?: ""
        TrafficLogoListScreen(
            navController = navController,
            groupTitle = group
        )
    }
}
