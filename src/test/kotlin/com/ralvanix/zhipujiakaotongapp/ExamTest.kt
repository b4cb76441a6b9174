/*
 * Covers the mock exam: answering and handing in, scoring, the pass line, the timeout, and the
 * study records each round leaves. Expected scores are recomputed from the EXAM-mode answers
 * stored in the DAO, not hard-coded.
 */
package com.ralvanix.zhipujiakaotongapp

import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.onAllNodesWithText
import com.ralvanix.zhipujiakaotongapp.data.model.PracticeMode
import com.ralvanix.zhipujiakaotongapp.ui.screens.ExamResultScreen
import org.junit.Assert.assertTrue
import org.junit.Test

class ExamTest : AppTest() {
    @Test fun handedInPaperIsScoredAndRecorded() {
        login(); home(); tab("题库"); tap("模拟考试")
        text("45:00").assertIsDisplayed()
        // Multi-choice questions need 确认 after a choice, so it is tapped only when that button is
        // present.
        repeat(3) {
            tap("A. ", substring = true)
            if (rule.onAllNodesWithText("确认").fetchSemanticsNodes().isNotEmpty()) tap("确认")
            tap("下一题")
        }
        tap("交卷")
        // The paper has 12 questions; 3 answered leaves 9.
        text("还有 9 题未答，确定交卷吗？").assertIsDisplayed()
        tap("确定")
        val bank = dao.findBySubjectType(1)
        // Exam answers are stored under EXAM mode, separate from practice, so ORDER answers must
        // stay empty.
        val correct = bank.count { it.getAnswer(PracticeMode.EXAM).let { a -> a.isNotEmpty() && it.isCorrectAnswer(a) } }
        assertTrue(bank.all { it.getAnswer(PracticeMode.ORDER).isEmpty() })
        // The score uses integer division. For example, 2 correct gives 2 × 100 / 12 = 16 分, and
        // anything below 90 is 不合格.
        text("${correct * 100 / 12} 分").assertIsDisplayed()
        text("不合格").assertIsDisplayed(); text("答对 $correct 题").assertIsDisplayed()
        back()
        tab("错题"); tap("学习记录")
        text("模拟考试 · 科目一").assertIsDisplayed(); text("${correct * 100 / 12} 分 · 答对 $correct / 12").assertIsDisplayed()
    }

    @Test fun timeRunningOutHandsInAndPracticeRoundLeavesARecord() {
        login(); home(); tab("题库"); tap("科四模拟")
        // Moving the test clock past 30 minutes makes the 科四 exam hand itself in with nothing
        // answered, scoring 0 of 12.
        rule.mainClock.advanceTimeBy(30 * 60 * 1000L + 2000)
        text("0 分").assertIsDisplayed(); text("共 12 题").assertIsDisplayed()
        // Handing in a practice round from the answer sheet also records a study record: 3
        // questions, none answered.
        back(); tap("科四题库"); tap("多选题"); tap("答题卡"); tap("3"); tap("交卷")
        back(); back(); back(); tab("错题"); tap("学习记录")
        text("多选题 · 科目四").assertIsDisplayed(); text("模拟考试 · 科目四").assertIsDisplayed()
        text("共 3 题 · 答对 0 · 答错 0").assertIsDisplayed()
    }

    /**
     * The two results sit on either side of the pass line: 90 shows 合格 and 89 shows 不合格.
     */
    @Test fun ninetyPassesAndEightyNineFails() {
        show { ExamResultScreen(it, 1, 90, 100, 90, 10, 30) }
        text("合格").assertIsDisplayed()
        show { ExamResultScreen(it, 1, 89, 100, 89, 11, 30) }
        text("不合格").assertIsDisplayed()
    }

    @Test fun noRecordsSaysSo() {
        home(); tab("错题"); tap("学习记录")
        text("暂无学习记录，去练几题吧").assertIsDisplayed()
    }
}
