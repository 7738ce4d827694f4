/*
 * Starts the on-demand graph. It builds a router view model from the navigation arguments, shows a
 * spinner or an error message, and hands the view model's navigate effects to the navigation
 * controller. The view model gets a GetZoneOptions action made from the arguments, plus the
 * graph-scoped OnDemandViewModel that later steps also use. Each navigation removes this fragment
 * from the back stack.
 */
package io.mitavik.ondemand.router

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.navigation.navGraphViewModels
import androidx.navigation.navOptions
import io.mitavik.api.config.NetworkConfigProvider
import io.mitavik.core.theme.AppTheme
import io.mitavik.ondemand.OnDemandScreen
import com.mitavik.parkcolumbus.R
import io.mitavik.ondemand.graph.OnDemandViewModel
import io.mitavik.repo.ondemand.data.source.remote.api.di.OnDemandProvider
import io.mitavik.repo.payments.PaymentRepoFactory
import io.mitavik.repo.vehicles.VehicleInjectorUtils
import io.mitavik.ui.components.CenteredLoadingSpinner
import io.mitavik.ui.fragment.BaseFragment
import io.mitavik.utils.viewmodel.CreatorViewModelFactory
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

/**
 * The on-demand graph's start: reads the zone's options and moves on to the step the zone needs
 * first (space number, access code or the creation screen), leaving itself off the back stack.
 */
class OnDemandRouterFragment : BaseFragment() {

    /**
     * Read only once, when the view model factory first runs.
     */
    private val args by navArgs<OnDemandRouterArgs>()

    /**
     * Everything in this block runs lazily on the first viewModel access, which happens in
     * onCreate, so requireContext and the navigation arguments are already available.
     */
    private val viewModel: OnDemandRouterViewModel by viewModels {
        val vehicleRepo = VehicleInjectorUtils.getVehicleRepo(requireContext())
        val onDemandRepo = OnDemandProvider.provideOnDemandRepo(requireContext())
        val paymentRepo = PaymentRepoFactory.createPaymentRepo(requireContext())
        // Shared view model scoped to the on-demand navigation graph
        val graphVM by navGraphViewModels<OnDemandViewModel>(R.id.ondemand_graph) {
            // A local delegate: it runs only if no earlier screen in the graph created an
            // OnDemandViewModel, and then reuses the repositories built just above.
            CreatorViewModelFactory(this, arguments) { _, _ ->
                OnDemandViewModel(onDemandRepo, vehicleRepo, paymentRepo)
            }
        }
        // Handed to the view model as its starting action. orEmpty turns any null argument into an
        // empty string.
        val action = OnDemandRouterAction.GetZoneOptions(
            internalZoneCode = args.internalZoneCode.orEmpty(),
            signageCode = args.signageCode.orEmpty(),
            locationName = args.locationName.orEmpty(),
        )
        // The graph view model is resolved when the constructor reads graphVM, and the dispatcher
        // comes from the creator.
        CreatorViewModelFactory(this, arguments) { _, dispatcher ->
            OnDemandRouterViewModel(
                graphVM, onDemandRepo, NetworkConfigProvider.getInstance(requireContext()), action, dispatcher
            )
        }
    }

    /**
     * The when is an exhaustive expression over OnDemandScreen, so a new screen value must get an
     * action id here before this compiles.
     */
    private fun handleEffect(effect: OnDemandRouterEvent) {
        when (effect) {
            is OnDemandRouterEvent.Navigate -> {
                val actionId = when (effect.destination) {
                    OnDemandScreen.Creation -> R.id.action_creation
                    OnDemandScreen.SpaceNumber -> R.id.action_space_number
                    OnDemandScreen.GuestPass -> R.id.action_guest_pass
                }
                // Popping up to and including the router means back from the chosen step does not
                // return to this screen.
                findNavController().navigate(
                    actionId, null, navOptions { popUpTo(R.id.onDemandRouterFragment) { inclusive = true } }
                )
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The first access here builds the view model and sends it the starting action. Effects
        // are handled only while the fragment is at least STARTED.
        viewModel
            .getEffectsFlow()
            .onEach { handleEffect(it) }
            .flowWithLifecycle(lifecycle, Lifecycle.State.STARTED)
            .launchIn(lifecycleScope)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View = ComposeView(requireContext()).apply {
        // The composition is disposed with the fragment's view tree rather than on detach.
        setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
        setContent {
            AppTheme {
                // The delegate recomposes on each new UI state, switching between the spinner and
                // the message.
                val state by viewModel.getUiState().collectAsState()
                // A failed lookup shows its message in place of the spinner.
                val error = state.error
                // With no error the spinner stays up; leaving this screen happens only through a
                // Navigate effect, never through state.
                if (error == null) {
                    CenteredLoadingSpinner(modifier = Modifier.fillMaxSize())
                } else {
                    // Centred within a margin so that a long message wraps inside the screen.
                    Box(Modifier.fillMaxSize().padding(AppTheme.dims.margin_md), contentAlignment = Alignment.Center) {
                        Text(text = error.message, style = AppTheme.typography.materialTypography.body1)
                    }
                }
            }
        }
    }
}
