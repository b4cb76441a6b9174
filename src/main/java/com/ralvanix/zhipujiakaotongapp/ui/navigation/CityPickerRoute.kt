/*
 * Maps a back-stack entry to the city picker screen, which receives only the navigation controller
 * held by this route object.
 */
package com.ralvanix.zhipujiakaotongapp.ui.navigation

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.ralvanix.zhipujiakaotongapp.ui.screens.CityPickerScreen

internal class CityPickerRoute(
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
        CityPickerScreen(navController)
    }
}
