/*
 * Covers practice through the UI and the selection and judging rules through TopicService and the
 * DAO directly. The UI part checks answering, feedback, collecting, the answer sheet and
 * restarting a round. The direct part checks how each practice type picks topics, how answers are
 * judged, and how they are stored per mode.
 */
package com.ralvanix.zhipujiakaotongapp

import androidx.compose.ui.test.assertIsDisplayed
import com.ralvanix.zhipujiakaotongapp.data.model.PracticeMode
import com.ralvanix.zhipujiakaotongapp.service.TopicService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class QuestionTest : AppTest() {
    private fun openPractice(row: String, subjectCard: String = "顺序练习") {
        home(); tab("题库"); tap(subjectCard); tap(row)
    }

    @Test fun orderPracticeAnswersCollectsUsesTheSheetAndFinishes() {
        openPractice("顺序练习")
        text("1 / 12").assertIsDisplayed()
        // The first subject-one question is a judge question with answer A, so 正确 is right.
        tap("A. 正确"); text("回答正确").assertIsDisplayed()
        tap("☆"); text("★").assertIsDisplayed()
        // The second question expects D, so A is judged wrong and the correct option is shown.
        tap("下一题"); tap("A. 3分")
        text("回答错误").assertIsDisplayed(); text("正确答案：D").assertIsDisplayed()
        tap("答题卡"); tap("12")
        text("12 / 12").assertIsDisplayed()
        tap("交卷")
        text("共 12 题").assertIsDisplayed(); text("答对 1 题").assertIsDisplayed(); text("答错 1 题").assertIsDisplayed()
        // 1 correct out of 12 is 8.3%, shown as 8%.
        text("正确率 8%").assertIsDisplayed()
        assertEquals(1, dao.findBySubjectType(1).first().isCollect)
        // Restarting clears ORDER answers, so neither the earlier feedback nor the stored answer
        // remains.
        tap("再练一次")
        text("1 / 12").assertIsDisplayed(); text("回答正确").assertDoesNotExist()
        assertEquals("", dao.findBySubjectType(1)[1].getAnswer(PracticeMode.ORDER))
    }

    @Test fun multiQuestionNeedsAChoiceBeforeConfirm() {
        openPractice("多选题")
        text("1 / 2").assertIsDisplayed()
        // Confirming with nothing selected toasts instead of judging.
        tap("确认"); assertEquals("请先选择答案", toast())
        tap("A. 前车正在左转弯"); tap("B. 前车正在掉头")
        tap("确认"); text("回答错误").assertIsDisplayed()
    }

    @Test fun practicePageChaptersCategoriesAndCuratedSets() {
        openPractice("交通信号")
        text("交通信号").assertIsDisplayed(); text("1 / 4").assertIsDisplayed()
        back(); back(); tap("分类练习"); tap("单选题")
        text("1 / 5").assertIsDisplayed(); back(); back()
        tap("考前密卷"); text("共 4 题").assertIsDisplayed(); tap("开始练习")
        text("考前密卷").assertIsDisplayed(); text("1 / 4").assertIsDisplayed(); back(); back()
        tap("精选500题"); text("共 5 题").assertIsDisplayed()
    }

    @Test fun practiceWithNoQuestionsSaysSo() {
        login()
        // With every subject-one question answered, 未做 has nothing left and shows the empty
        // message.
        dao.findBySubjectType(1).forEach { dao.saveAnswer(it, PracticeMode.ORDER, it.answer) }
        home(); tap("未做")
        text("暂无题目，换个练习试试").assertIsDisplayed()
    }

    @Test fun practiceTypesSelectTheirTopics() {
        val bank = dao.findBySubjectType(4)
        fun ids(type: String, catType: String = "", catValue: String = "") = TopicService.practiceTopics(type, 4, catType, catValue).map { it.id }
        assertEquals(bank.map { it.id }, ids("order"))
        // judge, single and multi each select topics of exactly one topicType: 1, 2 and 3
        // respectively.
        assertEquals(listOf(1, 2, 3), listOf("judge", "single", "multi").map { t -> ids(t).map { id -> bank.first { it.id == id }.topicType }.distinct().single() })
        assertEquals(bank.filter { it.hasPic }.map { it.id }, ids("image"))
        assertEquals(12, ids("case20").size)
        // Chapter practice and category practice by chapter pick the same topics.
        assertEquals(ids("chapter", "", "让行规定"), ids("category", "chapter", "让行规定"))
        assertEquals(3, ids("chapter", "", "让行规定").size)
        assertEquals(ids("judge"), ids("category", "type", "1"))
        // Two daily draws match within a run, and the draw holds 10 distinct topics.
        assertEquals(ids("daily"), ids("daily"))
        assertEquals(10, ids("daily").toSet().size)
        dao.saveAnswer(bank[0], PracticeMode.ORDER, "B")
        // One answered question of the 12 leaves 11 undone.
        assertFalse(bank[0].id in ids("undone"))
        assertEquals(11, ids("undone").size)
    }

    @Test fun answersAreJudgedAndStored() {
        val bank = dao.findBySubjectType(1)
        val judge = bank.first { it.topicType == 1 }
        val single = bank.first { it.topicType == 2 }
        val multi = bank.first { it.answer == "ABC" }
        assertTrue(judge.isCorrectAnswer(judge.answer)); assertFalse(judge.isCorrectAnswer(if (judge.answer == "A") "B" else "A"))
        assertTrue(single.isCorrectAnswer(single.answer)); assertFalse(single.isCorrectAnswer("AB"))
        // Multi-choice answers are judged regardless of order. A subset or a superset of the right
        // letters is wrong.
        assertTrue(multi.isCorrectAnswer("CBA")); assertFalse(multi.isCorrectAnswer("AB")); assertFalse(multi.isCorrectAnswer("ABCD"))
        dao.saveAnswer(multi, PracticeMode.ORDER, "AB")
        val stored = dao.findBySubjectType(1).first { it.id == multi.id }
        // An ORDER answer does not fill the EXAM slot.
        assertEquals("AB", stored.getAnswer(PracticeMode.ORDER)); assertEquals("", stored.getAnswer(PracticeMode.EXAM))
    }
}
