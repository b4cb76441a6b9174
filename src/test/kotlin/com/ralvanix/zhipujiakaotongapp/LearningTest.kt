/*
 * Exercises the learning pages: traffic-sign groups, their sign details and not-found cases, the
 * mnemonics scroll, and the WebView lesson pages. The WebView is located through the activity's
 * view tree. Robolectric shadows supply its last loaded URL and its JavaScript interface.
 */
package com.ralvanix.zhipujiakaotongapp

import android.content.pm.ActivityInfo
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.performScrollTo
import com.ralvanix.zhipujiakaotongapp.ui.screens.MoorJsCallback
import com.ralvanix.zhipujiakaotongapp.ui.screens.TrafficLogoDetailScreen
import com.ralvanix.zhipujiakaotongapp.ui.screens.TrafficLogoListScreen
import com.ralvanix.zhipujiakaotongapp.ui.screens.WebViewScreen
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class LearningTest : AppTest() {
    @Test fun signGroupToSignToMeaning() {
        home(); tab("题库"); tap("交通标志")
        // Four groups each list 3 signs.
        count("3 个", 4)
        tap("禁令标志"); tap("禁止掉头")
        text("禁止机动车在此掉头。").assertIsDisplayed()
    }

    @Test fun unknownGroupAndSignSaySo() {
        // show renders a screen directly, so it can take argument values that no in-app tap
        // produces.
        show { TrafficLogoListScreen(it, "不存在") }
        text("没有找到该分类的标志").assertIsDisplayed()
        // A real sign under the wrong group is not found, so lookup depends on both the group and
        // the name.
        show { TrafficLogoDetailScreen(it, "警告标志", "禁止掉头") }
        text("没有找到该标志").assertIsDisplayed()
    }

    @Test fun mnemonicsScrollBackToTop() {
        home(); tab("题库"); tap("速记口诀")
        text("记分口诀").assertIsDisplayed()
        text("高速口诀").performScrollTo()
        tap("回到顶部")
        text("记分口诀").assertIsDisplayed()
    }

    @Test fun subjectTwoPageLoadsItsUrlAndClosesThroughTheCallback() {
        home(); tab("题库"); tap("科目二"); tap("侧方停车")
        text("侧方停车").assertIsDisplayed()
        val web = webView()
        // 侧方停车 is second in the subject-two list, so its URL ends in /2.
        assertEquals("https://docs.example/lesson/subject2/2", shadowOf(web).lastLoadedUrl)
        assertTrue(web.settings.javaScriptEnabled)
        // Landscape is forced first so the test can confirm that the close callback restores
        // portrait.
        scenario.onActivity { it.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE }
        (shadowOf(web).getJavascriptInterface("moorJsCallback") as MoorJsCallback).onCloseEvent()
        rule.waitForIdle()
        text("倒车入库").assertIsDisplayed()
        scenario.onActivity { assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, it.requestedOrientation) }
    }

    @Test fun subjectThreeStepOpensTheLessonPage() {
        home(); tab("题库"); tap("科目三"); tap("3. 直线行驶")
        text("直线行驶").assertIsDisplayed()
        // Every subject-three step opens the same lesson URL.
        assertEquals("https://docs.example/lesson/subject3", shadowOf(webView()).lastLoadedUrl)
    }

    @Test fun missingUrlSaysSo() {
        show { WebViewScreen(it, null, "空页") }
        text("页面地址缺失，无法打开").assertIsDisplayed()
    }
}
