/*
 * Builds the practice menus for 科目一 and 科目四 and the screens around the question screen. Menus
 * count questions with scan and route into QuestionScreen under a practice type, optionally with a
 * category type and value. The answer sheet and the result screen talk to the question screen
 * beneath them through its savedStateHandle. The question screen publishes "ids", the sheet sends
 * back "index", and the result screen sends "restart". Each key is read when the question screen
 * comes back into composition. Answered and colour states here are read in ORDER mode, the mode
 * QuestionScreen saves to.
 */
package com.ralvanix.zhipujiakaotongapp.ui.screens

import android.net.Uri
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController
import com.ralvanix.zhipujiakaotongapp.data.model.PracticeMode
import com.ralvanix.zhipujiakaotongapp.service.TopicService
import com.ralvanix.zhipujiakaotongapp.ui.theme.pageBackground
import com.ralvanix.zhipujiakaotongapp.ui.theme.primary
import com.ralvanix.zhipujiakaotongapp.util.LoginGuard
import java.net.URLEncoder

/** A page under a TopBar whose body scrolls. */
@Composable
internal fun ScrollPage(navController: NavController, title: String, body: @Composable () -> Unit) {
    // The body gets the height left under the TopBar and scrolls there; the bar stays fixed.
    Column(Modifier.fillMaxSize().background(pageBackground)) {
        TopBar(navController, title)
        Column(Modifier.weight(1f).verticalScroll(rememberScrollState()).padding(16.dp)) { body() }
    }
}

/**
 * 4 maps to 科目四; every other value, not only 1, maps to 科目一.
 */
private fun subjectName(subjectType: Int) = if (subjectType == 4) "科目四" else "科目一"

@Composable
fun PracticeScreen(navController: NavController, subjectType: Int) {
    // scan runs once per composition; its counts feed both the header and every row.
    val s = remember { scan(subjectType) }
    ScrollPage(navController, subjectName(subjectType) + "练习") {
        Text("已答 ${s.answered} / ${s.total}", color = primary, fontSize = 20.sp, fontWeight = FontWeight.Bold)
        ListRow("顺序练习", "${s.total} 题") { navController.navigate("question/order/$subjectType") }
        ListRow("判断题", "${s.judge} 题") { navController.navigate("question/judge/$subjectType") }
        ListRow("单选题", "${s.single} 题") { navController.navigate("question/single/$subjectType") }
        ListRow("多选题", "${s.multi} 题") { navController.navigate("question/multi/$subjectType") }
        // Of these entries, only the mock exam goes through LoginGuard before navigating.
        ListRow("模拟考试", "全真模拟") { LoginGuard.requireLoginAndNavigate(navController, "simulation_exam?subjectType=$subjectType") }
        ListRow("精选500题") { navController.navigate("choice500/$subjectType") }
        ListRow("考前密卷") { navController.navigate("secrecy/$subjectType") }
        Text("章节练习", Modifier.padding(top = 12.dp, bottom = 4.dp), fontWeight = FontWeight.Bold)
        s.chapters.forEach { ch ->
            ListRow(ch.name, "${ch.total} 题") { navController.navigate("chapter_questions/$subjectType/${URLEncoder.encode(ch.name, "UTF-8")}") }
        }
    }
}

@Composable
fun ChapterQuestionsScreen(navController: NavController, subjectType: Int, chapter: String) {
    // The chapter serves as both category value and title, with catType left empty and practice
    // type "chapter".
    QuestionScreen(navController, "chapter", subjectType, "", chapter, chapter)
}

@Composable
fun CategoryPracticeScreen(navController: NavController, subjectType: Int) {
    val s = remember { scan(subjectType) }
    fun open(catType: String, catValue: String, catTitle: String) =
        navController.navigate("question/category/$subjectType?catType=$catType&catValue=${Uri.encode(catValue)}&catTitle=${Uri.encode(catTitle)}")
    ScrollPage(navController, "分类练习") {
        Text("按题型", Modifier.padding(bottom = 4.dp), fontWeight = FontWeight.Bold)
        // Position plus 1 becomes the type value, so 判断题, 单选题 and 多选题 map to "1", "2" and "3".
        // These match the topicType numbers QuestionBody labels.
        listOf("判断题" to s.judge, "单选题" to s.single, "多选题" to s.multi).forEachIndexed { i, (name, count) ->
            ListRow(name, "$count 题") { open("type", "${i + 1}", name) }
        }
        Text("按章节", Modifier.padding(top = 12.dp, bottom = 4.dp), fontWeight = FontWeight.Bold)
        s.chapters.forEach { ch -> ListRow(ch.name, "${ch.total} 题") { open("chapter", ch.name, ch.name) } }
    }
}

