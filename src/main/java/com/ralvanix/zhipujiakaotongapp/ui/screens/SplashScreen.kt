/*
 * Shows the splash page on the primary color for 1200 ms, then picks the next route. The route
 * comes from the first_launch preference, which counts as true when it was never written: that
 * case goes to onboarding, and any other case goes to home. The splash entry is removed from the
 * back stack, so Back from the next page never returns here.
 */
package com.ralvanix.zhipujiakaotongapp.ui.screens

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController
import com.ralvanix.zhipujiakaotongapp.R
import com.ralvanix.zhipujiakaotongapp.ui.theme.primary
import com.ralvanix.zhipujiakaotongapp.util.Prefs
import kotlinx.coroutines.delay

@Composable
fun SplashScreen(navController: NavController) {
    // The Unit key makes the delay and navigation run once while the splash is in composition.
    // Recomposition does not restart them.
    LaunchedEffect(Unit) {
        delay(1200)
        // OnboardingScreen writes first_launch = false when it is finished or skipped.
        val next = if (Prefs.getBoolean("first_launch", true)) "onboarding" else "home"
        // With inclusive = true the splash route itself is popped as well as anything above it.
        navController.navigate(next) { popUpTo("splash") { inclusive = true } }
    }
    Column(
        Modifier.fillMaxSize().background(primary),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Image(painterResource(R.drawable.icon_app_logo), null, Modifier.size(88.dp).clip(RoundedCornerShape(22.dp)))
        Spacer(Modifier.height(16.dp))
        Text(stringResource(R.string.app_name), color = Color.White, fontSize = 26.sp, fontWeight = FontWeight.Bold)
        Text("普适高效备考", color = Color.White.copy(alpha = 0.85f), fontSize = 14.sp)
    }
}
