/*
 * Shows StudyRecordsScreen for this destination and gives it the controller passed in at
 * construction, so the screen can navigate; the back-stack entry's arguments are not read.
 */
package com.ralvanix.zhipujiakaotongapp.ui.navigation

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.ralvanix.zhipujiakaotongapp.ui.screens.StudyRecordsScreen

class AppNavStudyRecordsScreen(
    private val navController: NavHostController
) {
    @Composable
    operator fun invoke(scope: AnimatedVisibilityScope, it: NavBackStackEntry) {
        StudyRecordsScreen(navController)
    }
}
