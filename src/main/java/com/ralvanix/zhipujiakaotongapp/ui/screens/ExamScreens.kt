/*
 * Runs a timed mock exam for 科目一 or 科目四, shows its result and lists saved study records.
 * SimulationExamScreen draws a random paper, wipes that paper's EXAM-mode answers and counts down.
 * When time runs out or the user confirms 交卷, it scores the paper, writes a record through
 * addRecord and replaces itself with the result route, which carries the score, counts and minutes
 * as path segments. ExamResultScreen only displays those values; its retake button replaces it
 * with a fresh exam. StudyRecordsScreen lists the records that addRecord stored.
 */
package com.ralvanix.zhipujiakaotongapp.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController
import com.ralvanix.zhipujiakaotongapp.data.model.PracticeMode
import com.ralvanix.zhipujiakaotongapp.service.TopicService
import com.ralvanix.zhipujiakaotongapp.ui.theme.pageBackground
import com.ralvanix.zhipujiakaotongapp.ui.theme.primary
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.delay

/**
 * Score is a truncated percentage. With 100 questions, 90 right passes. With 50 questions, 45
 * right gives 90 and passes, while 44 right gives 88 and fails.
 */
internal fun examPassed(score: Int) = score >= 90

@Composable
fun SimulationExamScreen(navController: NavController, subjectType: Int) {
    // subjectType 4 gets 50 questions in 30 minutes; every other value gets 100 questions in 45
    // minutes.
    val (size, minutes) = if (subjectType == 4) 50 to 30 else 100 to 45
    // A new paper clears the last exam's answers of its questions; practice answers stay as they are.
    val ids = rememberSaveable {
        // If the bank holds fewer questions than size, take() returns them all and the paper is
        // shorter.
        val paper = TopicService.topicDao.findBySubjectType(subjectType).shuffled().take(size)
        paper.forEach { TopicService.topicDao.clearAnswer(it, PracticeMode.EXAM) }
        // Only ids are saved, as an ArrayList so the saver can store them, and the same paper
        // survives recreation; topics are re-read from the bank by id.
        ArrayList(paper.map { it.id })
    }
    // Plain remember: after recreation the topics are re-read for the saved ids, so no new paper
    // is drawn.
    val topics = remember { topicsByIds(subjectType, ids) }
    var index by rememberSaveable { mutableIntStateOf(0) }
    // Seconds left are saved, so the countdown resumes instead of restarting after recreation.
    var left by rememberSaveable { mutableIntStateOf(minutes * 60) }
    // Answers live in the dao, not in Compose state; bumping this after each save and reading it
    // through version.let makes the question and the unanswered count redraw.
    var version by remember { mutableIntStateOf(0) }
    var confirm by remember { mutableStateOf(false) }
    fun submit() {
        // Only a non-empty answer that isCorrectAnswer accepts is counted; blanks count as neither
        // right nor wrong.
        val correct = topics.count { it.getAnswer(PracticeMode.EXAM).let { a -> a.isNotEmpty() && it.isCorrectAnswer(a) } }
        // Integer division truncates, so 47 of 50 gives 94. An empty paper scores 0 rather than
        // dividing by zero.
        val score = if (topics.isEmpty()) 0 else correct * 100 / topics.size
        TopicService.topicDao.addRecord("模拟考试", subjectType, "$score 分 · 答对 $correct / ${topics.size}")
        // Minutes used are rounded up. For example, 2700 − 2630 = 70 seconds gives (70 + 59) / 60
        // = 2. A run that hits zero reports the full time.
        val used = (minutes * 60 - left + 59) / 60
        navController.navigate("exam_result/$subjectType/$score/${topics.size}/$correct/${topics.size - correct}/$used") {
            // Popping the exam entry inclusively means Back from the result never returns to a
            // finished paper.
            popUpTo(navController.currentBackStackEntry!!.destination.id) { inclusive = true }
        }
    }
    // Ticks once a second and calls submit at zero. Leaving the screen cancels the effect along
    // with its loop.
    LaunchedEffect(Unit) {
        while (left > 0) { delay(1000); left-- }
        submit()
    }
    Column(Modifier.fillMaxSize().background(pageBackground)) {
        TopBar(navController, "模拟考试") {
            // Shown as mm:ss; for example, 125 seconds reads "02:05".
            Text("%02d:%02d".format(left / 60, left % 60), Modifier.padding(8.dp), color = Color(0xFFC62828), fontWeight = FontWeight.Bold)
            // Tapping only opens the confirm dialog; submit runs from its confirm button.
            Text("交卷", Modifier.clickable { confirm = true }.padding(8.dp), color = primary)
        }
        // With no questions, the screen shows a message and stops the Column, so the navigation
        // buttons are not drawn.
        val topic = topics.getOrNull(index) ?: return@Column Text("题库暂无题目", Modifier.padding(24.dp))
        Column(Modifier.weight(1f).verticalScroll(rememberScrollState()).padding(16.dp)) {
            Text("${index + 1} / ${topics.size}", color = Color(0xFF999999), fontSize = 13.sp)
            // reveal = false keeps right or wrong hidden during the exam. The save plus version++
            // redraws the chosen option.
            QuestionBody(topic, version.let { topic.getAnswer(PracticeMode.EXAM) }, reveal = false) {
                TopicService.topicDao.saveAnswer(topic, PracticeMode.EXAM, it); version++
            }
        }
        Row(Modifier.fillMaxWidth().background(Color.White).padding(12.dp), horizontalArrangement = Arrangement.spacedBy(12.dp)) {
            // Each button is disabled at its end of the paper, so index stays within 0..lastIndex.
            OutlinedButton({ index-- }, Modifier.weight(1f), enabled = index > 0) { Text("上一题") }
            Button({ index++ }, Modifier.weight(1f), enabled = index < topics.lastIndex) { Text("下一题") }
        }
    }
    if (confirm) {
        // Reading version keeps this count current as answers are saved while the dialog is shown.
        val unanswered = version.let { topics.count { it.getAnswer(PracticeMode.EXAM).isEmpty() } }
        AlertDialog(
            onDismissRequest = { confirm = false },
            confirmButton = { TextButton({ confirm = false; submit() }) { Text("确定") } },
            dismissButton = { TextButton({ confirm = false }) { Text("继续答题") } },
            title = { Text("交卷") },
            text = { Text("还有 $unanswered 题未答，确定交卷吗？") }
        )
    }
}

