/*
 * Opens PracticeScreen for the subject carried in the integer subjectType route argument, together
 * with the NavHostController. Subject 1 is used only when the entry has no arguments Bundle; if a
 * Bundle exists without that key, Bundle.getInt returns 0 instead.
 */
package com.ralvanix.zhipujiakaotongapp.ui.navigation

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.ralvanix.zhipujiakaotongapp.ui.screens.PracticeScreen

internal class AppNavPracticeScreen(private val navController: NavHostController) :
    @Composable (AnimatedVisibilityScope, NavBackStackEntry) -> Unit {
    @Composable
    override fun invoke(scope: AnimatedVisibilityScope, entry: NavBackStackEntry) {
        // 获取 subjectType 参数
        val subjectType = entry.arguments?.getInt("subjectType") ?: 1
        
        // 调用真正的 PracticeScreen，并传递 subjectType 参数
        PracticeScreen(
            navController = navController,
            subjectType = subjectType
        )
    }

}
