package com.mitavik.android.features.splash

sealed interface SplashState {
    /** The states the held-back first frame waits on (Android 12+). */
    sealed interface Startup : SplashState

    data object Idle : Startup

    data class Ready(val isLegacyLogin: Boolean) : Startup

    /** Below Android 12 the splash fragment navigates on this. */
    data class Navigate(val legacyLogin: Boolean) : SplashState
}
