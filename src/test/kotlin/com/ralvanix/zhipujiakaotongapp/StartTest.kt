package com.ralvanix.zhipujiakaotongapp

import androidx.compose.ui.test.assertIsDisplayed
import org.junit.Test

class StartTest : AppTest() {
    @Test fun firstStartShowsOnboardingThenHomeAndSecondStartGoesHome() {
        text("分科精练").assertIsDisplayed()
        home()
        text("第 ", substring = true).assertIsDisplayed()
        scenario.close()
        launch()
        text("已读").assertIsDisplayed()
    }
}
