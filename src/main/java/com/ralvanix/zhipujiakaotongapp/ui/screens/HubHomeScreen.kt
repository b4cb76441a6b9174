/*
 * Builds the magazine-style home hub: a gradient header with headline counts and shortcut chips, a
 * row of four selectable covers, and a scrolling body whose content depends on the selected cover.
 * On first composition a LaunchedEffect fills a Snap on the IO dispatcher, and the body shows a
 * placeholder until it arrives. The scan function counts the question table for one subject, and
 * load combines subject 1 and subject 4 into one Snap. Read/unread badges come from a "|"-joined
 * set kept in Prefs under "hub_seen"; every click that marks a name re-reads that set so the
 * badges update. Every navigation goes through LoginGuard.
 */
package com.ralvanix.zhipujiakaotongapp.ui.screens

import android.net.Uri
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController
import com.ralvanix.zhipujiakaotongapp.data.model.PracticeMode
import com.ralvanix.zhipujiakaotongapp.service.TopicService
import com.ralvanix.zhipujiakaotongapp.ui.theme.gradientEnd
import com.ralvanix.zhipujiakaotongapp.ui.theme.gradientStart
import com.ralvanix.zhipujiakaotongapp.util.LoginGuard
import com.ralvanix.zhipujiakaotongapp.util.Prefs
import com.ralvanix.zhipujiakaotongapp.viewmodel.SubjectViewModel
import java.net.URLEncoder
import java.util.Calendar
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Per-chapter counts built by scan: total questions in the chapter and how many of its answered
 * ones were wrong.
 */
internal data class ChapterStat(
    val name: String,
    val total: Int,
    val wrong: Int
)

/**
 * Fields ending in 1 and the judge/single/multi counts come from subject 1, and fields ending in 4
 * come from subject 4.
 */
internal data class Snap(
    val ans1: Int,
    val total1: Int,
    val wrong1: Int,
    val col1: Int,
    val judge: Int,
    val single: Int,
    val multi: Int,
    val ch1: List<ChapterStat>,
    val ch4: List<ChapterStat>,
    val ans4: Int,
    val total4: Int
)

/**
 * Counts for one subject from a single pass over its questions, with chapters kept in first-seen
 * order.
 */
internal data class Scan(
    val total: Int,
    val answered: Int,
    val wrong: Int,
    val collect: Int,
    val judge: Int,
    val single: Int,
    val multi: Int,
    val chapters: List<ChapterStat>
)

private val Paper = Color(0xFFF4F1EA)
private val Indigo = Color(0xFF2F3A8C)
private val Coral = Color(0xFFFF6B57)
/**
 * Chosen by day of year modulo 5, so day 37 gives index 2, "口诀"; Theory maps each entry to its own
 * route.
 */
private val Themes = listOf("判断题", "图题", "口诀", "标志", "密卷")
private val Covers = listOf("01 理论刊", "02 场地刊", "03 道路刊", "04 安全刊")
/**
 * Order matters: Road picks entries by index, and "幕 n" labels show index + 1.
 */
internal val RoadSteps = listOf(
    "上车准备", "起步", "直线行驶", "加减挡位操作",
    "变更车道", "直行通过路口", "路口左转弯",
    "路口右转弯", "通过人行横道",
    "通过学校区域", "通过公交站", "会车", "超车",
    "掉头", "靠边停车", "夜间灯光"
)

