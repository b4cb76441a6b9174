/*
 * Unpacks a practice session's outcome from the back stack entry's route arguments (one practice
 * type string and five integers). It forwards them, with the NavHostController, to
 * PracticeResultScreen.
 */
package com.ralvanix.zhipujiakaotongapp.ui.navigation

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.ralvanix.zhipujiakaotongapp.ui.screens.PracticeResultScreen

internal class AppNavPracticeResultScreen(private val navController: NavHostController) :
    @Composable (AnimatedVisibilityScope, NavBackStackEntry) -> Unit {
    @Composable
    override fun invoke(scope: AnimatedVisibilityScope, entry: NavBackStackEntry) {
        // 获取路由参数
        val practiceType = entry.arguments?.getString("practiceType") ?: "order"
        // getString returns null for a missing key, so "order" covers an absent practiceType. The
        // Int defaults here take effect only when the entry has no arguments Bundle; with a Bundle
        // present, getInt gives 0 for a missing key.
        val subjectType = entry.arguments?.getInt("subjectType") ?: 1
        val total = entry.arguments?.getInt("total") ?: 0
        val correct = entry.arguments?.getInt("correct") ?: 0
        val wrong = entry.arguments?.getInt("wrong") ?: 0
        val time = entry.arguments?.getInt("time") ?: 0
        
        // 调用真正的 PracticeResultScreen，并传递路由参数
        PracticeResultScreen(
            navController = navController,
            practiceType = practiceType,
            subjectType = subjectType,
            total = total,
            correct = correct,
            wrong = wrong,
            time = time
        )
    }
}
