/*
 * Renders HomeScreen for a destination, passing it the shared NavHostController. The class
 * implements the composable content function type taken by Navigation Compose's composable()
 * builder, so an instance can serve as a destination's content.
 */
package com.ralvanix.zhipujiakaotongapp.ui.navigation

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.ralvanix.zhipujiakaotongapp.ui.screens.HomeScreen

internal class AppNavHomeScreen(private val navController: NavHostController) :
    @Composable (AnimatedVisibilityScope, NavBackStackEntry) -> Unit {
    @Composable
    override fun invoke(scope: AnimatedVisibilityScope, it: NavBackStackEntry) {
        HomeScreen(navController)
    }

}