@Composable
fun HubHomeScreen(navController: NavController) {
    /**
     * The selected cover survives configuration changes through rememberSaveable; snap, seen and
     * yardPage are plain remember and reset with the composition.
     */
    var coverIndex by rememberSaveable { mutableIntStateOf(0) }
    var snap by remember { mutableStateOf<Snap?>(null) }
    /**
     * Seeded from Prefs once, then replaced with a fresh read after each markSeen so 已读 badges
     * recompose.
     */
    var seen by remember { mutableStateOf(readSeen()) }
    var yardPage by remember { mutableIntStateOf(0) }
    /**
     * The key Unit runs this once per entry into the composition, which keeps the database scan
     * off the main thread.
     */
    LaunchedEffect(Unit) { snap = withContext(Dispatchers.IO) { loadSnap() } }
    val todayCover = Themes[Calendar.getInstance().get(Calendar.DAY_OF_YEAR) % Themes.size]

    Column(Modifier.fillMaxSize().background(Paper)) {
        MagazineHero(snap, navController, todayCover)
        // The issue number is just the day of the year, so it rolls back to 1 each January.
        Text("第 ${Calendar.getInstance().get(Calendar.DAY_OF_YEAR)} 期", Modifier.padding(start = 16.dp, top = 8.dp), color = Indigo, fontWeight = FontWeight.Bold)
        Row(Modifier.horizontalScroll(rememberScrollState()).padding(12.dp)) {
            Covers.forEachIndexed { index, cover ->
                val selected = coverIndex == index
                Column(Modifier.width(240.dp).padding(end = 10.dp).shadow(if (selected) 12.dp else 4.dp, RoundedCornerShape(18.dp), ambientColor = Color(0x332F3A8C), spotColor = Color(0x332F3A8C)).clip(RoundedCornerShape(18.dp)).background(Brush.linearGradient(if (selected) listOf(Indigo, Color(0xFF4A56B8)) else listOf(Color.White, Color(0xFFF8F7FC)))).border(1.dp, if (selected) Color(0xFF5E6AD2) else Color(0xFFE8E6F0), RoundedCornerShape(18.dp)).clickable { coverIndex = index }.padding(18.dp)) {
                    Text(cover, color = if (selected) Color.White else Indigo, fontWeight = FontWeight.Bold, fontSize = 20.sp)
                    // Only the first cover names today's theme; the others show a swipe hint.
                    Text(if (index == 0) "本期：$todayCover" else "向左滑看邻刊", color = Color(if (selected) 0xFFD5D8F0 else 0xFF8A8FA8), fontSize = 12.sp, modifier = Modifier.padding(top = 4.dp))
                }
            }
        }
        // weight(1f) gives this scroll column the height left below the header and cover row.
        Column(Modifier.weight(1f).verticalScroll(rememberScrollState()).padding(horizontal = 16.dp)) {
            val value = snap
            // The placeholder shows for every cover until snap loads, including Yard and Road,
            // which do not read it.
            if (value == null) Text("排版中…", color = Indigo) else when (coverIndex) {
                0 -> Theory(navController, value, todayCover)
                // Page changes are kept in HubHomeScreen so the selected project page stays put
                // while the cover is switched.
                1 -> Yard(navController, yardPage, { yardPage = it }, seen) { markSeen(it); seen = readSeen() }
                2 -> Road(navController, seen) { markSeen(it); seen = readSeen() }
                else -> Safe(navController, value)
            }
            Spacer(Modifier.height(24.dp))
        }
    }
}

@Composable
private fun MagazineHero(snap: Snap?, navController: NavController, todayCover: String) {
    Column(
        Modifier.fillMaxWidth()
            .background(Brush.linearGradient(listOf(gradientStart, gradientEnd)))
            .statusBarsPadding()
            .padding(16.dp)
    ) {
        Text("智普驾考通", color = Color.White, fontWeight = FontWeight.Bold, fontSize = 20.sp)
        Text("驾考提分 · 杂志式备考 · 本期主题：$todayCover", color = Color.White.copy(alpha = 0.88f), fontSize = 12.sp)
        Spacer(Modifier.height(12.dp))
        Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
            // Each stat shows "—" until the snapshot has loaded.
            MagStat("已读", snap?.ans1?.toString() ?: "—")
            MagStat("错题", snap?.wrong1?.toString() ?: "—")
            MagStat("收藏", snap?.col1?.toString() ?: "—")
        }
        Spacer(Modifier.height(10.dp))
        Row(Modifier.horizontalScroll(rememberScrollState())) {
            MagChip("今日10题") { navigateQuestion(navController, "daily", 1) }
            MagChip("模拟考") { navigateRoute(navController, "simulation_exam?subjectType=1") }
            MagChip("500特辑") { navigateRoute(navController, "choice500/1") }
            MagChip("标志栏目") { navigateRoute(navController, "traffic_logo_category") }
        }
        Spacer(Modifier.height(8.dp))
        Text(
            "编辑部提示：先刷顺序题，再开模拟考，错题务必当日清零",
            Modifier.fillMaxWidth().clip(RoundedCornerShape(8.dp)).background(Color.White.copy(alpha = 0.15f)).padding(8.dp),
            color = Color.White.copy(alpha = 0.9f), fontSize = 11.sp
        )
    }
}

