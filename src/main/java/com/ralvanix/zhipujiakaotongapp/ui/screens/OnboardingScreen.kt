/*
 * Shows a three-page introduction and, once the user skips or completes it, records that the first
 * launch is over and moves to the home route. The pager state drives the screen. Its current page
 * decides whether the skip link or the finish button appears, and which diamond indicator is
 * highlighted. Tapping an indicator scrolls the pager through a coroutine scope tied to the
 * composition. Both exits call the same local finish function, so each one writes the flag and
 * then navigates.
 */
package com.ralvanix.zhipujiakaotongapp.ui.screens

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController
import com.ralvanix.zhipujiakaotongapp.R
import com.ralvanix.zhipujiakaotongapp.ui.theme.primary
import com.ralvanix.zhipujiakaotongapp.util.Prefs
import kotlinx.coroutines.launch

// 引导页：顶部渐变 header + logo + 下方白卡分页。
// 结构：上渐变区（logo + 跳过）→ 白卡（浮起 y=-28）→ HorizontalPager 三引导页 + 菱形指示器 + 完成按钮。
@Composable
fun OnboardingScreen(navController: NavController) {
    // The list's size feeds the pager count, the indicator loop and both last-index checks, so a
    // new page only needs a new entry here.
    val pages = listOf(
        Page("分科精练", "科一科四分开练", "专项 · 章节 · 难度递进"),
        Page("智能错题", "越练越准", "归档 · 同类巩固 · 考前清零"),
        Page("临门模考", "冲刺拿本", "全真卷 · 报告 · 查漏补缺")
    )
    // pageCount is a lambda over pages.size; with three entries the indices are 0 to 2 and
    // lastIndex is 2.
    val pagerState = rememberPagerState(pageCount = { pages.size })
    // Needed because animateScrollToPage is a suspend function, while click handlers run outside
    // any coroutine.
    val scope = rememberCoroutineScope()

    // Shared by the skip link and the finish button, so both exits behave the same way.
    fun finish() {
        // The flag is written before navigation starts, so it is already stored when the home
        // route opens.
        Prefs.putBoolean("first_launch", false)
        // popUpTo with inclusive also removes the onboarding destination, so back from home does
        // not return to this screen.
        navController.navigate("home") { popUpTo("onboarding") { inclusive = true } }
    }

    Column(Modifier.fillMaxSize(), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
        // 渐变 header
        Box(
            Modifier.fillMaxWidth().height(220.dp)
                .background(Brush.verticalGradient(listOf(primary, primary.copy(alpha = 0.85f)))),
            contentAlignment = Alignment.Center
        ) {
            // 右上跳过（最后一页不显示）
            if (pagerState.currentPage < pages.lastIndex) {
                // clickable comes after the status bar and 16 dp padding, so only the text itself
                // reacts to taps, not its margin.
                Text("跳过", color = Color.White.copy(alpha = 0.9f), fontSize = 14.sp,
                    modifier = Modifier.align(Alignment.TopEnd).statusBarsPadding().padding(16.dp)
                        .clickable { finish() })
            }
            Column(horizontalAlignment = Alignment.CenterHorizontally) {
                // A null content description makes accessibility services skip the logo.
                Image(painterResource(R.drawable.icon_app_logo), null,
                    Modifier.size(64.dp).clip(RoundedCornerShape(16.dp)))
                Spacer(Modifier.height(8.dp))
                Text(stringResource(R.string.app_name), color = Color.White, fontSize = 20.sp, fontWeight = FontWeight.Bold)
                Text("普适高效备考", color = Color.White.copy(alpha = 0.85f), fontSize = 13.sp)
            }
        }

        // 白卡（覆盖在渐变区下方 -28，pager 在内）
        Box(
            Modifier.weight(1f).fillMaxWidth().offset(y = (-28).dp)
                .clip(RoundedCornerShape(topStart = 28.dp, topEnd = 28.dp))
                .background(Color(0xFFF4F5FF))
                .padding(start = 24.dp, top = 28.dp, end = 24.dp)
        ) {
            Column(Modifier.fillMaxSize()) {
                // weight(1f) gives the pager all the height left after the indicator row, the
                // spacers and the button slot.
                HorizontalPager(state = pagerState, modifier = Modifier.weight(1f)) { idx ->
                    val pg = pages[idx]
                    // shadow comes before clip, so the shadow is drawn outside the rounded card
                    // instead of being cut off.
                    Box(
                        Modifier.fillMaxWidth()
                            .shadow(8.dp, RoundedCornerShape(20.dp))
                            .clip(RoundedCornerShape(20.dp))
                            .background(Color.White)
                            .padding(28.dp),
                        contentAlignment = Alignment.Center
                    ) {
                        Column(horizontalAlignment = Alignment.CenterHorizontally) {
                            // A full-width 6 dp bar in the primary color sits above each page
                            // title as an accent.
                            Box(Modifier.fillMaxWidth().height(6.dp).clip(RoundedCornerShape(3.dp)).background(primary))
                            Spacer(Modifier.height(20.dp))
                            Text(pg.title, color = primary, fontSize = 24.sp, fontWeight = FontWeight.Bold)
                            Spacer(Modifier.height(8.dp))
                            Text(pg.sub, color = Color(0xFF555555), fontSize = 15.sp)
                            Spacer(Modifier.height(12.dp))
                            Text(pg.detail, color = Color(0xFF888888), fontSize = 13.sp, textAlign = TextAlign.Center)
                        }
                    }
                }
                // 菱形指示器
                Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.Center, verticalAlignment = Alignment.CenterVertically) {
                    // Only the indicator whose index equals currentPage grows from 8 to 12 dp and
                    // turns primary; the rest stay small and pale.
                    repeat(pages.size) { i ->
                        val sel = i == pagerState.currentPage
                        // Rotating a square by 45 degrees draws it as a diamond, while its layout
                        // box stays square.
                        Box(
                            Modifier.padding(6.dp).size(if (sel) 12.dp else 8.dp)
                                .rotate(45f)
                                .background(if (sel) primary else Color(0xFFCCD0EE))
                                .clickable { scope.launch { pagerState.animateScrollToPage(i) } }
                        )
                    }
                }
                Spacer(Modifier.height(12.dp))
                // With three pages the button shows only at index 2; on earlier pages a 50 dp
                // spacer of the same height keeps the pager from jumping when the button appears.
                if (pagerState.currentPage == pages.lastIndex) {
                    Button(onClick = { finish() }, modifier = Modifier.fillMaxWidth().height(50.dp),
                        shape = RoundedCornerShape(25.dp),
                        colors = ButtonDefaults.buttonColors(containerColor = primary)) { Text("完成，开始备考") }
                } else {
                    Spacer(Modifier.height(50.dp))
                }
                // The white card has no bottom padding, so this spacer keeps the button off the
                // bottom edge.
                Spacer(Modifier.height(24.dp))
            }
        }
    }
}
