/*
 * Turns a navigation back-stack entry into a TrafficLogoDetailScreen by reading the "group" and
 * "name" string arguments and passing them, with the shared controller, as the group and logo
 * titles.
 */
package com.ralvanix.zhipujiakaotongapp.ui.navigation

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.ralvanix.zhipujiakaotongapp.ui.screens.TrafficLogoDetailScreen

class AppNavTrafficLogoDetailScreen(
    private val navController: NavHostController
) {
    @Composable
    operator fun invoke(scope: AnimatedVisibilityScope, entry: NavBackStackEntry) {
        // A missing arguments bundle or a missing key both become an empty string, so the screen
        // never receives null for either title.
        val group = entry.arguments?.getString("group") ?: ""
        val name = entry.arguments?.getString("name") ?: ""
        TrafficLogoDetailScreen(
            navController = navController,
            groupTitle = group,
            logoTitle = name
        )
    }
}
