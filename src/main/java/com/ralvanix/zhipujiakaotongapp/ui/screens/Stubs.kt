package com.ralvanix.zhipujiakaotongapp.ui.screens

import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.navigation.NavController

@Composable private fun Stub(n: NavController, t: String) { Column { TopBar(n, t) } }
@Composable fun LoginScreen(navController: NavController) = Stub(navController, "登录")
@Composable fun RegisterScreen(navController: NavController) = Stub(navController, "注册")
@Composable fun WrongCenterScreen(navController: NavController) = Stub(navController, "错题")
@Composable fun PracticeScreen(navController: NavController, subjectType: Int) = Stub(navController, "练习")
@Composable fun QuestionScreen(navController: NavController, practiceType: String, subjectType: Int, catType: String, catValue: String, catTitle: String) = Stub(navController, "题")
@Composable fun ChapterQuestionsScreen(navController: NavController, subjectType: Int, chapter: String) = Stub(navController, chapter)
@Composable fun Choice500Screen(navController: NavController, subjectType: Int) = Stub(navController, "精选500题")
@Composable fun SecrecyScreen(navController: NavController, subjectType: Int) = Stub(navController, "考前密卷")
@Composable fun ShorthandMnemonicScreen(navController: NavController) = Stub(navController, "速记口诀")
@Composable fun TrafficLogoCategoryScreen(navController: NavController) = Stub(navController, "交通标志")
@Composable fun TrafficLogoListScreen(navController: NavController, groupTitle: String) = Stub(navController, groupTitle)
@Composable fun TrafficLogoDetailScreen(navController: NavController, groupTitle: String, logoTitle: String) = Stub(navController, logoTitle)
@Composable fun WrongQuestionsScreen(navController: NavController) = Stub(navController, "错题本")
@Composable fun StudyRecordsScreen(navController: NavController) = Stub(navController, "学习记录")
@Composable fun PracticeResultScreen(navController: NavController, practiceType: String, subjectType: Int, total: Int, correct: Int, wrong: Int, time: Int) = Stub(navController, "练习结果")
@Composable fun ExamResultScreen(navController: NavController, subjectType: Int, score: Int, total: Int, correct: Int, wrong: Int, minutes: Int) = Stub(navController, "考试结果")
@Composable fun QuestionProgressScreen(navController: NavController, practiceType: String, subjectType: Int, currentIndex: Int) = Stub(navController, "答题卡")
@Composable fun SubjectTwoScreen(navController: NavController) = Stub(navController, "科目二")
@Composable fun SubjectThreeScreen(navController: NavController) = Stub(navController, "科目三")
@Composable fun CategoryPracticeScreen(navController: NavController, subjectType: Int) = Stub(navController, "分类练习")
@Composable fun SimulationExamScreen(navController: NavController, subjectType: Int) = Stub(navController, "模拟考试")
@Composable fun SettingsScreen(navController: NavController) = Stub(navController, "设置")
@Composable fun FeedbackScreen(navController: NavController) = Stub(navController, "意见反馈")
@Composable fun WebViewScreen(navController: NavController, urlArg: String?, titleArg: String?) = Stub(navController, titleArg ?: "")
@Composable fun AgreementScreen(navController: NavController, url: String?, title: String?) = Stub(navController, title ?: "")
@Composable fun CityPickerScreen(navController: NavController) = Stub(navController, "选择城市")
