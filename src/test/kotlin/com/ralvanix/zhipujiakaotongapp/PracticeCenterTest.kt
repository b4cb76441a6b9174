/*
 * Walks every card of the 题库 tab to confirm it opens its page. Guarded cards open the login page
 * until login() creates an account, which leaves the user logged in. It also checks the logged-out
 * items of the 我的 tab.
 */
package com.ralvanix.zhipujiakaotongapp

import androidx.compose.ui.test.assertIsDisplayed
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class PracticeCenterTest : AppTest() {
    /**
     * Each visit goes back afterwards, so the next card is tapped from the 题库 tab again.
     */
    private fun reaches(card: String, shown: String) {
        tap(card)
        text(shown).assertIsDisplayed()
        back()
    }

    @Test fun eachCardReachesItsPageAndGuardedOnesAskForLogin() {
        home()
        tab("题库")
        listOf("顺序练习" to "科目一练习", "精选500题" to "开始练习", "考前密卷" to "开始练习", "科四题库" to "科目四练习",
            "分类练习" to "按题型", "交通标志" to "警告标志", "速记口诀" to "回到顶部", "科目二" to "倒车入库", "科目三" to "1. 上车准备",
            "模拟考试" to "没有账号？注册", "科四模拟" to "没有账号？注册", "易错题" to "没有账号？注册").forEach { (card, shown) -> reaches(card, shown) }
        login()
        listOf("模拟考试" to "交卷", "科四模拟" to "交卷", "易错题" to "答题卡").forEach { (card, shown) -> reaches(card, shown) }
    }

    @Test fun mineTabLoggedOut() {
        home()
        tab("我的")
        tap("未登录"); text("没有账号？注册").assertIsDisplayed(); back()
        tap("版本更新"); assertEquals("当前已是最新版本", toast())
        // Clearing the cache sets the shown size to 0MB.
        tap("清除缓存"); text("0MB").assertIsDisplayed()
        tap("用户协议")
        text("用户协议").assertIsDisplayed()
        assertEquals("https://docs.example/agreement/YOUR_APP_ID/user", shadowOf(webView()).lastLoadedUrl)
    }
}
