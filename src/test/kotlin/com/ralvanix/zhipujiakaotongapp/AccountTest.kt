/*
 * Drives the account flows through the UI: login validation, register, logout, deactivation,
 * settings and feedback. Each outcome is checked by the latest toast or by the text on screen.
 * Accounts are created directly through UserService via login(), so the UI steps only exercise the
 * checks that follow.
 */
package com.ralvanix.zhipujiakaotongapp

import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.performTextClearance
import com.ralvanix.zhipujiakaotongapp.service.UserService
import com.ralvanix.zhipujiakaotongapp.util.Prefs
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class AccountTest : AppTest() {
    /**
     * Both fields are cleared first because performTextInput appends to what is already there.
     */
    private fun submitLogin(phone: String, password: String, expected: String) {
        text("手机号").performTextClearance(); text("密码").performTextClearance()
        type("手机号", phone); type("密码", password)
        tap("登录"); assertEquals(expected, toast())
    }

    /**
     * The checks fire in this order: empty phone, a phone not 11 digits long, empty password,
     * unregistered number, then wrong password.
     */
    @Test fun loginChecksItsInputAndReturnsWhereItWasOpened() {
        home(); tab("我的"); tap("未登录")
        tap("登录"); assertEquals("请输入手机号", toast())
        submitLogin("138", "x", "请输入11位手机号")
        submitLogin("13800000000", "", "请输入密码")
        submitLogin("13800000000", "123456", "该手机号未注册")
        // login() only registers 13800000000 with password 123456, so the same number is now known
        // and only the password decides the result.
        login()
        submitLogin("13800000000", "654321", "密码错误")
        submitLogin("13800000000", "123456", "登录成功")
        // After success the profile shows the number masked to its first three and last four
        // digits.
        text("懒人驾考ID：138****0000").assertIsDisplayed()
    }

    @Test fun registerLogoutAndDeactivate() {
        // The number is registered and then logged out, so registering it again must report it as
        // taken.
        login("13900000000"); UserService.logout()
        // 模拟考试 needs a login, so the tap lands on the login page, which links to registration.
        home(); tab("题库"); tap("模拟考试"); tap("没有账号？注册")
        type("手机号", "13900000000"); type("密码", "abc"); type("确认密码", "abd")
        tap("注册"); assertEquals("两次输入的密码不一致", toast())
        text("确认密码").performTextClearance(); type("确认密码", "abc")
        tap("注册"); assertEquals("该手机号已注册", toast())
        text("手机号").performTextClearance(); type("手机号", "13700000000")
        tap("注册"); assertEquals("注册成功", toast())
        // A successful registration leaves the user logged in, so the guarded exam opens directly.
        tap("模拟考试"); text("交卷").assertIsDisplayed(); back()
        tab("我的"); tap("退出登录"); tap("确定")
        text("未登录").assertIsDisplayed()
        tab("题库"); tap("模拟考试"); text("没有账号？注册").assertIsDisplayed()
        submitLogin("13700000000", "abc", "登录成功")
        tab("我的"); tap("注销账号"); tap("确定")
        assertEquals("账号已注销", toast())
        // After deactivation the account is gone, so logging in reports the number as
        // unregistered.
        tap("未登录"); submitLogin("13700000000", "abc", "该手机号未注册")
    }

    @Test fun settingsCityAndClearingRecords() {
        // The first subject-one question expects A, so this answer makes one home figure read 1.
        // Clearing records later returns all four figures to 0.
        answerFirst("A")
        home(); count("1", 1)
        tab("我的"); tap("设置")
        text("未选择").assertIsDisplayed()
        tap("所在城市"); type("搜索城市", "巴黎")
        text("没有找到该城市").assertIsDisplayed()
        // The search matches substrings, so 杭 finds 杭州, while a city outside the list shows the
        // empty message.
        text("搜索城市").performTextClearance(); type("搜索城市", "杭")
        tap("杭州")
        text("杭州").assertIsDisplayed()
        tap("清除练习记录"); tap("确定")
        back(); tab("首页")
        count("1", 0); count("0", 4)
    }

    @Test fun feedbackNeedsContentAndIsKept() {
        home(); tab("我的"); tap("意见反馈")
        tap("提交"); assertEquals("请输入反馈内容", toast())
        type("反馈内容", "希望增加更多题目"); type("联系方式（选填）", "qq 123")
        tap("提交"); assertEquals("感谢您的反馈", toast())
        text("我的资料").assertIsDisplayed()
        // Submitted feedback is kept in Prefs under the feedback key.
        assertTrue(Prefs.getString("feedback", "").contains("希望增加更多题目"))
    }
}
