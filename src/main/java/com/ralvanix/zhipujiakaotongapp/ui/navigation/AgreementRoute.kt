/*
 * Renders the agreement screen for a back-stack entry, forwarding its url and title arguments
 * along with the navigation controller.
 */
package com.ralvanix.zhipujiakaotongapp.ui.navigation

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.ralvanix.zhipujiakaotongapp.ui.screens.AgreementScreen

internal class AgreementRoute(
    private val navController: NavHostController
) {
    @Composable
    operator fun invoke(
        scope: AnimatedVisibilityScope,
        entry: NavBackStackEntry
    ) {
        // Null when the entry has no arguments or no such key; nulls reach the screen unchanged.
        val urlArg = entry.arguments?.getString("url")
        val titleArg = entry.arguments?.getString("title")
        AgreementScreen(
            navController,
            urlArg,
            titleArg
        )
    }
}
