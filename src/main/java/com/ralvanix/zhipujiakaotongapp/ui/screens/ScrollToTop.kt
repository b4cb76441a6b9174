package com.ralvanix.zhipujiakaotongapp.ui.screens

import androidx.compose.foundation.ScrollState

/** Scrolls the page back to its top. */
internal suspend fun scrollToTop(pageScroll: ScrollState) {
    // Jumps instantly without animation, suspending until the scroll is applied.
    pageScroll.scrollTo(0)
}
