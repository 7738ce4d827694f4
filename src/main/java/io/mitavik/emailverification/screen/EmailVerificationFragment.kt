package io.mitavik.emailverification.screen

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavOptions
import androidx.navigation.fragment.findNavController
import androidx.navigation.navArgs
import com.google.android.material.snackbar.Snackbar
import app.analytics.events.VerifyEmailAddressSelectBackEvent
import app.analytics.events.VerifyEmailAddressSelectResendVerificationCodeEvent
import app.analytics.events.VerifyEmailSkipEvent
import app.analytics.events.VerifyEmailSubmitCodeEvent
import app.analytics.events2.VerifyEmailAddressSelectBackEvent as VerifyEmailAddressSelectBackEvent2
import app.analytics.events2.VerifyEmailAddressSelectResendEvent
import app.analytics.events2.VerifyEmailAddressSelectSkipEvent
import app.analytics.events2.VerifyEmailAddressSelectSubmitCodeEvent
import experiments.ExperimentVerifyEvent
import deeplink.AuthFlowLinks
import deeplink.PaymentLinks
import deeplink.VehicleLinks
import io.mitavik.api.providers.DefaultApiServiceFactory
import io.mitavik.configstore.ConfigBehavior
import io.mitavik.configstore.models.FeatureFlag
import io.mitavik.core.theme.AppTheme
import io.mitavik.repo.user.UserRepo
import io.mitavik.ui.extensions.navigateFromFragmentToDirectionsWithOptions
import io.mitavik.ui.extensions.navigateToDirections
import io.mitavik.ui.extensions.navigateUp
import io.mitavik.ui.fragment.BaseFragment
import io.mitavik.utils.viewmodel.CreatorViewModelFactory
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import resources.ErrorCode
import resources.NavDestinations
import resources.NavGraphDirections

class EmailVerificationFragment : BaseFragment() {

    private val args by navArgs<EmailVerificationFragmentArgs>()

    private val viewModel: EmailVerificationViewModel by viewModels {
        // Passing the fragment arguments lets the saved state handle carry the navigation
        // arguments into the view model.
        CreatorViewModelFactory(this, arguments) { stateHandle, dispatcher ->
            EmailVerificationViewModel(
                EmailVerificationViewState.initialState(),
                UserRepo.create(requireContext()),
                DefaultApiServiceFactory.instance.getNetworkConfigProvider(requireContext()),
                handle = stateHandle,
                dispatcher = dispatcher
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Effects are collected only while the fragment is at least STARTED, so handleEffect never
        // runs without a view for requireView and findNavController. Collecting in onCreate keeps
        // one collector per fragment instance rather than one per view.
        viewModel.effectsFlow
            .onEach { effect -> handleEffect(effect) }
            .flowWithLifecycle(lifecycle, Lifecycle.State.STARTED)
            .launchIn(lifecycleScope)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = ComposeView(requireContext()).apply {
        // The composition is disposed with the fragment's view lifecycle, not the fragment, so a
        // fragment kept on the back stack drops its composition and builds a fresh one when its
        // view is recreated.
        setViewCompositionStrategy(
            ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed
        )

        setContent {
            AppTheme {
                val viewState = viewModel.uiState.collectAsState()
                EmailVerificationScreen(
                    viewState = viewState,
                    email = args.email,
                    onBackClick = {
                        analyticsLogger.track(event = VerifyEmailAddressSelectBackEvent())
                        analyticsLogger.track(event = VerifyEmailAddressSelectBackEvent2())
                        viewModel.submitAction(EmailVerificationAction.UnwindAction(args.existingAccount))
                    },
                    onEmailResend = {
                        analyticsLogger.track(event = VerifyEmailAddressSelectResendVerificationCodeEvent())
                        analyticsLogger.track(event = VerifyEmailAddressSelectResendEvent())
                        viewModel.submitAction(EmailVerificationAction.ResendEmail)
                    },
                    onCodeSubmit = { code ->
                        analyticsLogger.track(event = VerifyEmailSubmitCodeEvent())
                        analyticsLogger.track(event = VerifyEmailAddressSelectSubmitCodeEvent())
                        viewModel.submitAction(EmailVerificationAction.SubmitVerificationCode(code))
                    },
                    isSkipButtonVisible = ConfigBehavior.isFeatureEnabled(FeatureFlag.EMAIL_VERIFICATION_SKIP_ENABLED),
                    onSkipClick = {
                        analyticsLogger.track(event = VerifyEmailSkipEvent())
                        analyticsLogger.track(event = VerifyEmailAddressSelectSkipEvent())
                        analyticsLogger.trackExperiment(
                            event = ExperimentVerifyEvent()
                        )
                        continueAction()
                    }
                )
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // System back mirrors onBackClick: the same two events, then UnwindAction. Navigation
        // waits for the view model to emit Dismiss.
        addSystemBackPressCallback {
            analyticsLogger.track(event = VerifyEmailAddressSelectBackEvent())
            analyticsLogger.track(event = VerifyEmailAddressSelectBackEvent2())
            viewModel.submitAction(EmailVerificationAction.UnwindAction(args.existingAccount))
        }
    }

    /**
     * Dismiss and VerificationSucceeded come only from the view model. Skip calls continueAction
     * directly without going through it.
     */
    private fun handleEffect(effect: NavigationEvent) {
        when (effect) {
            NavigationEvent.Dismiss -> unwindAction()
            NavigationEvent.VerificationSucceeded -> {
                Snackbar.make(requireView(), ErrorCode.emailVerifiedMessage, Snackbar.LENGTH_SHORT)
                    .show()
                continueAction()
            }
        }
    }

    private fun continueAction() {
        // Popping the verification graph inclusively removes it from the back stack, so back from
        // the next screen does not return here.
        val navOptions = NavOptions.Builder()
            .setPopUpTo(NavDestinations.emailverificationGraph, true)
            .build()

        // Flow types 1 and 2 continue to a follow-up screen; any other value just pops the verification graph.
        when (args.flowType) {
            1 ->
                navigateFromFragmentToDirectionsWithOptions(
                    this,
                    VehicleLinks.vehicleList(3),
                    navOptions
                )
            2 ->
                navigateFromFragmentToDirectionsWithOptions(
                    this,
                    PaymentLinks.paymentList(3),
                    navOptions
                )
            else -> navigateToDirections(findNavController(), NavGraphDirections.actionEmailverificationGraphPop())
        }
    }

    private fun unwindAction() {
        // An existing account returns to the previous screen. Otherwise the user is sent to
        // account creation with the verification graph popped.
        if (args.existingAccount) {
            navigateUp(findNavController())
        } else {
            val navOptions = NavOptions.Builder()
                .setPopUpTo(NavDestinations.emailverificationGraph, true)
                .build()

            navigateFromFragmentToDirectionsWithOptions(this, AuthFlowLinks.createAccount(), navOptions)
        }
    }
}
