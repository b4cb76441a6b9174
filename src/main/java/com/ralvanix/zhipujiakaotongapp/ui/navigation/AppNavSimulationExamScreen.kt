/*
 * Starts SimulationExamScreen for the subject given by the integer subjectType route argument,
 * along with the NavHostController.
 */
package com.ralvanix.zhipujiakaotongapp.ui.navigation

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.ralvanix.zhipujiakaotongapp.ui.screens.SimulationExamScreen

internal class AppNavSimulationExamScreen(private val navController: NavHostController) :
    @Composable (AnimatedVisibilityScope, NavBackStackEntry) -> Unit {
    /**
     * The default of 1 is reached only when the entry carries no arguments Bundle. If the Bundle
     * exists but lacks the key, Bundle.getInt returns 0 instead.
     */
    @Composable
    override fun invoke(scope: AnimatedVisibilityScope, entry: NavBackStackEntry) {
        // 获取 subjectType 参数
        val subjectType = entry.arguments?.getInt("subjectType") ?: 1
        
        // 调用真正的 SimulationExamScreen，并传递 subjectType 参数
        SimulationExamScreen(
            navController = navController,
            subjectType = subjectType
        )
    }
}
