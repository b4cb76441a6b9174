/*
 * Checks the onboarding flow. A first start shows onboarding, and finishing or skipping it leads
 * home. A restart then goes straight home, because onboarding stores first_launch as false.
 */
package com.ralvanix.zhipujiakaotongapp

import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.performClick
import org.junit.Test

class StartTest : AppTest() {
    @Test fun firstStartShowsOnboardingThenHomeAndSecondStartGoesHome() {
        text("分科精练").assertIsDisplayed()
        home()
        text("01 理论刊").assertIsDisplayed()
        scenario.close()
        launch()
        // 已读 appears only on home, so seeing it proves the restart skipped onboarding.
        text("已读").assertIsDisplayed()
    }

    @Test fun onboardingIndicatorMovesAndFinishShowsOnLastPageOnly() {
        text("完成，开始备考").assertDoesNotExist()
        // The indicator diamonds are clickable nodes without text. The third one jumps to the last
        // page, where 跳过 is hidden and the finish button appears.
        val diamonds = rule.onAllNodes(hasClickAction() and SemanticsMatcher.keyNotDefined(SemanticsProperties.Text))
        diamonds[2].performClick()
        rule.waitForIdle()
        text("临门模考").assertIsDisplayed()
        text("跳过").assertDoesNotExist()
        tap("完成，开始备考")
        text("已读").assertIsDisplayed()
    }
}
