/*
 * Turns a navigation back-stack entry into a SecrecyScreen by reading the integer subject type
 * from the entry's arguments and passing it on with the shared navigation controller.
 */
package com.ralvanix.zhipujiakaotongapp.ui.navigation

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.ralvanix.zhipujiakaotongapp.ui.screens.SecrecyScreen

class AppNavSecrecyScreen(
    private val navController: NavHostController
) {
    @Composable
    operator fun invoke(scope: AnimatedVisibilityScope, entry: NavBackStackEntry) {
        // The fallback of 1 applies only when the entry has no arguments bundle at all. If a
        // bundle is present but has no "subjectType" key, getInt returns its default of 0.
        val type = entry.arguments?.getInt("subjectType") ?: 1
        SecrecyScreen(
            navController = navController,
            subjectType = type
        )
    }
}
