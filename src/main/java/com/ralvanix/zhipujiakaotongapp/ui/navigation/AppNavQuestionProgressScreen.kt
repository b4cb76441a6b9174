/*
 * Reads the practice type, subject and current question index from the back stack entry. It
 * forwards them with the NavHostController to QuestionProgressScreen.
 */
package com.ralvanix.zhipujiakaotongapp.ui.navigation

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.ralvanix.zhipujiakaotongapp.ui.screens.QuestionProgressScreen

internal class AppNavQuestionProgressScreen(private val navController: NavHostController) :
    @Composable (AnimatedVisibilityScope, NavBackStackEntry) -> Unit {
    @Composable
    override fun invoke(scope: AnimatedVisibilityScope, entry: NavBackStackEntry) {
        // A missing practiceType key yields null from getString, so "order" applies. The Int
        // defaults below apply only when the whole arguments Bundle is null, since getInt returns
        // 0 for a missing key.
        val practiceType = entry.arguments?.getString("practiceType") ?: "order"
        val subjectType = entry.arguments?.getInt("subjectType") ?: 1
        val currentIndex = entry.arguments?.getInt("currentIndex") ?: 0
        
        // 调用真正的 QuestionProgressScreen，并传递路由参数
        QuestionProgressScreen(
            navController = navController,
            practiceType = practiceType,
            subjectType = subjectType,
            currentIndex = currentIndex
        )
    }
}
