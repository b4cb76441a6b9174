/*
 * Holds the route strings for navigation: plain constants are bare path names, and each _ARG
 * constant extends its base name with {placeholder} segments or query parameters in Navigation's
 * route-pattern syntax.
 */
package com.ralvanix.zhipujiakaotongapp.ui.navigation

object Routes {
    // 启动与引导
    const val SPLASH = "splash"
    const val ONBOARDING = "onboarding"
    // 认证
    const val REGISTER = "register"
    const val LOGIN = "login"
    // === 底部导航 ===
    const val HOME = "home"
    const val PRACTICE = "practice"
    /**
     * Same base as PRACTICE with subjectType added as one extra path segment.
     */
    const val PRACTICE_ARG = "practice/{subjectType}"
    const val MINE = "mine"
    // === 练习相关 ===
    const val QUESTION = "question"
    /**
     * practiceType and subjectType are path segments, while catType, catValue and catTitle sit in
     * the query part after ?, as in question/a/b?catType=x&catValue=y&catTitle=z.
     */
    const val QUESTION_ARG = "question/{practiceType}/{subjectType}?catType={catType}&catValue={catValue}&catTitle={catTitle}"
    const val CHAPTER_QUESTIONS = "chapter_questions"
    const val CHAPTER_QUESTIONS_ARG = "chapter_questions/{subjectType}/{chapter}"
    const val CHOICE500 = "choice500"
    const val CHOICE500_ARG = "choice500/{subjectType}"
    const val SECRECY = "secrecy"
    const val SECRECY_ARG = "secrecy/{subjectType}"
    const val SHORTHAND_MNEMONIC = "shorthand_mnemonic"
    const val TRAFFIC_LOGO_CATEGORY = "traffic_logo_category"
    const val TRAFFIC_LOGO_LIST = "traffic_logo_list"
    const val TRAFFIC_LOGO_LIST_ARG = "traffic_logo_list/{group}"
    const val TRAFFIC_LOGO_DETAIL = "traffic_logo_detail"
    const val TRAFFIC_LOGO_DETAIL_ARG = "traffic_logo_detail/{group}/{name}"
    const val FAVORITES = "favorites"
    const val WRONG_QUESTIONS = "wrong_questions"
    const val STUDY_RECORDS = "study_records"
    const val PRACTICE_RESULT = "practice_result"
    /**
     * A built route has to fill all six segments in this order, e.g.
     * practice_result/p/s/10/8/2/300 gives total 10, correct 8, wrong 2 and time 300.
     */
    const val PRACTICE_RESULT_ARG = "practice_result/{practiceType}/{subjectType}/{total}/{correct}/{wrong}/{time}"
    const val EXAM_RESULT = "exam_result"
    const val EXAM_RESULT_ARG = "exam_result/{subjectType}/{score}/{total}/{correct}/{wrong}/{minutes}"
    const val QUESTION_PROGRESS = "question_progress"
    const val QUESTION_PROGRESS_ARG = "question_progress/{practiceType}/{subjectType}/{currentIndex}"
    // === 科二/科三 ===
    const val SUBJECT_TWO = "subject_two"
    const val SUBJECT_THREE = "subject_three"
    const val CATEGORY_PRACTICE = "category_practice"
    // === 模拟考试 ===
    const val SIMULATION_EXAM = "simulation_exam"
    // === 设置相关 ===
    const val SETTINGS = "settings"
    const val FEEDBACK = "feedback"
    const val WEBVIEW = "webview"
    /**
     * url and title are query parameters, unlike the path patterns above; AGREEMENT_ARG uses the
     * same two names, which AgreementRoute reads back.
     */
    const val WEBVIEW_ARG = "webview?url={url}&title={title}"
    const val AGREEMENT = "agreement"
    const val AGREEMENT_ARG = "agreement?url={url}&title={title}"
    // === 其他 ===
    const val CITY_PICKER = "city_picker"
}
