/*
 * Builds QuestionScreen from five route arguments: a practice type, a subject integer, and a
 * category type, value and title. The NavHostController is passed along with them.
 */
package com.ralvanix.zhipujiakaotongapp.ui.navigation

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.ralvanix.zhipujiakaotongapp.ui.screens.QuestionScreen

internal class AppNavQuestionScreen(private val navController: NavHostController) :
    @Composable (AnimatedVisibilityScope, NavBackStackEntry) -> Unit {
    @Composable
    override fun invoke(scope: AnimatedVisibilityScope, entry: NavBackStackEntry) {
        // 获取路由参数
        val practiceType = entry.arguments?.getString("practiceType") ?: "order"
        // subjectType gets 1 only when the entry has no arguments Bundle. A Bundle that lacks the
        // key yields 0 from getInt.
        val subjectType = entry.arguments?.getInt("subjectType") ?: 1
        // Each category string falls back to an empty string when its key is absent or the Bundle
        // is null, so QuestionScreen always receives non-null values here.
        val catType = entry.arguments?.getString("catType") ?: ""
        val catValue = entry.arguments?.getString("catValue") ?: ""
        val catTitle = entry.arguments?.getString("catTitle") ?: ""
        
        // 调用真正的 QuestionScreen，并传递路由参数
        QuestionScreen(
            navController = navController,
            practiceType = practiceType,
            subjectType = subjectType,
            catType = catType,
            catValue = catValue,
            catTitle = catTitle
        )
    }
}
