package com.ralvanix.zhipujiakaotongapp.service

import com.ralvanix.zhipujiakaotongapp.util.Prefs
import java.security.MessageDigest
import org.json.JSONObject

/** Accounts kept on the device: phone to password hash in Prefs; there is no account server. */
object UserService {
    data class User(val phone: String)

    private fun accounts() = JSONObject(Prefs.getString("accounts", "{}"))

    private fun hash(password: String) =
        MessageDigest.getInstance("SHA-256").digest(password.toByteArray()).joinToString("") { "%02x".format(it) }

    /** Returns null on success, else what is wrong. */
    fun register(phone: String, password: String): String? {
        val all = accounts()
        if (all.has(phone)) return "该手机号已注册"
        Prefs.putString("accounts", all.put(phone, hash(password)).toString())
        Prefs.putString("current_phone", phone)
        return null
    }

    /** Returns null on success, else what is wrong. */
    fun login(phone: String, password: String): String? {
        val all = accounts()
        if (!all.has(phone)) return "该手机号未注册"
        if (all.getString(phone) != hash(password)) return "密码错误"
        Prefs.putString("current_phone", phone)
        return null
    }

    fun isLoggedIn() = currentUser().phone.isNotEmpty()

    fun currentUser() = User(Prefs.getString("current_phone", ""))

    fun logout() = Prefs.putString("current_phone", "")

    fun deactivateAccount() {
        val all = accounts()
        all.remove(currentUser().phone)
        Prefs.putString("accounts", all.toString())
        logout()
    }
}
