/*
 * Hosts the guest-pass step as a Compose screen whose state lives in a fragment-scoped
 * OnDemandGuestPassViewModel. That view model is handed the OnDemandViewModel scoped to the
 * on-demand navigation graph, which the flow's screens have in common. The screen collects the UI
 * state and changes nothing locally: every edit, submit or skip goes to the view model as a
 * GuestPassAction. Navigation runs the other way. The view model emits GuestPassEvent.Navigate
 * effects, which onCreate collects and passes to navigate with GuestPass as the origin.
 */
package io.mitavik.ondemand.guestpasscode

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import androidx.navigation.navGraphViewModels
import com.mitavik.parkcolumbus.R
import io.mitavik.api.providers.DefaultApiServiceFactory
import io.mitavik.core.theme.AppTheme
import io.mitavik.ondemand.OnDemandScreen
import io.mitavik.ondemand.graph.OnDemandViewModel
import io.mitavik.ondemand.navigate
import io.mitavik.repo.ondemand.data.source.remote.api.di.GuestPassProvider
import io.mitavik.repo.ondemand.data.source.remote.api.di.OnDemandProvider
import io.mitavik.repo.payments.PaymentRepoFactory
import io.mitavik.repo.vehicles.VehicleInjectorUtils
import io.mitavik.ui.components.BackButtonTopBarScaffold
import io.mitavik.ui.components.InputField
import io.mitavik.ui.components.button.PrimaryButton
import io.mitavik.ui.components.button.SecondaryButton
import io.mitavik.ui.extensions.navigateUpFromFragment
import io.mitavik.ui.fragment.BaseFragment
import io.mitavik.utils.viewmodel.CreatorViewModelFactory
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

/** The guest pass step of the on-demand flow: a code checked for the zone, or on without one. */
class OnDemandGuestPassFragment : BaseFragment() {

    // The code is kept in the view model shared by the on-demand graph's screens.
    private val graphViewModel by navGraphViewModels<OnDemandViewModel>(R.id.ondemand_graph) {
        // The factory runs only when the graph's store has no OnDemandViewModel yet. Otherwise the
        // instance an earlier step created is returned, and the repositories below are never
        // built.
        CreatorViewModelFactory(this, arguments) { _, _ ->
            val context = requireContext()
            // Built from the on-demand, vehicle and payment repositories; neither creator argument
            // is needed here.
            OnDemandViewModel(OnDemandProvider.provideOnDemandRepo(context), VehicleInjectorUtils.getVehicleRepo(context), PaymentRepoFactory.createPaymentRepo(context))
        }
    }

    /**
     * Scoped to this fragment, so the guest-pass view model is cleared with the fragment while the
     * graph view model lives on.
     */
    private val viewModel: OnDemandGuestPassViewModel by viewModels {
        CreatorViewModelFactory(this, arguments) { _, dispatcher ->
            val networkConfig = DefaultApiServiceFactory.instance.getNetworkConfigProvider(requireContext())
            // Reading graphViewModel here makes the graph view model exist before this one is
            // built. The dispatcher from the creator is passed straight through.
            OnDemandGuestPassViewModel(GuestPassProvider.provideGuestPassRepo(requireContext()), networkConfig, graphViewModel, dispatcher = dispatcher)
        }
    }

    /**
     * Draws only from the view model's state and sends every user input back as an action.
     */
    @Composable
    internal fun GuestPassScreen(viewModel: OnDemandGuestPassViewModel) {
        // collectAsState triggers a recomposition on each new UI state; .value reads the current
        // state once per composition.
        val state = viewModel.getUiState().collectAsState().value
        // The view model names its own errors by the enum constant; a service's message is shown as it is.
        val errorMessage = when (state.error?.message) {
            // For instance, an error whose message is exactly EmptyField shows the field_is_empty
            // text. Any other text, even one that differs only in case, falls through to the raw
            // message.
            GuestPassErrorTypes.EmptyField.toString() -> stringResource(R.string.field_is_empty)
            GuestPassErrorTypes.GuestPassRequired.toString() -> stringResource(R.string.guest_pass_required)
            GuestPassErrorTypes.UnknownError.toString() -> stringResource(R.string.no_validate_response)
            else -> state.error?.message ?: ""
        }
        // The field is controlled by the code stored on the shared session, so each keystroke must
        // round-trip through the view model before it appears. With no session the field shows
        // empty.
        val code = state.sharedData?.currentSession?.accessCode.orEmpty()
        BackButtonTopBarScaffold(
            title = stringResource(R.string.guest_pass_code_hint),
            onBackButtonPressed = { navigateUpFromFragment() },
        ) {
            Column(
                modifier = Modifier.padding(AppTheme.dims.margin_md),
                verticalArrangement = Arrangement.spacedBy(AppTheme.dims.margin_sm),
            ) {
                // The zone's location name heads the form and stays empty until the shared data
                // carries a zone.
                Text(text = state.sharedData?.zone?.locationName.orEmpty(), color = AppTheme.colors.standardTextColor)
                // Any error, whether raised locally or returned by the service, marks the field as
                // in error.
                InputField(
                    modifier = Modifier.testTag("guestPassTextField"),
                    value = code,
                    errorMessage = errorMessage,
                    label = stringResource(R.string.guest_pass_code_hint),
                    isInputError = state.error != null,
                    onValueChange = { viewModel.submitAction(GuestPassAction.UpdateGuestPassCode(it)) },
                )
                // Sends the code currently shown together with the zone's internal code as text.
                // The button shows its loading look while state.isLoading holds.
                PrimaryButton(
                    onClick = {
                        val zoneCode = state.sharedData?.zone?.internalZoneCode.toString()
                        viewModel.submitAction(GuestPassAction.SubmitButtonPressed(code, zoneCode))
                    },
                    modifier = Modifier.fillMaxWidth().testTag("submitButton"),
                    text = stringResource(R.string.guest_pass_submit),
                    isLoading = state.isLoading,
                )
                // Skipping sends ContinueClicked without a code and leaves the next step to the
                // view model.
                SecondaryButton(
                    onClick = { viewModel.submitAction(GuestPassAction.ContinueClicked) },
                    modifier = Modifier.fillMaxWidth().testTag("noGuestPassButton"),
                    text = stringResource(R.string.guest_pass_no_pass),
                )
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This first access builds the view model. Effects are tied to the fragment's lifecycle
        // rather than the view's, and flowWithLifecycle runs the onEach only while the fragment is
        // at least STARTED.
        viewModel.getEffectsFlow()
            .onEach { effect -> when (effect) { is GuestPassEvent.Navigate -> navigate(effect.destination, OnDemandScreen.GuestPass) } }
            .flowWithLifecycle(lifecycle, Lifecycle.State.STARTED)
            .launchIn(lifecycleScope)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ComposeView(requireContext()).apply {
            // The composition is disposed when the fragment's view tree is destroyed, not when the
            // view is detached.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            // AppTheme wraps the screen so that AppTheme.colors and AppTheme.dims resolve inside
            // it.
            setContent { AppTheme { GuestPassScreen(viewModel) } }
        }
}
