/*
 * Shows practice questions one at a time and draws a single question for both practice and the
 * mock exam. QuestionScreen fixes its id list once and re-reads the topics. It saves each answer
 * in ORDER mode through the dao and bumps a version counter so the view redraws from the stored
 * answer. It opens the answer sheet and the result screen, and on returning it applies the "index"
 * and "restart" values they leave in its saved state. QuestionBody draws the text, options and
 * optional explanation and reports answers only through onAnswer; it never saves them itself.
 */
package com.ralvanix.zhipujiakaotongapp.ui.screens

import android.widget.Toast
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController
import com.ralvanix.zhipujiakaotongapp.data.model.PracticeMode
import com.ralvanix.zhipujiakaotongapp.data.model.Topic
import com.ralvanix.zhipujiakaotongapp.service.TopicService
import com.ralvanix.zhipujiakaotongapp.ui.theme.cardBlue
import com.ralvanix.zhipujiakaotongapp.ui.theme.pageBackground
import com.ralvanix.zhipujiakaotongapp.ui.theme.primary
import com.ralvanix.zhipujiakaotongapp.ui.theme.primaryDark

/**
 * Keys are practice types as they appear in routes; any other key falls back to "练习" in
 * practiceName.
 */
private val PracticeNames = mapOf(
    "order" to "顺序练习", "judge" to "判断题", "single" to "单选题", "multi" to "多选题", "image" to "图片题",
    "high" to "高频题", "sprint" to "冲刺题", "fallibility" to "易错题", "case20" to "案例20题",
    "choice500" to "精选500题", "secrecy" to "考前密卷", "daily" to "今日10题", "undone" to "未做题"
)

internal fun practiceName(practiceType: String) = PracticeNames[practiceType] ?: "练习"

/** An answer as a reader sees it: a judge question's letter becomes 正确 / 错误. */
internal fun Topic.answerText(answer: String) =
    if (topicType == 1) answer.map { options.getOrElse(it - 'A') { "" } }.joinToString("") else answer

/** The questions of [ids], in that order, read fresh from the bank. */
internal fun topicsByIds(subjectType: Int, ids: List<Int>): List<Topic> {
    // associateBy keeps the last topic for a repeated id.
    val all = TopicService.topicDao.findBySubjectType(subjectType).associateBy { it.id }
    // Ids no longer in the bank are dropped, and the result follows the order of ids.
    return ids.mapNotNull { all[it] }
}

@Composable
fun QuestionScreen(navController: NavController, practiceType: String, subjectType: Int, catType: String, catValue: String, catTitle: String) {
    // The list is fixed when the practice starts ("undone" shrinks as it is answered) and kept in the
    // entry's saved state, where the answer sheet reads it.
    val ids = rememberSaveable { ArrayList(TopicService.practiceTopics(practiceType, subjectType, catType, catValue).map { it.id }) }
    val topics = remember { topicsByIds(subjectType, ids) }
    var index by rememberSaveable { mutableIntStateOf(0) }
    // The start time is saved so the elapsed time survives recreation; a restart resets it.
    var start by rememberSaveable { mutableLongStateOf(System.currentTimeMillis()) }
    // Bumped after each saved answer and on restart. Reads through version.let then redraw from
    // the dao.
    var version by remember { mutableIntStateOf(0) }
    val title = catTitle.ifEmpty { practiceName(practiceType) }
    // Runs each time the screen enters composition, including returns from the sheet or the result
    // screen. It republishes ids and consumes any pending index or restart.
    LaunchedEffect(Unit) {
        val handle = navController.currentBackStackEntry?.savedStateHandle ?: return@LaunchedEffect
        handle["ids"] = ids
        // remove() consumes the value, so an old index is not reapplied on a later return.
        handle.remove<Int>("index")?.let { index = it }
        if (handle.remove<Boolean>("restart") == true) {
            // Clears this list's ORDER answers, then rewinds, resets the clock and bumps version
            // so answered options unlock.
            topics.forEach { TopicService.topicDao.clearAnswer(it, PracticeMode.ORDER) }
            index = 0; start = System.currentTimeMillis(); version++
        }
    }
    fun finish() {
        val given = topics.map { it.getAnswer(PracticeMode.ORDER) }
        // Blank answers count as neither right nor wrong. For example, 10 questions with 7
        // answered and 5 right give correct 5 and wrong 2.
        val correct = topics.indices.count { given[it].isNotEmpty() && topics[it].isCorrectAnswer(given[it]) }
        val wrong = given.count { it.isNotEmpty() } - correct
        // Whole seconds since start, truncated.
        val seconds = ((System.currentTimeMillis() - start) / 1000).toInt()
        TopicService.topicDao.addRecord(title, subjectType, "共 ${topics.size} 题 · 答对 $correct · 答错 $wrong")
        // Navigates without popping, so the result screen's 再练一次 can pop back to this entry.
        navController.navigate("practice_result/$practiceType/$subjectType/${topics.size}/$correct/$wrong/$seconds")
    }
    val topic = topics.getOrNull(index)
    // Keyed on index and version, so the star resets from the topic when moving to another
    // question or after a restart.
    var collected by remember(index, version) { mutableStateOf(topic?.isCollect == 1) }
    Column(Modifier.fillMaxSize().background(pageBackground)) {
        TopBar(navController, title) {
            if (topic != null) {
                Text(if (collected) "★" else "☆", Modifier.clickable {
                    // The local flag flips first, so the star redraws at once, and the new value
                    // is then persisted.
                    collected = !collected; TopicService.topicDao.setCollect(topic, collected)
                }.padding(8.dp), color = Color(0xFFFFA000), fontSize = 22.sp)
                // The current index goes into the route so the sheet can outline that cell.
                Text("答题卡", Modifier.clickable { navController.navigate("question_progress/$practiceType/$subjectType/$index") }.padding(8.dp), color = primary)
            }
        }
        if (topic == null) {
            Text("暂无题目，换个练习试试", Modifier.padding(24.dp), color = Color(0xFF777777))
            return@Column
        }
        Column(Modifier.weight(1f).verticalScroll(rememberScrollState()).padding(16.dp)) {
            Text("${index + 1} / ${topics.size}", color = Color(0xFF999999), fontSize = 13.sp)
            val given = version.let { topic.getAnswer(PracticeMode.ORDER) }
            QuestionBody(topic, given, reveal = true) { TopicService.topicDao.saveAnswer(topic, PracticeMode.ORDER, it); version++ }
        }
        Row(Modifier.fillMaxWidth().background(Color.White).padding(12.dp), horizontalArrangement = Arrangement.spacedBy(12.dp)) {
            OutlinedButton({ index-- }, Modifier.weight(1f), enabled = index > 0) { Text("上一题") }
            // The last question shows 交卷 in place of 下一题; finish runs only from there.
            if (index < topics.lastIndex) Button({ index++ }, Modifier.weight(1f)) { Text("下一题") }
            else Button({ finish() }, Modifier.weight(1f)) { Text("交卷") }
        }
    }
}

