/*
 * Shows the app's splash screen and, on devices below Android 12, moves the user on from it. The
 * activity-scoped SplashViewModel is started in onResume and its state flow is observed from
 * onStart. Each Navigate state leads either to the legacy login screen or to the startup
 * destination from AppUpdateNavigator. On Android 12 and above the fragment only inflates the
 * modern layout and hides the status bar from view creation until onStop, without loading or
 * navigating. When a feature flag is on, onViewCreated also fills a ComposeView with SplashScreen.
 */
package net.cytenix.parkmobilev2

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowInsets
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.asLiveData
import androidx.navigation.NavController
import androidx.navigation.fragment.findNavController
import com.mitavik.android.features.splash.SplashState
import com.mitavik.android.features.splash.SplashViewModel
import com.mitavik.parkcolumbus.R
import io.mitavik.api.providers.DefaultApiServiceFactory
import io.mitavik.configstore.ConfigBehavior
import io.mitavik.configstore.models.FeatureFlag
import io.mitavik.ui.extensions.navigateToWithPopUp
import io.mitavik.ui.fragment.IdlingFragment
import io.mitavik.ui.testing.IdlingState
import io.mitavik.utils.viewmodel.CreatorViewModelFactory
import kotlinx.coroutines.Dispatchers
import app.startup.gate.AppUpdateNavigator

class SplashFragment : IdlingFragment() {

    // Below Android 12 this fragment shows its own splash layout and drives the navigation from the splash state.
    private val useLegacyLayout = Build.VERSION.SDK_INT < Build.VERSION_CODES.S

    // The view lifecycle that already observes the splash state, so each view observes it once.
    private var splashObservedBy: LifecycleOwner? = null

    /**
     * Scoped to the activity, so other fragments of the same activity get this same instance. The
     * factory builds it from the activity's network config provider, ConfigBehavior,
     * DefaultApiServiceFactory and the dispatcher it is given.
     */
    private val splashViewModel: SplashViewModel by activityViewModels {
        CreatorViewModelFactory(this, arguments) { _, dispatcher ->
            SplashViewModel(
                DefaultApiServiceFactory.getNetworkConfigProvider(requireActivity()),
                ConfigBehavior,
                DefaultApiServiceFactory,
                dispatcher
            )
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // On Android 12+ the status bar stays hidden while the splash is visible; onStop shows it again.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            activity?.window?.decorView?.windowInsetsController?.hide(WindowInsets.Type.statusBars())
        }
        return if (useLegacyLayout) {
            inflater.inflate(R.layout.fragment_splash, container, false)
        } else {
            inflater.inflate(R.layout.fragment_splash_modern, container, false)
        }
    }

    override fun onResume() {
        super.onResume()

        if (useLegacyLayout) {
            // Marks the fragment as busy for test idling before loading starts; the observer added
            // in onStart sets it back to resumed on each emitted state.
            setIdlingState(IdlingState.WAITING)
            splashViewModel.startLoading()
        }
    }

    override fun onStart() {
        super.onStart()
        // onStart runs on every return to the foreground, but viewLifecycleOwner changes only when
        // the view is rebuilt, so this check adds one observer per view rather than one per start.
        if (useLegacyLayout && splashObservedBy !== viewLifecycleOwner) {
            splashObservedBy = viewLifecycleOwner
            // The 10_000 is the asLiveData timeout in milliseconds: the flow keeps being collected
            // for that long after the last observer goes inactive.
            splashViewModel.splashStateFlow().asLiveData(Dispatchers.Main, 10_000).observe(viewLifecycleOwner) { nextDestination ->
                setIdlingState(IdlingState.RESUMED)
                // A detached fragment has no context, so the state is dropped instead of
                // navigating.
                if (context != null) {
                    handleSplashState(nextDestination, findNavController(), requireContext())
                }
            }
        }
    }

    override fun onStop() {
        super.onStop()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            activity?.window?.decorView?.windowInsetsController?.show(WindowInsets.Type.statusBars())
        }
    }

    private fun handleSplashState(nextDestination: SplashState, navHostController: NavController, context: Context) {
        // Only Navigate leads anywhere; every other state leaves the screen as it is.
        when (nextDestination) {
            is SplashState.Navigate -> {
                if (nextDestination.legacyLogin) {
                    navHostController.navigateToWithPopUp(R.id.action_splashFragment_to_LegacyLoginFragment, true)
                } else {
                    AppUpdateNavigator.navigateToStartupDestination(navHostController, context)
                }
            }
            else -> {
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (ConfigBehavior.isFeatureEnabled(FeatureFlag.SET_STATUS_BAR_COLOR_VIA_SPLASHSCREEN)) {
            val composeView = view.findViewById<ComposeView>(R.id.composeView)
            composeView?.setContent {
                SplashScreen()
            }
        }
    }
}
