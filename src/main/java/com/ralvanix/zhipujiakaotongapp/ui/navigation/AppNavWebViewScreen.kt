/*
 * Adapts a navigation back-stack entry into the web view screen, handing it the shared nav
 * controller plus the entry's url and title arguments.
 */
package com.ralvanix.zhipujiakaotongapp.ui.navigation

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.ralvanix.zhipujiakaotongapp.ui.screens.WebViewScreen

class AppNavWebViewScreen(
    private val navController: NavHostController
) {
    @Composable
    operator fun invoke(scope: AnimatedVisibilityScope, entry: NavBackStackEntry) {
        // Either argument arrives as null when the entry carries no arguments or lacks that key.
        WebViewScreen(
            navController = navController,
            urlArg = entry.arguments?.getString("url"),
            titleArg = entry.arguments?.getString("title")
        )
    }
}
