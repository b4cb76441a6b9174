/*
 * Builds the five subject-two lesson entries and the single subject-three lesson URL. Each
 * subject-two URL is numbered from 1 in list order, so 侧方停车 gets /subject2/2.
 */
package com.ralvanix.zhipujiakaotongapp.viewmodel

data class Subject2Exam(val name: String, val h5Url: String)

object SubjectViewModel {
    private const val BASE = "https://docs.example/lesson"

    fun getSubject2ExamList() = listOf("倒车入库", "侧方停车", "坡道定点停车和起步", "直角转弯", "曲线行驶")
        .mapIndexed { i, name -> Subject2Exam(name, "$BASE/subject2/${i + 1}") }

    fun getSub3ExamDetailUrl() = "$BASE/subject3"
}
