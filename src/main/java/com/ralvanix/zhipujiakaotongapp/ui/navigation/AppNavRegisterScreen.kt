/*
 * Renders RegisterScreen for its destination, passing the NavHostController for that screen's
 * navigation. Nothing is read from the back stack entry, so this route takes no arguments.
 */
package com.ralvanix.zhipujiakaotongapp.ui.navigation

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.ralvanix.zhipujiakaotongapp.ui.screens.RegisterScreen

internal class AppNavRegisterScreen(private val navController: NavHostController) :
    @Composable (AnimatedVisibilityScope, NavBackStackEntry) -> Unit {
    @Composable
    override fun invoke(scope: AnimatedVisibilityScope, it: NavBackStackEntry) {
        RegisterScreen(navController)
    }


}
