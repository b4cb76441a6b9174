/*
 * Holds the app's static learning pages and its web page screen. A fixed list of traffic signs is
 * browsed in three steps, group to list to detail. The group and name travel as route segments and
 * are matched back against the list by exact string. A mnemonic list has a top-bar action that
 * scrolls the shared scroll state back to the top. The 科目二 and 科目三 lists open web pages through an
 * encoded webview route. WebViewScreen runs those pages with JavaScript on and lets the page pop
 * the screen through a named bridge object.
 */
package com.ralvanix.zhipujiakaotongapp.ui.screens

import android.annotation.SuppressLint
import android.app.Activity
import android.net.Uri
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.GenericShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.navigation.NavController
import com.ralvanix.zhipujiakaotongapp.ui.theme.pageBackground
import com.ralvanix.zhipujiakaotongapp.ui.theme.primary
import com.ralvanix.zhipujiakaotongapp.viewmodel.SubjectViewModel
import kotlinx.coroutines.launch

/**
 * group must be one of the strings SignPicture matches to get its own colour and shape; name
 * together with group identifies a sign in the detail route.
 */
private data class Sign(val group: String, val name: String, val meaning: String)

/**
 * List order sets both the order of groups on the category page and the order of signs within each
 * group.
 */
private val Signs = listOf(
    Sign("警告标志", "注意儿童", "前方有学校、幼儿园等儿童经常出入的地方，减速慢行。"),
    Sign("警告标志", "急转弯", "前方道路急转弯，减速并靠右行驶。"),
    Sign("警告标志", "注意落石", "前方路段有落石危险，注意观察、不要停留。"),
    Sign("禁令标志", "禁止通行", "禁止一切车辆和行人通行。"),
    Sign("禁令标志", "禁止掉头", "禁止机动车在此掉头。"),
    Sign("禁令标志", "限速40", "机动车行驶速度不得超过每小时40公里。"),
    Sign("指示标志", "直行", "只准一切车辆直行。"),
    Sign("指示标志", "靠右侧道路行驶", "只准一切车辆靠右侧道路行驶。"),
    Sign("指示标志", "人行横道", "此处为人行横道，注意避让行人。"),
    Sign("指路标志", "高速公路入口", "表示前方为高速公路入口。"),
    Sign("指路标志", "停车场", "表示此处设有停车场。"),
    Sign("指路标志", "服务区", "表示前方有服务区，可休息、加油。")
)

/**
 * Apex at top centre, base along the bottom edge, scaled to whatever size the Box is given.
 */
private val Triangle = GenericShape { size, _ -> moveTo(size.width / 2, 0f); lineTo(size.width, size.height); lineTo(0f, size.height); close() }

/** A plain placeholder for a sign's picture: its group's colour and outline. */
@Composable
private fun SignPicture(group: String, size: Dp) {
    // Groups are matched as literal strings. Anything unmatched, including 指路标志, gets the green
    // rounded square.
    val (color, shape) = when (group) {
        "警告标志" -> Color(0xFFFBC02D) to Triangle
        "禁令标志" -> Color(0xFFD32F2F) to CircleShape
        "指示标志" -> Color(0xFF1976D2) to CircleShape
        else -> Color(0xFF388E3C) to RoundedCornerShape(6.dp)
    }
    // Clipping before background confines the colour to the shape instead of filling the square.
    Box(Modifier.size(size).clip(shape).background(color))
}

@Composable
fun TrafficLogoCategoryScreen(navController: NavController) {
    ScrollPage(navController, "交通标志") {
        // groupBy keeps groups in order of first appearance, so the rows read 警告, 禁令, 指示, 指路, each
        // with a count of 3.
        Signs.groupBy { it.group }.forEach { (group, signs) ->
            ListRow(group, "${signs.size} 个") { navController.navigate("traffic_logo_list/$group") }
        }
    }
}

@Composable
fun TrafficLogoListScreen(navController: NavController, groupTitle: String) {
    // An unknown or empty group title from the route yields an empty list and the not-found
    // message.
    val signs = Signs.filter { it.group == groupTitle }
    // An empty route title falls back to the generic heading.
    ScrollPage(navController, groupTitle.ifEmpty { "交通标志" }) {
        if (signs.isEmpty()) Text("没有找到该分类的标志", color = Color(0xFF777777))
        signs.forEach { s ->
            Row(Modifier.fillMaxWidth().padding(vertical = 4.dp).background(Color.White)
                .clickable { navController.navigate("traffic_logo_detail/${s.group}/${s.name}") }.padding(12.dp),
                verticalAlignment = Alignment.CenterVertically) {
                SignPicture(s.group, 40.dp)
                Spacer(Modifier.width(12.dp))
                Text(s.name, fontSize = 16.sp)
            }
        }
    }
}

