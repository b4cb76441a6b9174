/*
 * Maps a back-stack entry to the category practice screen, passing only the navigation controller
 * and a constant.
 */
package com.ralvanix.zhipujiakaotongapp.ui.navigation

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.ralvanix.zhipujiakaotongapp.ui.screens.CategoryPracticeScreen

internal class CategoryPracticeRoute(
    private val navController: NavHostController
) {
    @Composable
    operator fun invoke(
        scope: AnimatedVisibilityScope,
        entry: NavBackStackEntry
    ) {
        // The second argument is always 1; nothing in the entry changes it.
        CategoryPracticeScreen(navController, 1)
    }
}
