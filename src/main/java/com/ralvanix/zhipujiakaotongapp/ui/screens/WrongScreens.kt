/*
 * Backs the 错题 tab and its list page. WrongCenterScreen shows wrong and collected counts from scan
 * for subjects 1 and 4. It also has rows that open the list routes; the 易错题 row goes through
 * LoginGuard. WrongQuestionsScreen loads every topic of both subjects and splits them into wrong
 * ones and collected ones. A wrong topic has an ORDER-mode answer that is not correct. Removing a
 * row writes through topicDao and bumps a version counter, which reloads the bank so the lists and
 * tab counts update together.
 */
package com.ralvanix.zhipujiakaotongapp.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController
import com.ralvanix.zhipujiakaotongapp.data.model.PracticeMode
import com.ralvanix.zhipujiakaotongapp.service.TopicService
import com.ralvanix.zhipujiakaotongapp.ui.navigation.Routes
import com.ralvanix.zhipujiakaotongapp.ui.theme.cardBlue
import com.ralvanix.zhipujiakaotongapp.ui.theme.pageBackground
import com.ralvanix.zhipujiakaotongapp.ui.theme.primary
import com.ralvanix.zhipujiakaotongapp.ui.theme.primaryDark
import com.ralvanix.zhipujiakaotongapp.util.LoginGuard

/** The 错题 tab: wrong and collected counts per subject, by the hub's own scan. */
@Composable
fun WrongCenterScreen(navController: NavController) {
    // The remember call has no keys, so both scans run once and stay fixed for as long as this
    // screen stays in composition.
    val subjects = remember { listOf("科目一" to scan(1), "科目四" to scan(4)) }
    Column(Modifier.fillMaxSize().background(pageBackground)) {
        PageHeader("错题", "错题清零 · 收藏回看")
        Column(Modifier.verticalScroll(rememberScrollState()).padding(16.dp)) {
            subjects.forEach { (name, s) ->
                Row(Modifier.fillMaxWidth().padding(vertical = 4.dp).clip(RoundedCornerShape(12.dp)).background(Color.White).padding(16.dp)) {
                    Text(name, Modifier.weight(1f), fontWeight = FontWeight.Bold)
                    Text("错题 ${s.wrong}", color = Color(0xFFC62828))
                    Spacer(Modifier.width(16.dp))
                    Text("收藏 ${s.collect}", color = primary)
                }
            }
            Spacer(Modifier.width(8.dp))
            ListRow("错题本", "你的选择 / 正确答案") { navController.navigate("wrong_questions") }
            ListRow("收藏夹", "收藏的题") { navController.navigate("favorites") }
            ListRow("学习记录", "每轮练习与模考") { navController.navigate("study_records") }
            // Logged-out users are sent to the login route instead of this practice route.
            ListRow("易错题", "专练易错难点") { LoginGuard.requireLoginAndNavigate(navController, "question/fallibility/1") }
        }
    }
}

/** 错题 and 收藏 of both subjects; reached by `favorites` it opens on 收藏. */
@Composable
fun WrongQuestionsScreen(navController: NavController) {
    // The list opens on 收藏 (tab 1) only when it was reached through the Routes.FAVORITES route.
    // rememberSaveable keeps a later tap across recreation.
    var tab by rememberSaveable { mutableIntStateOf(if (navController.currentBackStackEntry?.destination?.route == Routes.FAVORITES) 1 else 0) }
    // Bumped after each removal so the remembered bank below is read again from the DAO.
    var version by remember { mutableIntStateOf(0) }
    // The list holds subject 1 topics first, then subject 4 topics, and is reloaded only when
    // version changes.
    val all = remember(version) { TopicService.topicDao.findBySubjectType(1) + TopicService.topicDao.findBySubjectType(4) }
    // An empty ORDER answer means unanswered and is never listed. For example, a stored "B" on a
    // topic whose answer is "A" is listed.
    val wrong = all.filter { it.getAnswer(PracticeMode.ORDER).let { a -> a.isNotEmpty() && !it.isCorrectAnswer(a) } }
    val collected = all.filter { it.isCollect == 1 }
    Column(Modifier.fillMaxSize().background(pageBackground)) {
        TopBar(navController, "错题本")
        Row(Modifier.padding(16.dp)) {
            // The index i doubles as the tab value: 0 is 错题 and 1 is 收藏. Each label carries the
            // current list size, such as "错题 (3)".
            listOf("错题 (${wrong.size})" to SlantSide.RIGHT, "收藏 (${collected.size})" to SlantSide.LEFT).forEachIndexed { i, (label, side) ->
                Text(label, Modifier.weight(1f).clip(SlantedShape(side)).background(if (tab == i) primary else cardBlue)
                    .clickable { tab = i }.padding(12.dp), color = if (tab == i) Color.White else primaryDark, textAlign = TextAlign.Center, fontWeight = FontWeight.Bold)
            }
        }
        Column(Modifier.weight(1f).verticalScroll(rememberScrollState()).padding(horizontal = 16.dp)) {
            val rows = if (tab == 0) wrong else collected
            if (rows.isEmpty()) Text(if (tab == 0) "暂无错题" else "暂无收藏", Modifier.padding(24.dp), color = Color(0xFF777777))
            rows.forEach { t ->
                Column(Modifier.fillMaxWidth().padding(vertical = 4.dp).clip(RoundedCornerShape(12.dp)).background(Color.White).padding(14.dp)) {
                    Text(t.title, color = Color(0xFF1A1A1A), fontSize = 15.sp)
                    // Only the 错题 tab shows the stored choice, since collected topics may be
                    // unanswered.
                    if (tab == 0) Text("你的选择：${t.answerText(t.getAnswer(PracticeMode.ORDER))}", color = Color(0xFFC62828), fontSize = 13.sp)
                    Text("正确答案：${t.answerText(t.answer)}", color = Color(0xFF2E7D32), fontSize = 13.sp)
                    Text(if (tab == 0) "移除" else "取消收藏", Modifier.clickable {
                        // Clearing the ORDER answer makes it empty, so the topic drops out of the
                        // wrong filter. Un-collecting drops it from the 收藏 list.
                        if (tab == 0) TopicService.topicDao.clearAnswer(t, PracticeMode.ORDER) else TopicService.topicDao.setCollect(t, false)
                        // Without this bump the remembered bank is not reloaded, and the row would
                        // stay on screen.
                        version++
                    }.padding(top = 6.dp), color = primary, fontSize = 13.sp)
                }
            }
        }
    }
}