@Composable
private fun MagStat(label: String, value: String) {
    Column(
        Modifier.clip(RoundedCornerShape(10.dp)).background(Color.White.copy(alpha = 0.2f))
            .padding(horizontal = 14.dp, vertical = 8.dp)
    ) {
        Text(label, color = Color.White.copy(alpha = 0.8f), fontSize = 11.sp)
        Text(value, color = Color.White, fontWeight = FontWeight.Bold, fontSize = 17.sp)
    }
}

@Composable
private fun MagChip(label: String, onClick: () -> Unit) {
    Text(
        label,
        Modifier.padding(end = 8.dp).clip(RoundedCornerShape(16.dp)).background(Color.White)
            .clickable(onClick = onClick).padding(horizontal = 12.dp, vertical = 7.dp),
        color = Indigo, fontSize = 12.sp, fontWeight = FontWeight.Medium
    )
}

@Composable
private fun Theory(n: NavController, s: Snap, cover: String) {
    // The else branch handles "密卷", the one theme without an explicit case.
    PaperCard("本期封面", cover) {
        when (cover) {
            "判断题" -> navigateQuestion(n, "judge", 1)
            "图题" -> navigateQuestion(n, "image", 1)
            "口诀" -> navigateRoute(n, "shorthand_mnemonic")
            "标志" -> navigateRoute(n, "traffic_logo_category")
            else -> navigateRoute(n, "secrecy/1")
        }
    }
    PaperCard("判断题工坊", "${s.judge} 题里抽 20") { navigateQuestion(n, "judge", 1) }
    PaperCard("单选工坊", "${s.single} 题") { navigateQuestion(n, "single", 1) }
    PaperCard("多选工坊", "${s.multi} 题") { navigateQuestion(n, "multi", 1) }
    PaperCard("图题专刊", "带图的题") { navigateQuestion(n, "image", 1) }
    PaperCard("精选 500 特辑", "已答 ${s.ans1}/${s.total1}") { navigateRoute(n, "choice500/1") }
    PaperCard("易错对照", "你的选择 / 正确答案 · ${s.wrong1}") { navigateRoute(n, "wrong_questions") }
    PaperCard("收藏剪报", "${s.col1}") { navigateRoute(n, "favorites") }
    PaperCard("高频特辑", "300") { navigateQuestion(n, "high", 1) }
    PaperCard("冲刺特辑", "冲刺") { navigateQuestion(n, "sprint", 1) }
    PaperCard("密卷增刊", "密卷") { navigateRoute(n, "secrecy/1") }
    PaperCard("读者来稿", "今日 10 题") { navigateQuestion(n, "daily", 1) }
    PaperCard("未做", "还没读的页") { navigateQuestion(n, "undone", 1) }
    PaperCard("做错", "错题") { navigateRoute(n, "wrong_questions") }
    PaperCard("已会", "顺序进度 ${s.ans1}") { navigateQuestion(n, "order", 1) }
    PaperCard("口诀栏目", "速记") { navigateRoute(n, "shorthand_mnemonic") }
    PaperCard("标志栏目", "图鉴") { navigateRoute(n, "traffic_logo_category") }
    s.ch1.forEachIndexed { i, ch ->
        PaperCard("第 ${i + 1} 期 · ${ch.name.ifBlank { "未分章" }}", "${ch.total} 题") { chapter(n, 1, ch.name) }
    }
    PaperCard("读者考场", "全真模拟") { navigateRoute(n, "simulation_exam?subjectType=1") }
}