@Composable
fun TrafficLogoDetailScreen(navController: NavController, groupTitle: String, logoTitle: String) {
    val sign = Signs.firstOrNull { it.group == groupTitle && it.name == logoTitle }
    ScrollPage(navController, logoTitle.ifEmpty { "交通标志" }) {
        // return@ScrollPage skips the rest of the body, so no field of a missing sign is read.
        if (sign == null) { Text("没有找到该标志", color = Color(0xFF777777)); return@ScrollPage }
        SignPicture(sign.group, 160.dp)
        Text(sign.name, Modifier.padding(top = 16.dp), fontSize = 22.sp, fontWeight = FontWeight.Bold)
        Text(sign.group, color = Color(0xFF777777))
        Text(sign.meaning, Modifier.padding(top = 12.dp), fontSize = 16.sp)
    }
}

/**
 * Each pair is a card title and its text, shown in list order.
 */
private val Mnemonics = listOf(
    "记分口诀" to "酒驾记十二，超速五成也十二；闯灯记六分，不系安全带记一分。",
    "灯光口诀" to "会车百五近光换，雾天雾灯双闪开；夜过急弯远近交替，跟车近距用近光。",
    "让行口诀" to "转弯让直行，右转让左转；环岛内车先行，人行横道让行人。",
    "速度口诀" to "无中心线城市三十，公路四十；同向一车道城市五十，公路七十。",
    "停车口诀" to "路口、弯道、陡坡五十米内不停车；公交站、加油站三十米内不停车。",
    "高速口诀" to "最低六十最高一百二，故障警告一百五十米外放。"
)

@Composable
fun ShorthandMnemonicScreen(navController: NavController) {
    // The scroll state is hoisted so the top-bar action and the body share it.
    val pageScroll = rememberScrollState()
    val scope = rememberCoroutineScope()
    Column(Modifier.fillMaxSize().background(pageBackground)) {
        TopBar(navController, "速记口诀") {
            // scrollToTop runs inside a coroutine from the screen's scope, which ends when the
            // screen leaves composition.
            Text("回到顶部", Modifier.clickable { scope.launch { scrollToTop(pageScroll) } }.padding(8.dp), color = primary)
        }
        Column(Modifier.weight(1f).verticalScroll(pageScroll).padding(16.dp)) {
            Mnemonics.forEach { (title, text) ->
                Column(Modifier.fillMaxWidth().padding(vertical = 6.dp).background(Color.White).padding(16.dp)) {
                    Text(title, color = primary, fontWeight = FontWeight.Bold, fontSize = 16.sp)
                    Text(text, Modifier.padding(top = 6.dp), fontSize = 15.sp)
                }
            }
        }
    }
}

/**
 * Both values are Uri-encoded, so characters such as "/", "?" or "&" in the URL or title cannot
 * split the route.
 */
private fun openWeb(navController: NavController, url: String, title: String) =
    navController.navigate("webview?url=${Uri.encode(url)}&title=${Uri.encode(title)}")

@Composable
fun SubjectTwoScreen(navController: NavController) {
    ScrollPage(navController, "科目二") {
        // Each item opens its own h5Url, with its name as the page title.
        SubjectViewModel.getSubject2ExamList().forEach { ListRow(it.name, "必考项目") { openWeb(navController, it.h5Url, it.name) } }
    }
}

@Composable
fun SubjectThreeScreen(navController: NavController) {
    ScrollPage(navController, "科目三") {
        // Steps are numbered from 1. Every step opens the same URL from getSub3ExamDetailUrl; only
        // the title changes.
        RoadSteps.forEachIndexed { i, step -> ListRow("${i + 1}. $step") { openWeb(navController, SubjectViewModel.getSub3ExamDetailUrl(), step) } }
    }
}

/** A web page under a title bar; the page may close itself through MoorJsCallback. */
@SuppressLint("SetJavaScriptEnabled")
@Composable
fun WebViewScreen(navController: NavController, urlArg: String?, titleArg: String?) {
    // activity is null when the context is not an Activity, and it is passed on as null.
    val activity = LocalContext.current as? Activity
    // OrientationRestore's result is this effect's dispose handler, so it runs when the screen
    // leaves composition.
    DisposableEffect(Unit) { OrientationRestore(activity) }
    Column(Modifier.fillMaxSize().background(Color.White)) {
        TopBar(navController, titleArg.orEmpty())
        // A null or blank URL shows a message and returns before any WebView is created.
        if (urlArg.isNullOrBlank()) {
            Text("页面地址缺失，无法打开", Modifier.padding(24.dp), color = Color(0xFF777777))
            return@Column
        }
        AndroidView({ context ->
            WebView(context).apply {
                settings.javaScriptEnabled = true
                // A plain WebViewClient keeps link clicks inside this WebView instead of handing
                // them to another app.
                webViewClient = WebViewClient()
                // The page reaches this object as moorJsCallback. Whenever the lambda runs, post
                // moves popBackStack onto the WebView's UI thread.
                addJavascriptInterface(MoorJsCallback { post { navController.popBackStack() } }, "moorJsCallback")
                loadUrl(urlArg)
            }
        }, Modifier.fillMaxSize())
    }
}

@Composable
fun AgreementScreen(navController: NavController, url: String?, title: String?) = WebViewScreen(navController, url, title)
