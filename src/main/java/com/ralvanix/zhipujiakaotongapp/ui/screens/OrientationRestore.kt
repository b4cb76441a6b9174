/*
 * DisposableEffect cleanup that requests portrait orientation on disposal; a null activity makes
 * it a no-op.
 */
package com.ralvanix.zhipujiakaotongapp.ui.screens

import android.app.Activity
import android.content.pm.ActivityInfo
import androidx.compose.runtime.DisposableEffectResult

internal class OrientationRestore(private val activity: Activity?) : DisposableEffectResult {
    override fun dispose() {
        activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
    }
}
