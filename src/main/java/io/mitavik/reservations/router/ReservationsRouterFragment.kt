/*
 * Shows a transparent, non-cancellable dialog with a centered spinner while a view model works out
 * where the reservations flow should go, then navigates there. The view model is built with a
 * location provider and a flag for whether coarse location permission was granted. Navigation
 * effects are collected only while the fragment is at least started. An error in the UI state
 * sends the user back up, and so does a five-second timer that runs only while the fragment is
 * resumed.
 */
package io.mitavik.reservations.router

import android.Manifest
import android.app.Dialog
import android.content.pm.PackageManager
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.CountDownTimer
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import com.mitavik.location.PMLocationProvider
import io.mitavik.core.theme.AppTheme
import io.mitavik.reservations.ReservationsScreen
import io.mitavik.ui.extensions.navigateUpFromFragment
import io.mitavik.utils.viewmodel.CreatorViewModelFactory
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import io.mitavik.reservations.navigate

class ReservationsRouterFragment : DialogFragment() {
    /**
     * The factory runs only when viewModel is first read and no view model exists yet. At that
     * point the fragment is attached, so requireContext works. The permission is checked once then
     * and is not checked again later.
     */
    private val viewModelDelegate = viewModels<ReservationsRouterViewModel> {
        CreatorViewModelFactory(this, arguments) { _, dispatcher ->
            val hasLocationPermission = ContextCompat.checkSelfPermission(
                requireContext(), Manifest.permission.ACCESS_COARSE_LOCATION
            ) == PackageManager.PERMISSION_GRANTED
            ReservationsRouterViewModel(
                initialAction = ReservationsRouterAction.Init(
                    locationProvider = PMLocationProvider(
                        context = requireContext()
                    ),
                    hasLocationPermission = hasLocationPermission,
                ),
                dispatcher
            )
        }
    }

    private val viewModel get() = viewModelDelegate.value

    // Leaves the screen if routing has not finished within five seconds
    private val timer = object : CountDownTimer(5000, 5000) {
        override fun onTick(millisUntilFinished: Long) {}

        override fun onFinish() {
            // The timer can still fire after the fragment is removed, so this check stops
            // navigation from a detached fragment.
            if (!isAdded) return
            navigateUpFromFragment()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The effects flow is subscribed here, but handleState runs only between STARTED and
        // STOPPED, so no navigation is attempted while the fragment is in the background.
        viewModel.getEffectsFlow()
            .onEach { handleState(it) }
            .flowWithLifecycle(lifecycle, Lifecycle.State.STARTED)
            .launchIn(lifecycleScope)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ) = ComposeView(requireContext()).apply {
        // Dispose the Composition when viewLifecycleOwner is destroyed
        setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
        setContent {
            AppTheme {
                val state by viewModel.getUiState().collectAsState()

                // The effect is keyed on the error, so it runs again only when the error value
                // changes. Any non-null error leaves the screen.
                LaunchedEffect(key1 = state.error, block = {
                    if (state.error != null) {
                        navigateUpFromFragment()
                    }
                })

                Box(
                    modifier = Modifier.background(Color.Transparent),
                ) {
                    CircularProgressIndicator(modifier = Modifier.align(Alignment.Center))
                }
            }
        }
    }

    override fun setupDialog(dialog: Dialog, style: Int) {
        dialog.window?.apply {
            setBackgroundDrawable(ColorDrawable(android.graphics.Color.TRANSPARENT))
            setDimAmount(0f)
        }
        // Back presses and outside taps are ignored, so the dialog closes only through navigation.
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)
    }

    override fun onPause() {
        super.onPause()

        timer.cancel()
    }

    override fun onResume() {
        super.onResume()

        // Because onPause cancels the countdown and this restarts it, every resume gets a fresh
        // five seconds.
        timer.start()
    }

    override fun onStart() {
        super.onStart()
    }

    /**
     * A Navigate effect passes its destination to navigate together with
     * ReservationsScreen.Router.
     */
    private fun handleState(state: ReservationsRouterEffect) {
        when (state) {
            is ReservationsRouterEffect.Navigate -> navigate(
                state.destination, ReservationsScreen.Router
            )
        }
    }
}
