/*
 * Provides shared Compose pieces for the pages: the four-tab bottom bar, the title bar of pushed
 * pages, list rows, a gradient header, a tip banner, section titles and grid cards. They take
 * text, colors and click callbacks from the caller. TopBar is the only one that acts on navigation
 * itself, by popping the back stack.
 */
package com.ralvanix.zhipujiakaotongapp.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.NavigationBar
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController
import com.ralvanix.zhipujiakaotongapp.ui.theme.gradientEnd
import com.ralvanix.zhipujiakaotongapp.ui.theme.gradientStart
import com.ralvanix.zhipujiakaotongapp.ui.theme.primary
import com.ralvanix.zhipujiakaotongapp.ui.theme.primaryDark

/**
 * The list order is the tab index, from 0 for 首页 through 3 for 我的; this index is the value
 * onSelectTab receives.
 */
private val Tabs = listOf("首页" to "⌂", "题库" to "☰", "错题" to "✎", "我的" to "☺")

@Composable
fun MainBottomNavBar(selectedTab: Int, onSelectTab: (Int) -> Unit) {
    NavigationBar(containerColor = Color.White) {
        // A tab is highlighted when its index equals selectedTab: with 3 that is 我的, and a value
        // outside 0 to 3 highlights none.
        Tabs.forEachIndexed { i, (label, glyph) ->
            NavigationBarItem(selected = selectedTab == i, onClick = { onSelectTab(i) },
                icon = { Text(glyph, fontSize = 18.sp) }, label = { Text(label) })
        }
    }
}

/** The title bar of a pushed page: back control, title, and optional actions on the right. */
@Composable
fun TopBar(navController: NavController, title: String, actions: @Composable RowScope.() -> Unit = {}) {
    // The status-bar inset is applied after the white background, so the white also covers the
    // status bar area.
    Row(
        Modifier.fillMaxWidth().background(Color.White).statusBarsPadding().padding(horizontal = 8.dp, vertical = 10.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The back glyph sits in a 40dp square that pops the back stack when tapped.
        Text("‹", Modifier.size(40.dp).clickable { navController.popBackStack() }, color = Color(0xFF1A1A1A), fontSize = 30.sp, textAlign = TextAlign.Center)
        // weight(1f) takes the free width, so the actions are pushed to the right edge.
        Text(title, Modifier.weight(1f), color = Color(0xFF1A1A1A), fontSize = 18.sp, fontWeight = FontWeight.Bold)
        actions()
    }
}

/** A white row with a title, an optional subtitle and a chevron. */
@Composable
fun ListRow(title: String, subtitle: String = "", onClick: () -> Unit) {
    // Modifier order matters here. The outer vertical padding stays outside the rounded card, and
    // clickable comes before the inner padding, so the whole card, padding included, takes the
    // tap.
    Row(
        Modifier.fillMaxWidth().padding(vertical = 4.dp).clip(RoundedCornerShape(12.dp)).background(Color.White)
            .clickable(onClick = onClick).padding(16.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Column(Modifier.weight(1f)) {
            Text(title, color = primaryDark, fontSize = 15.sp, fontWeight = FontWeight.SemiBold)
            // With the default empty subtitle, only the title line is drawn.
            if (subtitle.isNotEmpty()) Text(subtitle, color = Color(0xFF777777), fontSize = 12.sp)
        }
        Text("›", color = Color(0xFFBBBBBB), fontSize = 22.sp)
    }
}

@Composable
fun PageHeader(title: String, subtitle: String) {
    // The gradient is drawn before statusBarsPadding, so it also fills the area behind the status
    // bar.
    Column(
        Modifier.fillMaxWidth().background(Brush.linearGradient(listOf(gradientStart, gradientEnd)))
            .statusBarsPadding().padding(horizontal = 16.dp, vertical = 14.dp)
    ) {
        Text(title, color = Color.White, fontSize = 22.sp, fontWeight = FontWeight.Bold)
        Text(subtitle, color = Color.White.copy(alpha = 0.85f), fontSize = 12.sp)
    }
}

@Composable
fun TabTipBanner(text: String) {
    Text(text, Modifier.fillMaxWidth().clip(RoundedCornerShape(10.dp)).background(Color(0xFFFFF8E1)).padding(12.dp),
        color = Color(0xFF8A6D1A), fontSize = 12.sp)
}

@Composable
fun SectionTitle(title: String, subtitle: String) {
    Row(verticalAlignment = Alignment.CenterVertically) {
        // A small rounded bar in the primary color marks the section.
        Box(Modifier.width(4.dp).height(16.dp).clip(RoundedCornerShape(2.dp)).background(primary))
        Spacer(Modifier.width(8.dp))
        Text(title, color = Color(0xFF1A1A1A), fontSize = 17.sp, fontWeight = FontWeight.Bold)
        Spacer(Modifier.width(8.dp))
        Text(subtitle, color = Color(0xFF999999), fontSize = 12.sp)
    }
}

@Composable
fun GridCard(title: String, subtitle: String, bg: Color, fg: Color, glyph: String, modifier: Modifier = Modifier, onClick: () -> Unit) {
    // The caller's modifier comes first, so any size or weight it sets applies to the clipped,
    // clickable card.
    Column(modifier.clip(RoundedCornerShape(14.dp)).background(bg).clickable(onClick = onClick).padding(14.dp)) {
        Text(glyph, color = fg, fontSize = 20.sp)
        Spacer(Modifier.height(6.dp))
        Text(title, color = fg, fontSize = 16.sp, fontWeight = FontWeight.Bold)
        Text(subtitle, color = fg.copy(alpha = 0.75f), fontSize = 12.sp)
    }
}

/** A GridCard with a play mark: the lesson videos of subjects two and three. */
@Composable
fun VideoGridCard(title: String, subtitle: String, bg: Color, fg: Color, glyph: String, modifier: Modifier = Modifier, onClick: () -> Unit) {
    // The caller's modifier sizes the Box, and the card fills its width. The play mark is drawn
    // afterwards, so it lies over the card's top-right corner.
    Box(modifier) {
        GridCard(title, subtitle, bg, fg, glyph, Modifier.fillMaxWidth(), onClick)
        Text("▶", Modifier.align(Alignment.TopEnd).padding(12.dp), color = fg, fontSize = 16.sp)
    }
}
