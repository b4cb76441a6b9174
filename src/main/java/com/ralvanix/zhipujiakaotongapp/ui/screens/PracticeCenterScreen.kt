/*
 * Builds a scrollable practice hub of tappable cards, each of which opens another screen by
 * handing a route string to the NavController it is given. A fixed header sits above a scrolling
 * list: a tip banner, then three titled groups covering theory exams for subjects 1 and 4,
 * special-topic drills, and video lessons. Most cards call navigate directly. The two
 * simulation-exam cards and the mistake-drill card pass their route to
 * LoginGuard.requireLoginAndNavigate instead. Cards sit two to a Row, and the screen keeps no
 * state of its own beyond the scroll position.
 */
package com.ralvanix.zhipujiakaotongapp.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController

import com.ralvanix.zhipujiakaotongapp.ui.theme.cardBlue
import com.ralvanix.zhipujiakaotongapp.ui.theme.choice500Bg
import com.ralvanix.zhipujiakaotongapp.ui.theme.choice500Text
import com.ralvanix.zhipujiakaotongapp.ui.theme.gradientStart
import com.ralvanix.zhipujiakaotongapp.ui.theme.pageBackground
import com.ralvanix.zhipujiakaotongapp.ui.theme.primaryDark
import com.ralvanix.zhipujiakaotongapp.ui.theme.secrecyBg
import com.ralvanix.zhipujiakaotongapp.ui.theme.secrecyText
import com.ralvanix.zhipujiakaotongapp.util.LoginGuard

@Composable
fun PracticeCenterScreen(navController: NavController) {
    // The header is placed outside the scrolling Column, so it stays in place while only the
    // sections below it scroll.
    Column(modifier = Modifier.fillMaxSize().background(pageBackground)) {
        PageHeader("题库", "科一科四 · 专项 · 视频")

        // Padding is chained after verticalScroll, so the 16dp side inset belongs to the scrolled
        // content and moves with it.
        Column(
            modifier = Modifier.fillMaxWidth().verticalScroll(rememberScrollState()).padding(horizontal = 16.dp)
        ) {
            Spacer(Modifier.height(16.dp))

            TabTipBanner("建议：顺序练习夯实基础 " + "→" + " 模拟考试检验水平")

            Spacer(Modifier.height(18.dp))

            // Section 1: Theory Exam
            SectionTitle("理论考试", "高频入口")
            Spacer(Modifier.height(12.dp))
            Row(modifier = Modifier.fillMaxWidth()) {
                // The trailing number in the route picks the subject. "practice/1" opens subject
                // one, and the same route with 4 opens the subject-four bank further down. Each
                // card takes weight(1f), so the two cards split whatever width the 12dp spacer
                // leaves.
                GridCard("顺序练习", "科一全真题库", gradientStart, Color.White, "→", Modifier.weight(1f)) {
                    navController.navigate("practice/1")
                }
                Spacer(Modifier.width(12.dp))
                GridCard("模拟考试", "全真考场还原", cardBlue, primaryDark, "\u25c9", Modifier.weight(1f)) {
                    // This route passes subjectType as a query argument rather than as a path
                    // segment like the practice routes. It also goes through LoginGuard instead of
                    // a direct navigate call.
                    LoginGuard.requireLoginAndNavigate(navController, "simulation_exam?subjectType=1")
                }
            }

            Spacer(Modifier.height(12.dp))
            Row(modifier = Modifier.fillMaxWidth()) {
                // The choice500 and secrecy routes also end in /1, so both cards open subject-one
                // content.
                GridCard("精选500题", "高频押题必刷", choice500Bg, choice500Text, "\u2726", Modifier.weight(1f)) {
                    navController.navigate("choice500/1")
                }
                Spacer(Modifier.width(12.dp))
                GridCard("考前密卷", "押题冲刺", secrecyBg, secrecyText, "◈", Modifier.weight(1f)) {
                    navController.navigate("secrecy/1")
                }
            }

            Spacer(Modifier.height(12.dp))
            Row(modifier = Modifier.fillMaxWidth()) {
                GridCard("科四题库", "安全文明驾驶", cardBlue, primaryDark, "肆", Modifier.weight(1f)) {
                    navController.navigate("practice/4")
                }
                Spacer(Modifier.width(12.dp))
                // This card uses literal Color values instead of theme tokens, as several cards
                // below also do. Its route differs from the subject-one simulation card only in
                // subjectType=4.
                GridCard("科四模拟", "临考热身必备", Color(0xFFE8F5E9), Color(0xFF2E7D32), "\u25c9", Modifier.weight(1f)) {
                    LoginGuard.requireLoginAndNavigate(navController, "simulation_exam?subjectType=4")
                }
            }

            Spacer(Modifier.height(24.dp))

            // Section 2: Special Topics
            SectionTitle("专项提升", "查漏补缺")
            Spacer(Modifier.height(12.dp))
            Row(modifier = Modifier.fillMaxWidth()) {
                GridCard("易错题", "专练易错难点", cardBlue, primaryDark, "\u270e", Modifier.weight(1f)) {
                    // The mistake drill is the only special-topic entry routed through LoginGuard.
                    // The other three in this section navigate directly.
                    LoginGuard.requireLoginAndNavigate(navController, "question/fallibility/1")
                }
                Spacer(Modifier.width(12.dp))
                GridCard("分类练习", "按知识点刷题", Color(0xFFFFF8E1), Color(0xFF8A6D1A), "☰", Modifier.weight(1f)) {
                    // This route and the other special-topic and video routes carry no subject
                    // argument.
                    navController.navigate("category_practice")
                }
            }
            Spacer(Modifier.height(12.dp))
            Row(modifier = Modifier.fillMaxWidth()) {
                GridCard("交通标志", "图标技巧速学", Color(0xFFE3F2FD), Color(0xFF1565C0), "▤", Modifier.weight(1f)) {
                    navController.navigate("traffic_logo_category")
                }
                Spacer(Modifier.width(12.dp))
                GridCard("速记口诀", "口诀更好记", Color(0xFFFFF3E0), Color(0xFFB26A00), "✎", Modifier.weight(1f)) {
                    navController.navigate("shorthand_mnemonic")
                }
            }

            Spacer(Modifier.height(24.dp))

            // Section 3: Video
            SectionTitle("视频讲解", "科二科三")
            Spacer(Modifier.height(12.dp))
            Row(modifier = Modifier.fillMaxWidth()) {
                // VideoGridCard is called with the same argument order as GridCard: title,
                // subtitle, background, text colour, glyph, modifier and click action.
                VideoGridCard("科目二", "五项必考实景", gradientStart, Color.White, "贰", Modifier.weight(1f)) {
                    navController.navigate("subject_two")
                }
                Spacer(Modifier.width(12.dp))
                VideoGridCard("科目三", "十六项详解", Color(0xFFFFF8E1), Color(0xFF8A6D1A), "叁", Modifier.weight(1f)) {
                    navController.navigate("subject_three")
                }
            }

            // The larger bottom gap keeps the last row from sitting flush against the end of the
            // scroll area.
            Spacer(Modifier.height(32.dp))
        }
    }
}
