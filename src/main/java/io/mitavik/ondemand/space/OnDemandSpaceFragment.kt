/*
 * Hosts a Compose screen where the user enters a parking space number for the currently selected
 * zone. The screen shows that zone's name and reads the zone and the session's space number from
 * the ui state's sharedData. Each edit and each submit is sent to OnDemandSpaceViewModel as a
 * SpaceAction. The view model answers in two ways: new ui state, which the composable collects,
 * and one-off SpaceEvent effects, which onCreate collects and turns into navigation. The view
 * model is built from three repositories plus an OnDemandViewModel that is scoped to the on-demand
 * navigation graph.
 */
package io.mitavik.ondemand.space

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.material.Icon
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.withStyle
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import androidx.navigation.navGraphViewModels
import com.mitavik.parkcolumbus.R
import io.mitavik.core.theme.AppTheme
import io.mitavik.ondemand.OnDemandScreen
import io.mitavik.ondemand.creation.CreationError
import io.mitavik.ondemand.graph.OnDemandViewModel
import io.mitavik.ondemand.navigate
import io.mitavik.repo.ondemand.data.source.remote.api.di.OnDemandProvider
import io.mitavik.repo.payments.PaymentRepoFactory
import io.mitavik.repo.vehicles.VehicleInjectorUtils
import io.mitavik.ui.components.InputField
import io.mitavik.ui.components.TopBar
import io.mitavik.ui.components.button.PrimaryButton
import io.mitavik.ui.extensions.navigateUpFromFragment
import io.mitavik.ui.fragment.BaseFragment
import io.mitavik.utils.viewmodel.CreatorViewModelFactory
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

/**
 * The experimental opt-in is required by LocalSoftwareKeyboardController, which SpaceNumberScreen
 * uses to hide the keyboard after a search action.
 */
@ExperimentalComposeUiApi
class OnDemandSpaceFragment : BaseFragment() {

    /**
     * This factory lambda runs lazily, on the first access of viewModel in onCreate. The fragment
     * is attached by then, so requireContext does not throw.
     */
    private val viewModel: OnDemandSpaceViewModel by viewModels {
        // The three repositories are built each time this factory runs. If the graph-scoped
        // OnDemandViewModel already exists, its factory is not called, and only
        // OnDemandSpaceViewModel receives these instances.
        val vehicleRepo = VehicleInjectorUtils.getVehicleRepo(requireContext())
        val onDemandRepo = OnDemandProvider.provideOnDemandRepo(requireContext())
        val paymentRepo = PaymentRepoFactory.createPaymentRepo(requireContext())
        // Shared view model scoped to the on-demand navigation graph
        val graphVM by navGraphViewModels<OnDemandViewModel>(R.id.ondemand_graph) {
            CreatorViewModelFactory(this, arguments) { _, _ ->
                OnDemandViewModel(onDemandRepo, vehicleRepo, paymentRepo)
            }
        }
        // The dispatcher supplied by CreatorViewModelFactory is passed through so the view model
        // runs its work on it.
        CreatorViewModelFactory(this, arguments) { _, dispatcher ->
            OnDemandSpaceViewModel(onDemandRepo, graphVM, dispatcher = dispatcher)
        }
    }

    @Composable
    private fun createAnnotatedString(text: String) = buildAnnotatedString {
        withStyle(
            style = SpanStyle(
                color = AppTheme.colors.standardTextColor,
                fontWeight = FontWeight.Bold,
            ),
        ) { append(text) }
        append(" ")
        append(stringResource(R.string.zone_name_suffix))
    }

    /**
     * Used to handle effects emitted by the view model
     */
    private fun handleEffect(effect: SpaceEvent) {
        // Navigate is the only effect handled. Other SpaceEvent types, if any exist, fall through
        // the when with no action.
        when (effect) {
            is SpaceEvent.Navigate -> {
                // OnDemandScreen.SpaceNumber is passed as the current screen alongside the
                // requested destination.
                navigate(effect.destination, OnDemandScreen.SpaceNumber)
            }
        }
    }

