/*
 * Starts the app: the settings store and the question bank are opened first, then a Compose
 * navigation graph is set up that begins at the splash route. Each route is paired with a small
 * wrapper built around the shared controller. The wrapper is invoked with the animated scope and
 * the back-stack entry, reads that entry's arguments and calls its screen. Argument types are
 * declared here, so a wrapper's getInt or getString works only for names listed for its route.
 */
package com.ralvanix.zhipujiakaotongapp

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.lightColorScheme
import androidx.navigation.NavType
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import androidx.navigation.navArgument
import com.ralvanix.zhipujiakaotongapp.service.TopicService
import com.ralvanix.zhipujiakaotongapp.ui.navigation.*
import com.ralvanix.zhipujiakaotongapp.ui.theme.primary
import com.ralvanix.zhipujiakaotongapp.util.Prefs

class MainActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Both stores are set up before setContent because screens read them as soon as they
        // compose; TopicService.topicDao is lateinit and throws if it is read before init.
        Prefs.init(this)
        TopicService.init(this)
        setContent {
            MaterialTheme(colorScheme = lightColorScheme(primary = primary)) {
                val nav = rememberNavController()
                // Declares Int arguments without defaults; each name has to match a {placeholder}
                // in the route string for its value to be parsed.
                fun ints(vararg names: String) = names.map { navArgument(it) { type = NavType.IntType } }
                // These are string arguments that may be left out of the route: they are nullable
                // with a null default, so a wrapper reads null for an absent one.
                fun optional(vararg names: String) = names.map { navArgument(it) { type = NavType.StringType; nullable = true; defaultValue = null } }
                NavHost(nav, startDestination = Routes.SPLASH) {
                    // Every destination follows one pattern: a wrapper is built with the
                    // controller and called with this AnimatedVisibilityScope and the entry it.
                    composable(Routes.SPLASH) { AppNavSplashScreen(nav)(this, it) }
                    composable(Routes.ONBOARDING) { OnboardingRoute(nav)(this, it) }
                    composable(Routes.REGISTER) { AppNavRegisterScreen(nav)(this, it) }
                    composable(Routes.LOGIN) { LoginRoute(nav)(this, it) }
                    composable(Routes.HOME) { AppNavHomeScreen(nav)(this, it) }
                    composable(Routes.PRACTICE_ARG, ints("subjectType")) { AppNavPracticeScreen(nav)(this, it) }
                    composable(Routes.MINE) { AppNavMineScreen(nav)(this, it) }
                    composable(Routes.QUESTION_ARG, ints("subjectType") + optional("catType", "catValue", "catTitle")) { AppNavQuestionScreen(nav)(this, it) }
                    composable(Routes.CHAPTER_QUESTIONS_ARG, ints("subjectType")) { AppNavChapterQuestionsScreen(nav)(this, it) }
                    composable(Routes.CHOICE500_ARG, ints("subjectType")) { AppNavChoice500Screen(nav)(this, it) }
                    composable(Routes.SECRECY_ARG, ints("subjectType")) { AppNavSecrecyScreen(nav)(this, it) }
                    composable(Routes.SHORTHAND_MNEMONIC) { AppNavShorthandMnemonicScreen(nav)(this, it) }
                    composable(Routes.TRAFFIC_LOGO_CATEGORY) { AppNavTrafficLogoCategoryScreen(nav)(this, it) }
                    // No argument list is given, so any placeholders in these logo routes are read
                    // as strings, which is what the logo wrappers fetch with getString.
                    composable(Routes.TRAFFIC_LOGO_LIST_ARG) { AppNavTrafficLogoListScreen(nav)(this, it) }
                    composable(Routes.TRAFFIC_LOGO_DETAIL_ARG) { AppNavTrafficLogoDetailScreen(nav)(this, it) }
                    composable(Routes.WRONG_QUESTIONS) { AppNavWrongQuestionsScreen(nav)(this, it) }
                    composable(Routes.FAVORITES) { AppNavFavoritesScreen(nav)(this, it) }
                    composable(Routes.STUDY_RECORDS) { AppNavStudyRecordsScreen(nav)(this, it) }
                    composable(Routes.PRACTICE_RESULT_ARG, ints("subjectType", "total", "correct", "wrong", "time")) { AppNavPracticeResultScreen(nav)(this, it) }
                    composable(Routes.EXAM_RESULT_ARG, ints("subjectType", "score", "total", "correct", "wrong", "minutes")) { AppNavExamResultScreen(nav)(this, it) }
                    composable(Routes.QUESTION_PROGRESS_ARG, ints("subjectType", "currentIndex")) { AppNavQuestionProgressScreen(nav)(this, it) }
                    composable(Routes.SUBJECT_TWO) { SubjectTwoRoute(nav)(this, it) }
                    composable(Routes.SUBJECT_THREE) { SubjectThreeRoute(nav)(this, it) }
                    composable(Routes.CATEGORY_PRACTICE) { CategoryPracticeRoute(nav)(this, it) }
                    // This route is built inline with a query parameter whose default is 1, so
                    // navigating to the bare SIMULATION_EXAM route opens subject 1, while
                    // ?subjectType=4 opens subject 4.
                    composable("${Routes.SIMULATION_EXAM}?subjectType={subjectType}",
                        listOf(navArgument("subjectType") { type = NavType.IntType; defaultValue = 1 })) { AppNavSimulationExamScreen(nav)(this, it) }
                    composable(Routes.SETTINGS) { AppNavSettingsScreen(nav)(this, it) }
                    composable(Routes.FEEDBACK) { AppNavFeedbackScreen(nav)(this, it) }
                    composable(Routes.WEBVIEW_ARG, optional("url", "title")) { AppNavWebViewScreen(nav)(this, it) }
                    composable(Routes.AGREEMENT_ARG, optional("url", "title")) { AgreementRoute(nav)(this, it) }
                    composable(Routes.CITY_PICKER) { CityPickerRoute(nav)(this, it) }
                }
            }
        }
    }
}
