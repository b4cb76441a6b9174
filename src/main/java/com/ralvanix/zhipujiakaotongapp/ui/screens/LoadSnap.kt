package com.ralvanix.zhipujiakaotongapp.ui.screens

/** Loads the [Snap] shown on the hub home screen. */
internal suspend fun loadSnap(): Snap {
    // Suspends until load() returns; any exception it throws reaches the caller.
    return load()
}
