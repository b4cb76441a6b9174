package com.ralvanix.zhipujiakaotongapp.data.model

/** Answers are stored per mode, so a mock exam leaves the practice progress as it was. */
enum class PracticeMode { ORDER, EXAM }
