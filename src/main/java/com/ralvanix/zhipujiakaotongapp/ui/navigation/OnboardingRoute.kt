/*
 * Maps a back-stack entry to the onboarding screen, passing along only the navigation controller
 * given at construction.
 */
package com.ralvanix.zhipujiakaotongapp.ui.navigation

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.ralvanix.zhipujiakaotongapp.ui.screens.OnboardingScreen

internal class OnboardingRoute(
    private val navController: NavHostController
) {
    @Composable
    operator fun invoke(
        scope: AnimatedVisibilityScope,
        entry: NavBackStackEntry
    ) {
        // The screen gets the same controller instance on every recomposition.
        OnboardingScreen(navController)
    }
}
