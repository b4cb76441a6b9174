/*
 * Holds title, sub and detail strings; equality compares all three.
 */
package com.ralvanix.zhipujiakaotongapp.ui.screens

internal data class Page(val title: String, val sub: String, val detail: String)
