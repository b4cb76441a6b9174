/*
 * Lets WebView JavaScript trigger the supplied onClose callback via onCloseEvent.
 */
package com.ralvanix.zhipujiakaotongapp.ui.screens

import android.webkit.JavascriptInterface

class MoorJsCallback(private val onClose: () -> Unit) {
    @JavascriptInterface
    fun onCloseEvent() {
        onClose()
    }
}
