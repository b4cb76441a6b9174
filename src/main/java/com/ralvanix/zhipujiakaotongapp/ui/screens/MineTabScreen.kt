/*
 * Renders the profile tab: a title bar, an avatar header that changes with login state, a card of
 * service and settings rows, and confirmation dialogs for logging out and deactivating the
 * account. Login state and the phone number are read once from UserService into remembered state.
 * The header, the deactivate row and the logout button all branch on isLoggedIn. Logout and
 * deactivation each go through a dialog flag, call UserService, then set isLoggedIn to false, so
 * the same screen redraws in its logged-out form. Rows either navigate by route string or show a
 * Toast, and MineListItem and MineListDivider give every row the same layout.
 */
package com.ralvanix.zhipujiakaotongapp.ui.screens

import android.net.Uri
import android.widget.Toast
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
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController
import com.ralvanix.zhipujiakaotongapp.R
import com.ralvanix.zhipujiakaotongapp.service.UserService

/**
 * 我的资料
 *
 * 头像使用内置资源（ic_avatar_new）；通过 .clip 裁为圆形。
 */
@Composable
fun MineScreen(
    navController: NavController,
    showBack: Boolean = true
) {
    val context = LocalContext.current
    // Read from UserService only when this state is first remembered; after that, only this
    // screen's own dialogs change it, and they only set it to false.
    var isLoggedIn by remember { mutableStateOf(UserService.isLoggedIn()) }
    var showLogoutDialog by remember { mutableStateOf(false) }
    var showDeactivateDialog by remember { mutableStateOf(false) }
    // Shown as the trailing text of the clear-cache row. It picks a whole number from 10 to 30
    // when first remembered, and the row's click replaces it with "0MB".
    var cacheSize by remember { mutableStateOf("${(10..30).random()}MB") }

    // Captured once, like isLoggedIn, so it keeps whatever UserService returned when this state
    // was first created.
    val phone = remember { UserService.currentUser().phone }

    // Keeps the first three and last four characters with four asterisks between, so "12345678901"
    // becomes "123****8901". Any string shorter than 11 characters, including an empty one, is
    // returned unchanged.
    fun maskPhone(phone: String): String {
        if (phone.length < 11) return phone
        return phone.substring(0, 3) + "****" + phone.substring(phone.length - 4)
    }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(Color(0xFFF5F6F8))
            .verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // ── 顶部标题栏 ──
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .background(Color.White)
                .statusBarsPadding()
                .padding(horizontal = 8.dp, vertical = 10.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // With showBack, the arrow pops the back stack. Without it, a 40dp spacer takes its
            // place so the weighted title stays centred against the 40dp spacer after it.
            if (showBack) {
                Text(
                    text = "‹",
                    modifier = Modifier
                        .size(40.dp)
                        .clickable { navController.popBackStack() },
                    color = Color(0xFF1A1A1A),
                    fontSize = 30.sp,
                    textAlign = TextAlign.Center
                )
            } else {
                Spacer(Modifier.width(40.dp))
            }
            Text(
                text = "我的资料",
                modifier = Modifier.weight(1f),
                color = Color(0xFF1A1A1A),
                fontSize = 18.sp,
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Center
            )
            Spacer(Modifier.width(40.dp))
        }

        // ── 头像 / 昵称 / 登录操作 ──
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(Color.White)
                .padding(top = 28.dp, bottom = 24.dp)
                .then(
                    if (!isLoggedIn) Modifier.clickable { navController.navigate("login") }
                    else Modifier
                ),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The whole header column, not just this avatar, opens the login route while logged
            // out. Because the clickable follows the padding, taps in the 28dp and 24dp padding
            // bands are not handled.
            Image(
                painter = painterResource(R.drawable.ic_avatar_new),
                contentDescription = "头像",
                modifier = Modifier
                    .size(72.dp)
                    .clip(RoundedCornerShape(36.dp))
            )
            Spacer(Modifier.height(10.dp))
            if (isLoggedIn) {
                // A blank phone passes through maskPhone unchanged, so ifBlank shows a dash
                // instead of an empty ID.
                Text(text = "懒人驾考ID：${maskPhone(phone).ifBlank { "——" }}", color = Color(0xFF999999), fontSize = 13.sp)
            } else {
                Text(
                    text = "未登录",
                    color = Color(0xFF1A1A1A),
                    fontSize = 18.sp,
                    fontWeight = FontWeight.Bold
                )
                Spacer(Modifier.height(6.dp))
                Text(
                    text = "点击登录，享受更多服务",
                    color = Color(0xFF5E3EED),
                    fontSize = 13.sp,
                    modifier = Modifier.clip(RoundedCornerShape(4.dp)).padding(4.dp)
                )
            }
        }

        Spacer(Modifier.height(12.dp))

        Spacer(Modifier.height(12.dp))

        // ── 服务/设置列表 ──
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(16.dp))
                .background(Color.White),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // All rows share one rounded white card; clip comes before background, so the white
            // fill follows the 16dp corners.
            MineListItem("设置") { navController.navigate("settings") }
            MineListDivider()
            MineListItem("意见反馈") { navController.navigate("feedback") }
            MineListDivider()
            MineListItem("版本更新") { Toast.makeText(context, "当前已是最新版本", Toast.LENGTH_SHORT).show() }
            MineListDivider()
            MineListItem("用户协议") {
                // The address goes through Uri.encode so its slashes and colon don't break parsing
                // of the agreement route's query; the title is inserted as is.
                navController.navigate("agreement?url=${Uri.encode("https://docs.example/agreement/YOUR_APP_ID/user")}&title=用户协议")
            }
            MineListDivider()
            MineListItem("隐私政策") {
                navController.navigate("agreement?url=${Uri.encode("https://docs.example/agreement/YOUR_APP_ID/privacy")}&title=隐私政策")
            }
            MineListDivider()
            // Clearing only resets the displayed text and shows a Toast.
            MineListItem("清除缓存", trailing = cacheSize) { cacheSize = "0MB"; Toast.makeText(context, "缓存已清除", Toast.LENGTH_SHORT).show() }
            // Deactivation is offered only while logged in. Its divider sits inside the same
            // branch, so no divider is left at the end of the list when logged out.
            if (isLoggedIn) {
                MineListDivider()
                MineListItem("注销账号", color = Color(0xFFE53935)) { showDeactivateDialog = true }
            }
        }

        if (isLoggedIn) {
            Spacer(Modifier.height(28.dp))
            // Tapping only raises the dialog flag; the actual logout happens in the dialog's
            // confirm handler below.
            Text(
                text = "退出登录",
                modifier = Modifier
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(4.dp))
                    .clickable { showLogoutDialog = true }
                    .padding(vertical = 14.dp),
                color = Color(0xFF5E3EED),
                fontSize = 15.sp,
                textAlign = TextAlign.Center
            )
        }
        Spacer(Modifier.height(40.dp))
    }

    // 退出登录弹窗
    if (showLogoutDialog) {
        // Tapping outside or pressing cancel only clears the flag and leaves the session as it
        // was.
        AlertDialog(
            onDismissRequest = { showLogoutDialog = false },
            confirmButton = {
                TextButton({
                    // isLoggedIn is set after UserService.logout so the screen redraws logged out.
                    // When shown as a pushed page (showBack), it also leaves; as a tab, it stays
                    // and shows the logged-out header.
                    UserService.logout(); isLoggedIn = false; showLogoutDialog = false
                    if (showBack) navController.popBackStack()
                }) {
                    Text("确定")
                }
            },
            dismissButton = { TextButton({ showLogoutDialog = false }) { Text("取消") } },
            title = { Text("退出登录") },
            text = { Text("确定要退出登录吗？") }
        )
    }

    // 注销账号弹窗
    if (showDeactivateDialog) {
        AlertDialog(
            onDismissRequest = { showDeactivateDialog = false },
            confirmButton = {
                TextButton({
                    // Follows the same sequence as logout, adding a Toast before the optional
                    // back-stack pop.
                    UserService.deactivateAccount(); isLoggedIn = false; showDeactivateDialog = false
                    Toast.makeText(context, "账号已注销", Toast.LENGTH_SHORT).show()
                    if (showBack) navController.popBackStack()
                }) {
                    Text("确定")
                }
            },
            dismissButton = { TextButton({ showDeactivateDialog = false }) { Text("取消") } },
            title = { Text("注销账号") },
            text = { Text("注销后账号数据将无法恢复，确定要注销吗？") }
        )
    }
}

// ── 通用列表项 ──

@Composable
private fun MineListItem(
    title: String,
    trailing: String? = null,
    color: Color = Color(0xFF1A1A1A),
    onClick: () -> Unit
) {
    // The title has weight 1f, so it takes the remaining width and pushes the optional trailing
    // text and the chevron to the right edge.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable { onClick() }
            .padding(horizontal = 20.dp, vertical = 18.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(text = title, modifier = Modifier.weight(1f), color = color, fontSize = 16.sp)
        // With trailing null, only the chevron follows the title; otherwise an 8dp gap separates
        // the grey value from the chevron.
        if (trailing != null) {
            Text(text = trailing, color = Color(0xFF999999), fontSize = 15.sp)
            Spacer(Modifier.width(8.dp))
        }
        Text("›", color = Color(0xFFCCCCCC), fontSize = 22.sp)
    }
}

@Composable
private fun MineListDivider() {
    // Padding comes before background, so the 0.5dp grey line starts 20dp in, matching the rows'
    // horizontal padding.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(0.5.dp)
            .padding(start = 20.dp)
            .background(Color(0xFFEEEEEE))
    )
}