@Composable
fun ExamResultScreen(navController: NavController, subjectType: Int, score: Int, total: Int, correct: Int, wrong: Int, minutes: Int) {
    ScrollPage(navController, "考试结果") {
        Text("$score 分", color = primary, fontSize = 40.sp, fontWeight = FontWeight.Bold)
        val passed = examPassed(score)
        Text(if (passed) "合格" else "不合格", color = if (passed) Color(0xFF2E7D32) else Color(0xFFC62828), fontSize = 22.sp, fontWeight = FontWeight.Bold)
        Column(Modifier.padding(vertical = 12.dp), verticalArrangement = Arrangement.spacedBy(4.dp)) {
            Text("共 $total 题")
            Text("答对 $correct 题")
            Text("答错 $wrong 题")
            Text("用时 $minutes 分钟")
        }
        Button({
            // Replaces the result entry with a new exam entry. Its fresh rememberSaveable state
            // draws a new paper and clears that paper's old answers.
            navController.navigate("simulation_exam?subjectType=$subjectType") { popUpTo(navController.currentBackStackEntry!!.destination.id) { inclusive = true } }
        }, Modifier.fillMaxWidth()) { Text("重新考试") }
    }
}

@Composable
fun StudyRecordsScreen(navController: NavController) {
    // Records are read once per composition and are not refreshed while the page stays open.
    val records = remember { TopicService.topicDao.records() }
    // r.time is formatted as epoch milliseconds through Date, for example as "yyyy-MM-dd HH:mm".
    val format = remember { SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA) }
    ScrollPage(navController, "学习记录") {
        if (records.isEmpty()) Text("暂无学习记录，去练几题吧", color = Color(0xFF777777))
        records.forEach { r ->
            Column(Modifier.fillMaxWidth().padding(vertical = 4.dp).background(Color.White).padding(14.dp)) {
                // Same mapping as elsewhere: 4 shows 科目四 and any other value shows 科目一.
                Text("${r.title} · ${if (r.subjectType == 4) "科目四" else "科目一"}", fontWeight = FontWeight.SemiBold)
                Text(r.summary, color = primary, fontSize = 14.sp)
                Text(format.format(Date(r.time)), color = Color(0xFF999999), fontSize = 12.sp)
            }
        }
    }
}
