/*
 * Shows the main tabbed screen: one saved tab index is passed to the bottom bar and picks which
 * page fills the body. The bar's onSelectTab writes a new index back, which recomposes the
 * Scaffold with that page.
 */
package com.ralvanix.zhipujiakaotongapp.ui.screens

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.navigation.NavController
import com.ralvanix.zhipujiakaotongapp.ui.theme.pageBackground

@Composable
fun HomeScreen(navController: NavController) {
    // rememberSaveable keeps the chosen tab across activity recreation, such as rotation; it
    // starts at 0.
    var selectedTab by rememberSaveable { mutableStateOf(0) }

    // Zero content insets leave innerPadding to cover only the bottom bar, not the system bars.
    Scaffold(
        bottomBar = {
            MainBottomNavBar(
                selectedTab = selectedTab,
                onSelectTab = { selectedTab = it }
            )
        },
        containerColor = pageBackground,
        contentWindowInsets = WindowInsets(0, 0, 0, 0)
    ) { innerPadding ->
        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(innerPadding),
            contentAlignment = Alignment.TopStart
        ) {
            // Any index other than 0, 1 or 2, such as 3, shows MineScreen.
            when (selectedTab) {
                0 -> HubHomeScreen(navController)
                1 -> PracticeCenterScreen(navController)
                2 -> WrongCenterScreen(navController)
                else -> MineScreen(navController, false)
            }
        }
    }
}
