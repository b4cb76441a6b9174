/*
 * Maps a back-stack entry to the subject-two screen, passing only the navigation controller this
 * route object holds.
 */
package com.ralvanix.zhipujiakaotongapp.ui.navigation

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.ralvanix.zhipujiakaotongapp.ui.screens.SubjectTwoScreen

internal class SubjectTwoRoute(
    private val navController: NavHostController
) {
    /**
     * Being an operator invoke, an instance can be called directly as route(scope, entry).
     */
    @Composable
    operator fun invoke(
        scope: AnimatedVisibilityScope,
        entry: NavBackStackEntry
    ) {
        SubjectTwoScreen(navController)
    }
}
