/*
 * Reads the chapter name and subject from the route entry and opens ChapterQuestionsScreen with
 * them.
 */
package com.ralvanix.zhipujiakaotongapp.ui.navigation

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.ralvanix.zhipujiakaotongapp.ui.screens.ChapterQuestionsScreen
import java.net.URLDecoder

class AppNavChapterQuestionsScreen(
    private val navController: NavHostController
) {
    @Composable
    operator fun invoke(scope: AnimatedVisibilityScope, entry: NavBackStackEntry) {
        // Decodes percent-escapes and '+', so "Chapter%201" becomes "Chapter 1". A missing
        // argument decodes to "", and a malformed escape throws.
        val chapterDecoded = URLDecoder.decode(entry.arguments?.getString("chapter") ?: "", "UTF-8")
        // getInt gives 0 when the key is missing from a present bundle; the 1 is used only when
        // there is no bundle at all.
        val type = entry.arguments?.getInt("subjectType") ?: 1
        ChapterQuestionsScreen(
            navController = navController,
            subjectType = type,
            chapter = chapterDecoded
        )
    }
}
