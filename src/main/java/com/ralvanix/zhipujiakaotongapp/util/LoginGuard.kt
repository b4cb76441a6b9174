/*
 * Opens the requested route when UserService reports a login, and the login route otherwise.
 */
package com.ralvanix.zhipujiakaotongapp.util

import androidx.navigation.NavController
import com.ralvanix.zhipujiakaotongapp.service.UserService

object LoginGuard {
    fun requireLoginAndNavigate(nav: NavController, route: String) {
        nav.navigate(if (UserService.isLoggedIn()) route else "login")
    }
}
