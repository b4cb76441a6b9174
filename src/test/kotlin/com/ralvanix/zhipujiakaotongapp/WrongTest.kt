/*
 * UI tests for the wrong-answer center, using helpers inherited from AppTest. Each test changes
 * the question bank through on-screen answers and direct dao calls, then checks the counters and
 * lists shown.
 */
package com.ralvanix.zhipujiakaotongapp

import androidx.compose.ui.test.assertIsDisplayed
import org.junit.Test

class WrongTest : AppTest() {
    @Test fun wrongCenterCountsFollowTheBank() {
        home(); tab("错题")
        count("错题 0", 2); count("收藏 0", 2)
        answerFirst("B"); answerFirst("A", subject = 4)
        dao.setCollect(dao.findBySubjectType(4)[2], true)
        // Leaving and re-entering the tab lets the counts be checked after the direct dao change.
        tab("首页"); tab("错题")
        // Only one wrong counter reaches 1, so exactly one of the two answers counts as wrong.
        count("错题 1", 1); count("错题 0", 1); count("收藏 1", 1)
        tap("易错题"); text("没有账号？注册").assertIsDisplayed()
    }

    @Test fun wrongAndCollectedRowsShowAnswersAndCanBeRemoved() {
        answerFirst("B")
        val collected = dao.findBySubjectType(1)[1]
        dao.setCollect(collected, true)
        home(); tab("错题"); tap("错题本")
        text("错题 (1)").assertIsDisplayed()
        text("你的选择：错误").assertIsDisplayed(); text("正确答案：正确").assertIsDisplayed()
        tap("移除")
        text("暂无错题").assertIsDisplayed(); text("错题 (0)").assertIsDisplayed()
        back(); tap("收藏夹")
        text(collected.title).assertIsDisplayed(); text("正确答案：D").assertIsDisplayed()
        tap("取消收藏")
        text("暂无收藏").assertIsDisplayed(); text("收藏 (0)").assertIsDisplayed()
        back()
        // After both removals, each counter is back to zero wherever it is shown.
        count("错题 0", 2); count("收藏 0", 2)
    }
}
