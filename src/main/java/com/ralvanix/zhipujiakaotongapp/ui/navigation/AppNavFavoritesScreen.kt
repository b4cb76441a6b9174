package com.ralvanix.zhipujiakaotongapp.ui.navigation

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.ralvanix.zhipujiakaotongapp.ui.screens.WrongQuestionsScreen

/**
 * Renders the same WrongQuestionsScreen as AppNavWrongQuestionsScreen; reached through favorites,
 * that screen opens on its 收藏 tab.
 */
internal class AppNavFavoritesScreen(private val navController: NavHostController) :
    @Composable (AnimatedVisibilityScope, NavBackStackEntry) -> Unit {
    @Composable
    override fun invoke(scope: AnimatedVisibilityScope, it: NavBackStackEntry) {
        WrongQuestionsScreen(navController)
    }
}
