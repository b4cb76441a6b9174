/*
 * Builds the account, settings, city and feedback pages, each drawn inside ScrollPage with its own
 * title. Input lives in composable state. The button handler validates it and shows any problem as
 * a short toast. On success it writes through UserService, TopicService or Prefs and pops back.
 * Nothing here talks to a server: accounts, city and feedback all end up in Prefs.
 */
package com.ralvanix.zhipujiakaotongapp.ui.screens

import android.content.Context
import android.widget.Toast
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import com.ralvanix.zhipujiakaotongapp.service.TopicService
import com.ralvanix.zhipujiakaotongapp.service.UserService
import com.ralvanix.zhipujiakaotongapp.ui.theme.primary
import com.ralvanix.zhipujiakaotongapp.util.Prefs
import org.json.JSONArray
import org.json.JSONObject

/**
 * Draws a single-line, full-width field; password both masks the text and asks for a password
 * keyboard.
 */
@Composable
internal fun Field(label: String, value: String, password: Boolean = false, onChange: (String) -> Unit) {
    OutlinedTextField(value, onChange, Modifier.fillMaxWidth().padding(vertical = 4.dp), label = { Text(label) }, singleLine = true,
        visualTransformation = if (password) PasswordVisualTransformation() else VisualTransformation.None,
        keyboardOptions = KeyboardOptions(keyboardType = if (password) KeyboardType.Password else KeyboardType.Text))
}

private fun toast(context: Context, text: String) = Toast.makeText(context, text, Toast.LENGTH_SHORT).show()

/**
 * Null means valid, which requires exactly eleven digits. "12345" gives the 11-digit message, and
 * an empty string gives the enter-phone message.
 */
private fun phoneError(phone: String) = when {
    phone.isEmpty() -> "请输入手机号"
    !phone.matches(Regex("\\d{11}")) -> "请输入11位手机号"
    else -> null
}

@Composable
fun LoginScreen(navController: NavController) {
    val context = LocalContext.current
    // rememberSaveable keeps the typed text across rotation.
    var phone by rememberSaveable { mutableStateOf("") }
    var password by rememberSaveable { mutableStateOf("") }
    ScrollPage(navController, "登录") {
        // The input is trimmed on every edit, so spaces never reach the digit check.
        Field("手机号", phone) { phone = it.trim() }
        Field("密码", password, password = true) { password = it }
        Button({
            // Checks run in order and stop at the first message: phone, then empty password, then
            // UserService.login, whose null means success.
            val error = phoneError(phone) ?: (if (password.isEmpty()) "请输入密码" else UserService.login(phone, password))
            // On success this returns to the page that opened login.
            if (error != null) toast(context, error) else { toast(context, "登录成功"); navController.popBackStack() }
        }, Modifier.fillMaxWidth().padding(top = 12.dp)) { Text("登录") }
        Text("没有账号？注册", Modifier.clickable { navController.navigate("register") }.padding(12.dp), color = primary)
    }
}

@Composable
fun RegisterScreen(navController: NavController) {
    val context = LocalContext.current
    var phone by rememberSaveable { mutableStateOf("") }
    var password by rememberSaveable { mutableStateOf("") }
    var again by rememberSaveable { mutableStateOf("") }
    ScrollPage(navController, "注册") {
        Field("手机号", phone) { phone = it.trim() }
        Field("密码", password, password = true) { password = it }
        // The two passwords are compared only on submit.
        Field("确认密码", again, password = true) { again = it }
        Button({
            // The same first-message rule applies: phone, empty password, mismatch, then register,
            // which reports a phone that is already taken.
            val error = phoneError(phone) ?: when {
                password.isEmpty() -> "请输入密码"
                password != again -> "两次输入的密码不一致"
                else -> UserService.register(phone, password)
            }
            // register also stores current_phone, so a successful registration leaves the user
            // logged in.
            if (error != null) toast(context, error) else {
                toast(context, "注册成功")
                // Back to where login was opened, or to wherever register was opened from.
                if (!navController.popBackStack("login", inclusive = true)) navController.popBackStack()
            }
        }, Modifier.fillMaxWidth().padding(top = 12.dp)) { Text("注册") }
    }
}

@Composable
fun SettingsScreen(navController: NavController) {
    val context = LocalContext.current
    // The city is read from Prefs when remembered; an empty value shows 未选择.
    val city = remember { Prefs.getString("city", "") }
    var confirm by remember { mutableStateOf(false) }
    ScrollPage(navController, "设置") {
        ListRow("所在城市", city.ifEmpty { "未选择" }) { navController.navigate("city_picker") }
        ListRow("清除练习记录", "已答的题将全部清空") { confirm = true }
    }
    // The dialog shows only while confirm is true. 确定 deletes every stored answer in both modes;
    // 取消 or dismissing just closes it.
    if (confirm) {
        AlertDialog(
            onDismissRequest = { confirm = false },
            confirmButton = { TextButton({ TopicService.topicDao.clearAnswers(); confirm = false; toast(context, "练习记录已清除") }) { Text("确定") } },
            dismissButton = { TextButton({ confirm = false }) { Text("取消") } },
            title = { Text("清除练习记录") },
            text = { Text("清除后答题记录将无法恢复，确定要清除吗？") }
        )
    }
}

/**
 * This is a fixed list, and the picker searches only these names.
 */
private val Cities = listOf("北京", "上海", "广州", "深圳", "杭州", "南京", "成都", "重庆", "武汉", "西安", "天津", "苏州")

@Composable
fun CityPickerScreen(navController: NavController) {
    var query by rememberSaveable { mutableStateOf("") }
    // The filter is recomputed on each recomposition; a blank query matches every city because
    // contains("") is true.
    val found = Cities.filter { it.contains(query.trim()) }
    ScrollPage(navController, "选择城市") {
        Field("搜索城市", query) { query = it }
        if (found.isEmpty()) Text("没有找到该城市", Modifier.padding(16.dp), color = Color(0xFF777777))
        // Choosing a city saves its name under city and returns to the previous page.
        found.forEach { c -> ListRow(c) { Prefs.putString("city", c); navController.popBackStack() } }
    }
}

@Composable
fun FeedbackScreen(navController: NavController) {
    val context = LocalContext.current
    var content by rememberSaveable { mutableStateOf("") }
    var contact by rememberSaveable { mutableStateOf("") }
    ScrollPage(navController, "意见反馈") {
        Field("反馈内容", content) { content = it }
        Field("联系方式（选填）", contact) { contact = it }
        Button({
            // isBlank also rejects text made only of whitespace.
            if (content.isBlank()) toast(context, "请输入反馈内容") else {
                // Feedback is appended to a JSON array kept in Prefs, with both fields trimmed and
                // a millisecond timestamp.
                val all = JSONArray(Prefs.getString("feedback", "[]"))
                all.put(JSONObject().put("content", content.trim()).put("contact", contact.trim()).put("time", System.currentTimeMillis()))
                Prefs.putString("feedback", all.toString())
                toast(context, "感谢您的反馈")
                navController.popBackStack()
            }
        }, Modifier.fillMaxWidth().padding(top = 12.dp)) { Text("提交") }
    }
}
