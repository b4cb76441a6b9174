/*
 * Maps a back-stack entry to the login screen, supplying only the navigation controller given at
 * construction.
 */
package com.ralvanix.zhipujiakaotongapp.ui.navigation

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.ralvanix.zhipujiakaotongapp.ui.screens.LoginScreen

internal class LoginRoute(
    private val navController: NavHostController
) {
    /**
     * The operator form lets callers write route(scope, entry) directly.
     */
    @Composable
    operator fun invoke(
        scope: AnimatedVisibilityScope,
        entry: NavBackStackEntry
    ) {
        LoginScreen(navController)
    }
}