    @Composable
    @ExperimentalComposeUiApi
    internal fun SpaceNumberScreen(viewModel: OnDemandSpaceViewModel) {
        // The controller can be null when no soft keyboard is attached, which is why it is hidden
        // with a safe call.
        val keyboardController = LocalSoftwareKeyboardController.current
        val invalidSpaceNumberMessage = stringResource(R.string.invalid_space_number)
        val fieldIsEmptyMessage = stringResource(R.string.field_is_empty)

        // Collecting as State makes every read of state.value below subscribe this composition to
        // new ui states.
        val state = viewModel.getUiState().collectAsState()
        // derivedStateOf recomputes whenever state changes, but it only invalidates readers when
        // the resulting message string actually differs.
        val errorMessage by remember {
            derivedStateOf {
                when (val error = state.value.error) {
                    is CreationError.GenericError -> {
                        when(error.message) {
                            SpaceErrorTypes.InvalidSpaceNumber.toString() -> invalidSpaceNumberMessage
                            SpaceErrorTypes.EmptyString.toString() -> fieldIsEmptyMessage
                            else -> error.message ?: ""
                        }

                    }

                    else -> ""
                }
            }
        }

        Scaffold(
            modifier = Modifier.padding(
                start = AppTheme.dims.margin_md,
                end = AppTheme.dims.margin_md,
                bottom = AppTheme.dims.margin_md,
            ),
            topBar = {
                TopBar(
                    text = stringResource(R.string.space_number_title),
                    navigationIcon = {
                        Icon(
                            imageVector = Icons.Default.ArrowBack,
                            contentDescription = stringResource(R.string.back_content_description),
                            modifier = Modifier.clickable { navigateUpFromFragment() },
                            tint = AppTheme.colors.standardTextColor,
                        )
                    }
                )
            },
            content = { padding ->
                Column(
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                ) {
                    // The Box fills the content area. This lets the Column stay at the top while
                    // the PrimaryButton aligns to BottomCenter.
                    Box(
                        modifier = Modifier
                            .fillMaxSize()
                            .padding(padding),
                        contentAlignment = Alignment.TopStart
                    ) {
                        Column(
                            verticalArrangement = Arrangement.spacedBy(AppTheme.dims.margin_sm),
                            horizontalAlignment = Alignment.Start
                        ) {
                            // Kotlin's toString on a null name yields the text "null", which is
                            // then passed to createAnnotatedString.
                            val zoneName = state.value.sharedData?.zone?.locationName
                            Text(
                                text = createAnnotatedString(text = zoneName.toString()),
                                color = AppTheme.colors.standardTextColor,
                                style = AppTheme.typography.materialTypography.body1,
                            )

                            // The field has no local text state: it always displays the session's
                            // stored spaceNumber. Each keystroke goes through UpdateSpaceNumber,
                            // so the field shows whatever value the view model writes back. Both
                            // submit paths reread state.value when they fire, so they send the
                            // latest values rather than the ones captured at composition. A
                            // missing zone code becomes "null" through toString.
                            val spaceNumber = state.value.sharedData?.currentSession?.spaceNumber
                            InputField(
                                modifier = Modifier.testTag("spaceTextField"),
                                value = spaceNumber?.toString() ?: "",
                                errorMessage = errorMessage,
                                label = stringResource(R.string.space_number_label),
                                isInputError = state.value.error != null,
                                keyboardType = KeyboardType.Number,
                                imeAction = ImeAction.Search,
                                keyboardActions = KeyboardActions(
                                    onSearch = {
                                        val zoneNumber =
                                            state.value.sharedData?.zone?.internalZoneCode.toString()
                                        val spaceNumber =
                                            state.value.sharedData?.currentSession?.spaceNumber?.toString() ?: ""

                                        viewModel.submitAction(
                                            SpaceAction.NextButtonPressed(
                                                internalZoneCode = zoneNumber,
                                                spaceNumber = spaceNumber,
                                            )
                                        )
                                        keyboardController?.hide()
                                    }
                                ),
                                onValueChange = {
                                    viewModel.submitAction(SpaceAction.UpdateSpaceNumber(spaceNumber = it))
                                },
                            )
                        }
                        // Sends the same NextButtonPressed action as the keyboard search action,
                        // but does not hide the keyboard. isLoading comes straight from the ui
                        // state.
                        PrimaryButton(
                            onClick = {
                                val zoneNumber =
                                    state.value.sharedData?.zone?.internalZoneCode.toString()
                                val spaceNumber =
                                    state.value.sharedData?.currentSession?.spaceNumber?.toString() ?: ""

                                viewModel.submitAction(
                                    SpaceAction.NextButtonPressed(
                                        internalZoneCode = zoneNumber,
                                        spaceNumber = spaceNumber,
                                    )
                                )
                            },
                            modifier = Modifier
                                .fillMaxWidth()
                                .align(Alignment.BottomCenter)
                                .testTag("nextButton"),
                            text = stringResource(R.string.next_button),
                            isLoading = state.value.isLoading
                        )
                    }
                }
            }
        )
    }

    /**
     * Effects are collected here rather than in the view callbacks. The collection then lives in
     * the fragment's lifecycleScope and survives view recreation.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // flowWithLifecycle cancels collection when the fragment drops below STARTED and restarts
        // it on the next start. As a result, handleEffect only navigates while the fragment is
        // visible.
        viewModel
            .getEffectsFlow()
            .onEach {
                handleEffect(it)
            }
            .flowWithLifecycle(lifecycle, Lifecycle.State.STARTED)
            .launchIn(lifecycleScope)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View = ComposeView(requireContext()).apply {
        // Ties disposal of the composition to the fragment's view lifecycle, not the fragment
        // itself. A detached and reattached view then gets a fresh composition.
        setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
        // AppTheme wraps the screen so that AppTheme.colors, dims and typography used inside it
        // resolve.
        setContent {
            AppTheme {
                SpaceNumberScreen(viewModel)
            }
        }
    }
}
