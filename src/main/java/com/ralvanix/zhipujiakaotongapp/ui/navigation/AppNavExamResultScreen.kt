/*
 * Adapts a navigation back stack entry to ExamResultScreen. It reads six integer route arguments
 * from the entry's Bundle and passes them, with the shared NavHostController, to the screen on
 * each recomposition.
 */
package com.ralvanix.zhipujiakaotongapp.ui.navigation

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.ralvanix.zhipujiakaotongapp.ui.screens.ExamResultScreen

internal class AppNavExamResultScreen(private val navController: NavHostController) :
    @Composable (AnimatedVisibilityScope, NavBackStackEntry) -> Unit {
    @Composable
    override fun invoke(scope: AnimatedVisibilityScope, entry: NavBackStackEntry) {
        // 获取路由参数
        val subjectType = entry.arguments?.getInt("subjectType") ?: 1
        // As with subjectType, each ?: fallback applies only when the entry has no arguments
        // Bundle at all. Bundle.getInt returns 0 for an absent key, so a missing subjectType reads
        // as 0, not 1.
        val score = entry.arguments?.getInt("score") ?: 0
        val total = entry.arguments?.getInt("total") ?: 0
        val correct = entry.arguments?.getInt("correct") ?: 0
        val wrong = entry.arguments?.getInt("wrong") ?: 0
        val minutes = entry.arguments?.getInt("minutes") ?: 0
        
        // 调用真正的 ExamResultScreen，并传递路由参数
        ExamResultScreen(
            navController = navController,
            subjectType = subjectType,
            score = score,
            total = total,
            correct = correct,
            wrong = wrong,
            minutes = minutes
        )
    }
}
