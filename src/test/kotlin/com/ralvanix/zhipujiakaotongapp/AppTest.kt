package com.ralvanix.zhipujiakaotongapp

import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.test.core.app.ActivityScenario
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.ralvanix.zhipujiakaotongapp.service.UserService
import org.junit.Before
import org.junit.Rule
import org.junit.runner.RunWith

/** What every test repeats: start MainActivity, reach home, log in, find and tap texts. */
@RunWith(AndroidJUnit4::class)
abstract class AppTest {
    @get:Rule val rule = createEmptyComposeRule()
    lateinit var scenario: ActivityScenario<MainActivity>

    /** Starts MainActivity and lets the splash pass (the test clock runs no delay by itself). */
    @Before fun launch() {
        scenario = ActivityScenario.launch(MainActivity::class.java)
        rule.mainClock.advanceTimeBy(2000)
        rule.waitForIdle()
    }

    fun text(s: String, substring: Boolean = false): SemanticsNodeInteraction = rule.onNodeWithText(s, substring)

    fun tap(s: String, substring: Boolean = false) {
        text(s, substring).apply { runCatching { performScrollTo() } }.performClick()
        rule.waitForIdle()
    }

    fun home() = tap("跳过")

    fun login(phone: String = "13800000000") {
        UserService.register(phone, "123456")
    }
}