@Composable
fun Choice500Screen(navController: NavController, subjectType: Int) = QuestionSetScreen(navController, subjectType, "choice500")

@Composable
fun SecrecyScreen(navController: NavController, subjectType: Int) = QuestionSetScreen(navController, subjectType, "secrecy")

/** A curated set of the bank (精选500题, 考前密卷): its size, how much is answered, and a start. */
@Composable
private fun QuestionSetScreen(navController: NavController, subjectType: Int, set: String) {
    // The set is read once, while the answered count is recomputed on every recomposition.
    val topics = remember { TopicService.practiceTopics(set, subjectType) }
    // Counted in ORDER mode, so answers given in QuestionScreen show up here.
    val answered = topics.count { it.getAnswer(PracticeMode.ORDER).isNotEmpty() }
    ScrollPage(navController, practiceName(set)) {
        Text(subjectName(subjectType), color = Color(0xFF777777))
        Text("共 ${topics.size} 题", color = primary, fontSize = 24.sp, fontWeight = FontWeight.Bold)
        Text("已答 $answered 题")
        Button({ navController.navigate("question/$set/$subjectType") }, Modifier.fillMaxWidth().padding(top = 16.dp)) { Text("开始练习") }
    }
}

/** The answer sheet of the question screen below it: one cell a question, tap to go there. */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun QuestionProgressScreen(navController: NavController, practiceType: String, subjectType: Int, currentIndex: Int) {
    // The question screen that opened this sheet; it is the target of both the ids read and the
    // index written back.
    val previous = navController.previousBackStackEntry
    val topics = remember {
        // The ids come from the question screen's saved state, written in its LaunchedEffect.
        // Without them, the list is rebuilt from practiceTopics with no category filter.
        val ids = previous?.savedStateHandle?.get<List<Int>>("ids") ?: TopicService.practiceTopics(practiceType, subjectType).map { it.id }
        topicsByIds(subjectType, ids)
    }
    ScrollPage(navController, "答题卡") {
        Text("绿色答对 · 红色答错 · 白色未答", color = Color(0xFF777777), fontSize = 12.sp)
        FlowRow(Modifier.padding(top = 8.dp)) {
            topics.forEachIndexed { i, t ->
                val a = t.getAnswer(PracticeMode.ORDER)
                // White means unanswered, green means a correct ORDER answer and red means a wrong
                // one.
                val bg = if (a.isEmpty()) Color.White else if (t.isCorrectAnswer(a)) Color(0xFFC8E6C9) else Color(0xFFFFCDD2)
                // A 24dp radius on a 48dp cell makes both the clip and the border circles; the
                // current index gets a thicker primary border.
                Box(Modifier.padding(4.dp).size(48.dp).clip(RoundedCornerShape(24.dp)).background(bg)
                    .border(if (i == currentIndex) 3.dp else 1.dp, if (i == currentIndex) primary else Color(0xFFDDDDDD), RoundedCornerShape(24.dp))
                    .clickable { previous?.savedStateHandle?.set("index", i); navController.popBackStack() },
                    contentAlignment = Alignment.Center) { Text("${i + 1}") }
            }
        }
    }
}

@Composable
fun PracticeResultScreen(navController: NavController, practiceType: String, subjectType: Int, total: Int, correct: Int, wrong: Int, time: Int) {
    ScrollPage(navController, "练习结果") {
        Text(practiceName(practiceType), color = Color(0xFF777777))
        // Integer percent, truncated: 7 of 9 gives 77. A total of 0 shows 0 instead of dividing by
        // zero.
        Text("正确率 ${if (total > 0) correct * 100 / total else 0}%", color = primary, fontSize = 28.sp, fontWeight = FontWeight.Bold)
        Column(Modifier.padding(vertical = 12.dp), verticalArrangement = Arrangement.spacedBy(4.dp)) {
            Text("共 $total 题")
            Text("答对 $correct 题")
            Text("答错 $wrong 题")
            // Seconds are split into minutes and seconds; for example, 125 shows 2分5秒.
            Text("用时 ${time / 60}分${time % 60}秒")
        }
        Button({
            // The question screen below clears this list's answers and starts over.
            navController.previousBackStackEntry?.savedStateHandle?.set("restart", true)
            // Pops back to the same question entry rather than creating a new one, so its saved
            // list and state are reused.
            navController.popBackStack()
        }, Modifier.fillMaxWidth()) { Text("再练一次") }
        ListRow("查看错题") { navController.navigate("wrong_questions") }
        // popUpTo("home") inclusive drops everything above home and home itself, leaving a single
        // home entry.
        ListRow("返回首页") { navController.navigate("home") { popUpTo("home") { inclusive = true } } }
    }
}