/**
 * One question: its type, text, picture placeholder and options. A judge or single question is
 * answered by a tap, a multi question by choosing options and 确认. With [reveal] an answered
 * question shows right or wrong, the correct answer and the explanation.
 */
@Composable
fun QuestionBody(topic: Topic, given: String, reveal: Boolean, onAnswer: (String) -> Unit) {
    val context = LocalContext.current
    // Keyed on topic.id, so a multi-choice selection in progress is dropped when the question
    // changes.
    var picked by remember(topic.id) { mutableStateOf("") }
    // topicType 1 to 3 picks the label; any other value gives an empty label.
    val type = listOf("判断题", "单选题", "多选题").getOrElse(topic.topicType - 1) { "" }
    Text("[$type] ${topic.title}", Modifier.padding(vertical = 12.dp), color = Color(0xFF1A1A1A), fontSize = 17.sp, fontWeight = FontWeight.Medium)
    if (topic.hasPic) {
        Box(Modifier.fillMaxWidth().height(140.dp).clip(RoundedCornerShape(8.dp)).background(Color(0xFFCFD8DC)), contentAlignment = Alignment.Center) {
            Text("题图", color = Color(0xFF37474F))
        }
    }
    topic.options.forEachIndexed { i, option ->
        val letter = ('A' + i).toString()
        val chosen = letter in given || letter in picked
        // Order decides colour. With reveal on and an answer given, correct options are green even
        // if not chosen, a chosen wrong option is red, and otherwise the option is blue if chosen.
        val bg = when {
            reveal && given.isNotEmpty() && letter in topic.answer -> Color(0xFFE8F5E9)
            reveal && chosen -> Color(0xFFFFEBEE)
            chosen -> cardBlue
            else -> Color.White
        }
        Text("$letter. $option", Modifier.fillMaxWidth().padding(vertical = 5.dp).clip(RoundedCornerShape(10.dp)).background(bg)
            .border(1.dp, if (chosen) primary else Color(0xFFE0E0E0), RoundedCornerShape(10.dp))
            .clickable(enabled = given.isEmpty()) {
                // Multi-choice taps toggle the letter in picked; judge and single questions report
                // the letter straight away.
                if (topic.topicType == 3) picked = if (letter in picked) picked.replace(letter, "") else picked + letter
                else onAnswer(letter)
            }.padding(14.dp), color = primaryDark, fontSize = 15.sp)
    }
    // The confirm button appears only for an unanswered multi-choice question.
    if (topic.topicType == 3 && given.isEmpty()) {
        Button({
            if (picked.isEmpty()) Toast.makeText(context, "请先选择答案", Toast.LENGTH_SHORT).show()
            else onAnswer(picked.toList().sorted().joinToString(""))
        }, Modifier.fillMaxWidth().padding(top = 8.dp)) { Text("确认") }
    }
    // Right or wrong, the correct answer and the explanation appear only with reveal on and a
    // stored answer.
    if (reveal && given.isNotEmpty()) {
        val right = topic.isCorrectAnswer(given)
        Spacer(Modifier.height(12.dp))
        Text(if (right) "回答正确" else "回答错误", color = if (right) Color(0xFF2E7D32) else Color(0xFFC62828), fontWeight = FontWeight.Bold)
        Text("正确答案：${topic.answerText(topic.answer)}", color = Color(0xFF1A1A1A))
        Text("解析：${topic.explain}", Modifier.padding(top = 6.dp), color = Color(0xFF666666), fontSize = 14.sp)
    }
}
