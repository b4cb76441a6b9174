/*
 * Renders MineScreen for a destination, passing the NavHostController so that screen can navigate.
 * Nothing is read from the back stack entry, so this route needs no arguments.
 */
package com.ralvanix.zhipujiakaotongapp.ui.navigation

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.ralvanix.zhipujiakaotongapp.ui.screens.MineScreen

internal class AppNavMineScreen(private val navController: NavHostController) :
    @Composable (AnimatedVisibilityScope, NavBackStackEntry) -> Unit {
    @Composable
    override fun invoke(scope: AnimatedVisibilityScope, it: NavBackStackEntry) {
        MineScreen(navController)
    }

}
