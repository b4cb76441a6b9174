/*
 * Maps a back-stack entry to the subject-three screen, passing only the navigation controller this
 * route object holds.
 */
package com.ralvanix.zhipujiakaotongapp.ui.navigation

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.ralvanix.zhipujiakaotongapp.ui.screens.SubjectThreeScreen

internal class SubjectThreeRoute(
    private val navController: NavHostController
) {
    @Composable
    operator fun invoke(
        scope: AnimatedVisibilityScope,
        entry: NavBackStackEntry
    ) {
        // The screen gets the same controller instance on every recomposition.
        SubjectThreeScreen(navController)
    }
}
