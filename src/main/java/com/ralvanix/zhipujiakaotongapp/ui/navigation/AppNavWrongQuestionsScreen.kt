/*
 * Renders WrongQuestionsScreen with the NavHostController and reads no route arguments.
 * AppNavFavoritesScreen renders this same composable, so both destinations show one screen.
 */
package com.ralvanix.zhipujiakaotongapp.ui.navigation

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.ralvanix.zhipujiakaotongapp.ui.screens.WrongQuestionsScreen

internal class AppNavWrongQuestionsScreen(private val navController: NavHostController) :
    @Composable (AnimatedVisibilityScope, NavBackStackEntry) -> Unit {
    @Composable
    override fun invoke(scope: AnimatedVisibilityScope, it: NavBackStackEntry) {
        WrongQuestionsScreen(navController)
    }
}