@Composable
private fun Yard(nav: NavController, page: Int, setPage: (Int) -> Unit, seen: Set<String>, mark: (String) -> Unit) {
    // Nothing is drawn when the list is empty, which also avoids modulo by zero in the paging
    // below.
    val books = SubjectViewModel.getSubject2ExamList()
    if (books.isEmpty()) return
    // Clamps a stale page index, so the current page stays within range if the list shrinks.
    val idx = page.coerceIn(0, books.lastIndex)
    val cur = books[idx]
    PaperCard("本页", cur.name) { mark(cur.name); openH5Page(nav, cur.h5Url, cur.name) }
    Row(verticalAlignment = Alignment.Top) {
        // Wraps around: with 5 books, page 0 goes back to 4.
        PaperCard("上一页", "", Modifier.weight(1f)) { setPage((page - 1 + books.size) % books.size) }
        Spacer(Modifier.width(8.dp))
        // Wraps forward: page 4 of 5 goes to 0.
        PaperCard("下一页", "", Modifier.weight(1f)) { setPage((page + 1) % books.size) }
    }
    // Catalog card is display only; its click does nothing.
    PaperCard("五项目录", books.joinToString("、") { it.name }) {}
    books.forEachIndexed { i, b ->
        PaperCard(b.name, if (seen.contains(b.name)) "已读" else "未读") { setPage(i); mark(b.name); openH5Page(nav, b.h5Url, b.name) }
    }
    PaperCard("口令摘录", "口诀") { navigateRoute(nav, "shorthand_mnemonic") }
}

@Composable
private fun Road(nav: NavController, seen: Set<String>, mark: (String) -> Unit) {
    // All road steps open the same detail URL; only the title passed to the web view differs.
    val url = SubjectViewModel.getSub3ExamDetailUrl()
    // Groups resolve to 起步幕 [0,1], 灯光幕 [15], 路口幕 [5,6,7,8] and 停车幕 [14]. A step can fall into
    // several groups or into none.
    listOf("起步幕" to listOf(0, 1), "灯光幕" to RoadSteps.indices.filter { RoadSteps[it].contains("灯") },
        "路口幕" to RoadSteps.indices.filter { RoadSteps[it].contains("路口") || RoadSteps[it].contains("人行") },
        "停车幕" to RoadSteps.indices.filter { RoadSteps[it].contains("停") }).forEach { (name, ids) ->
        Text(name, Modifier.padding(top = 8.dp), color = Coral, fontWeight = FontWeight.Bold)
        ids.forEach { id ->
            val t = RoadSteps[id]
            // Read state is keyed by the step text, so a step in two groups shares one badge.
            PaperCard("幕 ${id + 1} $t", if (seen.contains(t)) "已读" else "未读") { mark(t); openH5Page(nav, url, t) }
        }
    }
}

@Composable
private fun Safe(nav: NavController, s: Snap) {
    // The first matching keyword wins, so a chapter naming both 让 and 灯 is labelled 让行.
    s.ch4.forEachIndexed { i, ch ->
        val label = when {
            ch.name.contains("让") -> "让行"
            ch.name.contains("灯") -> "灯光"
            ch.name.contains("文明") -> "文明"
            else -> "案例"
        }
        // Blank chapter names show as "其他"; the query still uses the raw name.
        PaperCard("$label · 第 ${i + 1} 期 ${ch.name.ifBlank { "其他" }}", "${ch.total} 题 · 错 ${ch.wrong}") { chapter(nav, 4, ch.name) }
    }
    PaperCard("错题对照", "科目四") { navigateRoute(nav, "wrong_questions") }
    PaperCard("收藏", "剪报") { navigateRoute(nav, "favorites") }
    PaperCard("易错", "附录") { navigateQuestion(nav, "fallibility", 4) }
    PaperCard("高频", "特辑") { navigateQuestion(nav, "high", 4) }
    PaperCard("20 题速读", "案例") { navigateQuestion(nav, "case20", 4) }
    // Shows subject 4 answered over total, taken from the order-practice answers counted by scan.
    PaperCard("读者考场", "模拟 ${s.ans4}/${s.total4}") { navigateRoute(nav, "simulation_exam?subjectType=4") }
}

