package com.ralvanix.zhipujiakaotongapp.data.model

/**
 * One question of the bank. topicType: 1 judge, 2 single, 3 multi. Answers are option letters
 * ("A", "ACD"); a judge question's options are 正确 (A) and 错误 (B).
 */
data class Topic(
    val id: Int,
    val subjectType: Int,
    val topicChapter: String,
    val topicType: Int,
    val title: String,
    val options: List<String>,
    val answer: String,
    val explain: String,
    val hasPic: Boolean,
    val tags: List<String>,
    var isCollect: Int,
    val answers: MutableMap<PracticeMode, String> = mutableMapOf()
) {
    fun getAnswer(mode: PracticeMode): String = answers[mode] ?: ""

    fun isCorrectAnswer(answer: String): Boolean = answer.toList().sorted() == this.answer.toList().sorted()
}

data class StudyRecord(val title: String, val subjectType: Int, val summary: String, val time: Long)
