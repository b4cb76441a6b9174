package com.ralvanix.zhipujiakaotongapp

import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.activity.compose.setContent
import androidx.compose.runtime.Composable
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.navigation.NavController
import androidx.navigation.compose.rememberNavController
import androidx.test.core.app.ActivityScenario
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.ralvanix.zhipujiakaotongapp.data.model.PracticeMode
import com.ralvanix.zhipujiakaotongapp.service.TopicService
import com.ralvanix.zhipujiakaotongapp.service.UserService
import org.junit.After
import org.junit.Before
import org.junit.Rule
import org.junit.runner.RunWith
import org.robolectric.shadows.ShadowToast

/** What every test repeats: start MainActivity, reach home, log in, find, tap and type. */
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

    /**
     * Closes the activity while the main looper still runs. Compose's main dispatcher is shared by every test;
     * left open, it can keep a dispatch that Robolectric's looper reset drops, and it then never runs again.
     */
    @After fun close() = scenario.close()

    /** The node with that text, waited for a while: some screens load the bank off the main thread. */
    fun text(s: String, substring: Boolean = false): SemanticsNodeInteraction {
        runCatching { rule.waitUntil(2000) { rule.onAllNodesWithText(s, substring).fetchSemanticsNodes().isNotEmpty() } }
        return rule.onNodeWithText(s, substring)
    }

    fun count(s: String, n: Int) {
        runCatching { rule.waitUntil(2000) { rule.onAllNodesWithText(s).fetchSemanticsNodes().size == n } }
        rule.onAllNodesWithText(s).assertCountEquals(n)
    }

    /** Taps what can be tapped with that text (a page title may say the same as its button). */
    fun tap(s: String, substring: Boolean = false) {
        text(s, substring)
        rule.onNode(hasText(s, substring) and hasClickAction()).apply { runCatching { performScrollTo() } }.performClick()
        rule.waitForIdle()
    }

    /** A tab of the bottom bar (the hub shows 错题 too). */
    fun tab(name: String) {
        rule.onNode(hasText(name) and SemanticsMatcher.expectValue(SemanticsProperties.Role, Role.Tab)).performClick()
        rule.waitForIdle()
    }

    fun type(field: String, value: String) = text(field).performTextInput(value)

    fun back() = tap("‹")

    fun toast(): String? = ShadowToast.getTextOfLatestToast()

    fun home() = tap("跳过")

    fun login(phone: String = "13800000000") {
        UserService.register(phone, "123456")
    }

    val dao get() = TopicService.topicDao

    /** Answers the first question of the subject (a judge question, answer A) with [answer]. */
    fun answerFirst(answer: String, subject: Int = 1) = dao.findBySubjectType(subject).first().let { dao.saveAnswer(it, PracticeMode.ORDER, answer); it }

    /** The WebView that the current page shows. */
    fun webView(): WebView {
        var found: WebView? = null
        fun walk(v: View) { if (v is WebView) found = v else if (v is ViewGroup) (0 until v.childCount).forEach { walk(v.getChildAt(it)) } }
        scenario.onActivity { walk(it.window.decorView) }
        return found!!
    }

    /** Shows one screen inside MainActivity, for branches that no route of the app reaches. */
    fun show(content: @Composable (NavController) -> Unit) {
        scenario.onActivity { it.setContent { content(rememberNavController()) } }
        rule.waitForIdle()
    }
}
