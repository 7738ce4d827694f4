package com.mitavik.android.features.splash

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import io.mitavik.api.config.NetworkConfigProvider
import io.mitavik.api.providers.ApiServiceFactory
import io.mitavik.configstore.ConfigBehavior
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

/**
 * Loads the remote config once, then reports whether the saved session still needs the legacy
 * login (a legacy token without an SSO access token).
 */
class SplashViewModel(
    private val networkConfig: NetworkConfigProvider,
    private val configBehavior: ConfigBehavior,
    private val apiServiceFactory: ApiServiceFactory,
    private val dispatcher: CoroutineDispatcher
) : ViewModel() {

    private val _splashState = MutableStateFlow<SplashState.Startup>(SplashState.Idle)
    val splashState: StateFlow<SplashState.Startup> = _splashState.asStateFlow()

    private var loading: Job? = null

    fun start() {
        if (loading != null) return
        loading = viewModelScope.launch(dispatcher) {
            // Without the refreshed config the app starts on the cached values.
            runCatching { configBehavior.refreshRemote() }
            // Base URLs come from the config, so services built before the refresh are dropped.
            apiServiceFactory.clearCaches()
            _splashState.value = SplashState.Ready(
                isLegacyLogin = networkConfig.accessToken == null && networkConfig.pmAuthToken.isNotBlank()
            )
        }
    }

    fun startLoading() = start()

    fun splashStateFlow(): Flow<SplashState> =
        splashState.map { if (it is SplashState.Ready) SplashState.Navigate(it.isLegacyLogin) else it }
}
