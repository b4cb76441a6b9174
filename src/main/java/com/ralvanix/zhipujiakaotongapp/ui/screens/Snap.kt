package com.ralvanix.zhipujiakaotongapp.ui.screens

/**
 * As a data class, two snapshots are equal only when every field and both lists match.
 */
private data class Snap(
    val ans1: Int, val total1: Int, val wrong1: Int, val col1: Int,
    val judge: Int, val single: Int, val multi: Int,
    val ch1: List<Ch>, val ch4: List<Ch>,
    val ans4: Int, val total4: Int,
)
