package com.ralvanix.zhipujiakaotongapp.ui.screens

/**
 * Data class, so two pages are equal when title, sub and detail all match.
 */
private data class Page(val title: String, val sub: String, val detail: String)
