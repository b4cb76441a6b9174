/*
 * Checks the home page: bottom-bar tab switching, the hero figures that count the bank's state,
 * the cover tabs that swap the body, and the 已读 marks on subject-two pages, which persist across
 * an activity restart.
 */
package com.ralvanix.zhipujiakaotongapp

import androidx.compose.ui.test.assertIsDisplayed
import org.junit.Test

class HomeTest : AppTest() {
    @Test fun bottomBarSwitchesTabs() {
        home()
        tab("题库"); text("理论考试").assertIsDisplayed()
        tab("错题"); text("错题本").assertIsDisplayed()
        tab("我的"); text("我的资料").assertIsDisplayed()
        tab("首页"); text("01 理论刊").assertIsDisplayed()
    }

    // Four figures: 已读, 错题 and 收藏 in the hero, and the 收藏剪报 card.
    @Test fun heroFiguresFollowTheBank() {
        home()
        // On a fresh bank all four figures read 0.
        count("0", 4)
        // The first question expects A, so B counts as read and wrong. Collecting the second
        // question raises 收藏 and the card, and leaving and returning to home makes it read the
        // bank again.
        answerFirst("B")
        dao.setCollect(dao.findBySubjectType(1)[1], true)
        tab("题库"); tab("首页")
        count("1", 4)
    }

    @Test fun coversSwitchTheBodyAndChaptersComeFromTheBank() {
        home()
        text("判断题工坊").assertExists()
        text("第 2 期 · 交通信号").assertExists()
        text("第 3 期 · 驾驶操作要领").assertExists()
        tap("03 道路刊"); text("起步幕").assertIsDisplayed()
        tap("04 安全刊"); text("让行 · 第 1 期 让行规定").assertIsDisplayed()
        tap("02 场地刊"); text("五项目录").assertIsDisplayed()
    }

    @Test fun seenSubjectTwoPageSurvivesRestart() {
        home()
        tap("02 场地刊")
        // On the subject-two cover, 已读 counts once before any page is opened; viewing 侧方停车 adds a
        // second mark.
        count("已读", 1)
        tap("侧方停车")
        back()
        count("已读", 2)
        scenario.close()
        // The same count after a restart shows the seen page is stored, not held in memory.
        launch()
        tap("02 场地刊")
        count("已读", 2)
    }
}