@Composable
private fun PaperCard(title: String, subtitle: String, modifier: Modifier = Modifier, onClick: () -> Unit) {
    Row(
        modifier.fillMaxWidth().padding(vertical = 5.dp)
            .shadow(4.dp, RoundedCornerShape(14.dp), ambientColor = Color(0x142F3A8C), spotColor = Color(0x142F3A8C))
            .clip(RoundedCornerShape(14.dp)).background(Color.White)
            .border(1.dp, Color(0xFFECEAF5), RoundedCornerShape(14.dp))
            .clickable(onClick = onClick).padding(14.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Box(Modifier.width(4.dp).height(36.dp).clip(RoundedCornerShape(2.dp)).background(Indigo))
        Spacer(Modifier.width(12.dp))
        Column(Modifier.weight(1f)) {
            Text(title, color = Indigo, fontWeight = FontWeight.SemiBold, fontSize = 15.sp)
            // An empty subtitle drops the second line, which the paging cards rely on.
            if (subtitle.isNotEmpty()) {
                Text(subtitle, color = Color(0xFF6B645B), fontSize = 12.sp, modifier = Modifier.padding(top = 2.dp))
            }
        }
        Text("›", color = Coral, fontWeight = FontWeight.Bold, fontSize = 20.sp)
    }
}

private fun navigateQuestion(n: NavController, practiceType: String, subjectId: Int) {
    // Builds routes such as "question/judge/1", with subject 1 or 4 as the last segment.
    LoginGuard.requireLoginAndNavigate(n, "question/$practiceType/$subjectId")
}

private fun navigateRoute(n: NavController, route: String) {
    LoginGuard.requireLoginAndNavigate(n, route)
}

private fun chapter(n: NavController, sub: Int, name: String) {
    // URLEncoder uses form encoding, so a space in a chapter name becomes "+", not "%20".
    navigateRoute(n, "chapter_questions/$sub/${URLEncoder.encode(name, "UTF-8")}")
}

private fun openH5Page(nav: NavController, url: String, title: String) {
    // Encoding both values stops an "&" or "=" inside the URL or title from splitting the query
    // string.
    navigateRoute(nav, "webview?url=${Uri.encode(url)}&title=${Uri.encode(title)}")
}

/**
 * Splitting "" yields one empty item, which the filter drops, so a fresh install gives an empty
 * set.
 */
private fun readSeen(): Set<String> = Prefs.getString("hub_seen", "").split("|").filter { it.isNotEmpty() }.toSet()

/**
 * Read-modify-write of the whole set; adding a name already present leaves the stored string
 * unchanged.
 */
private fun markSeen(name: String) {
    val s = readSeen().toMutableSet(); s.add(name)
    Prefs.putString("hub_seen", s.joinToString("|"))
}

/**
 * Runs two full scans, so it belongs off the main thread.
 */
internal fun load(): Snap {
    val a = scan(1)
    val b = scan(4)
    // Only chapters, answered and total are kept from subject 4; its wrong, collect and type
    // counts are dropped.
    return Snap(a.answered, a.total, a.wrong, a.collect, a.judge, a.single, a.multi, a.chapters, b.chapters, b.answered, b.total)
}

internal fun scan(subject: Int): Scan {
    val list = TopicService.topicDao.findBySubjectType(subject)
    // Linked maps keep chapters in the order they first appear in the query result.
    val all = linkedMapOf<String, Int>()
    val wrong = linkedMapOf<String, Int>()
    var total = 0
    var answered = 0
    var wrongCount = 0
    var collect = 0
    var judge = 0
    var single = 0
    var multi = 0
    list.forEach {
        all[it.topicChapter] = (all[it.topicChapter] ?: 0) + 1
        // Any topicType other than 1, 2 or 3 is counted in total but in none of the type counts.
        when (it.topicType) {
            1 -> judge++
            2 -> single++
            3 -> multi++
        }
        if (it.isCollect == 1) collect++
        val answer = it.getAnswer(PracticeMode.ORDER)
        // Only the ORDER-mode answer counts, so answers given in other practice modes are neither
        // answered nor wrong here.
        if (answer.isNotEmpty()) {
            answered++
            if (!it.isCorrectAnswer(answer)) {
                wrongCount++
                wrong[it.topicChapter] = (wrong[it.topicChapter] ?: 0) + 1
            }
        }
    }
    total = list.size
    // Chapters with no wrong answers get 0. For example, topics in chapters A, A, B with one wrong
    // answer in A give (A,2,1) and (B,1,0).
    return Scan(total, answered, wrongCount, collect, judge, single, multi,
        all.map { ChapterStat(it.key, it.value, wrong[it.key] ?: 0) })
}
