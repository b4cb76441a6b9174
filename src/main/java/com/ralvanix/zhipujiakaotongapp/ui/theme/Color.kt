/*
 * Holds the app palette as ARGB constants. gradientStart has the same value as primary, and the
 * choice500 and secrecy pairs each match a tinted background with its text color.
 */
package com.ralvanix.zhipujiakaotongapp.ui.theme

import androidx.compose.ui.graphics.Color

val primary = Color(0xFF3D5AFE)
val primaryDark = Color(0xFF1A237E)
val pageBackground = Color(0xFFF5F6FA)
val gradientStart = Color(0xFF3D5AFE)
val gradientEnd = Color(0xFF7C4DFF)
val cardBlue = Color(0xFFE8EAFF)
val choice500Bg = Color(0xFFFFEBEE)
val choice500Text = Color(0xFFC62828)
val secrecyBg = Color(0xFFF3E5F5)
val secrecyText = Color(0xFF6A1B9A)
