/*
 * Wraps one private SharedPreferences file, app_prefs, in typed getters and setters. init must run
 * before any other call; otherwise the lateinit sp throws. Writes use apply, so reads see them at
 * once while the disk write happens in the background.
 */
package com.ralvanix.zhipujiakaotongapp.util

import android.content.Context
import android.content.SharedPreferences

object Prefs {
    private lateinit var sp: SharedPreferences

    fun init(context: Context) {
        sp = context.getSharedPreferences("app_prefs", Context.MODE_PRIVATE)
    }

    /**
     * A stored null falls back to the given default, so callers always get a non-null string.
     */
    fun getString(key: String, default: String): String = sp.getString(key, default) ?: default
    fun putString(key: String, value: String) = sp.edit().putString(key, value).apply()
    fun getBoolean(key: String, default: Boolean): Boolean = sp.getBoolean(key, default)
    fun putBoolean(key: String, value: Boolean) = sp.edit().putBoolean(key, value).apply()
}
