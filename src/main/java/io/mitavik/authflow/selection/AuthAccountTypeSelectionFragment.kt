/*
 * Shows the sign-in choice screen: continue with Google, log in, or create an account, with terms
 * text taken from remote config. Tapping the Google button starts a collector on
 * googleIdentityManager.authState and then calls requestPasswordPrompt. The collector passes each
 * result to the view model as an AuthAction. The view model's effects stream, collected while the
 * view is started, drives the progress bar, error toasts, the account-exists dialog and where to
 * go after sign-in. A feature flag read in onResume shows or hides the Google button and the terms
 * text together.
 */
package io.mitavik.authflow.selection

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavOptions
import androidx.navigation.fragment.findNavController
import app.analytics.events2.NavigateToLogInEvent
import app.analytics.events2.NavigateToSignUpEvent
import app.analytics.events2.SelectSignInEvent
import app.auth.state.AuthState
import codes.AuthGraphDirections
import com.mitavik.parkcolumbus.R
import app.errors.SsoErrorMap
import io.mitavik.authflow.common.AuthAction
import io.mitavik.authflow.common.OAuthFlowState
import io.mitavik.authflow.databinding.AuthAccountTypeSelectionFragmentBinding
import io.mitavik.configstore.ConfigBehavior
import io.mitavik.configstore.models.FeatureFlag
import io.mitavik.configstore.models.StringField
import io.mitavik.identity.IdentityFragment
import io.mitavik.identity.IdentityType
import io.mitavik.repo.identity.IdentityRepo
import io.mitavik.repo.user.UserRepo
import io.mitavik.ui.activity.MainActivityViewModel
import io.mitavik.ui.extensions.navigateFromFragmentToDeepLinkWithOptions
import io.mitavik.ui.extensions.navigateToDeepLink
import io.mitavik.ui.extensions.navigateToDirections
import io.mitavik.ui.extensions.setupToolbarWithNavController
import io.mitavik.utils.extensions.setHtmlText
import io.mitavik.utils.extensions.viewLifecycle
import io.mitavik.utils.viewmodel.CreatorViewModelFactory
import deeplink.AuthFlowLinks
import deeplink.PaymentLinks
import deeplink.VehicleLinks
import java.util.EnumSet
import kotlinx.coroutines.Job

class AuthAccountTypeSelectionFragment : IdentityFragment() {
    private var binding: AuthAccountTypeSelectionFragmentBinding by viewLifecycle()

    private val configBehavior = ConfigBehavior

    private val errorMap = SsoErrorMap()

    /**
     * Holds the running auth-state collector so that a repeated Google tap cancels the old one
     * first, leaving a single collector to forward results to the view model.
     */
    private var authStateJob: Job? = null

    /**
     * The factory runs lazily on first access and uses requireContext for both repos, so the first
     * use must happen while the fragment is attached; fragment arguments are passed in as the
     * saved-state source.
     */
    private val viewModel: AuthAccountTypeSelectionViewModel by viewModels {
        CreatorViewModelFactory(this, arguments) { handle, dispatcher ->
            AuthAccountTypeSelectionViewModel(
                handle,
                dispatcher,
                identityRepo = IdentityRepo.getInstance(requireContext()),
                userRepo = UserRepo.create(requireContext()),
            )
        }
    }

    override val identityType: EnumSet<IdentityType> = EnumSet.of(IdentityType.GOOGLE)

    private fun OAuthLogin() {
        authStateJob?.cancel()
        // Runs in the fragment's lifecycleScope rather than the view's, so collection pauses below
        // STARTED and stops only when the fragment itself is destroyed.
        authStateJob = lifecycleScope.launchWhenStarted {
            googleIdentityManager.authState.collect {
                when (it) {
                    is AuthState.SuccessfulPassword -> {
                        viewModel.handleAction(AuthAction.CredentialsSubmitted(it.email, it.password))
                    }
                    is AuthState.SuccessfulOAuth -> {
                        viewModel.handleAction(AuthAction.SocialLoginAction(it.idToken))
                    }
                    is AuthState.Cancelled -> {
                        // Cancellation only shows a toast through the activity-scoped view model;
                        // postValue hands the message to observers on the main thread.
                        globalEvents.value.toastLiveData.postValue(getString(R.string.error_codes_sign_in_cancelled))
                    }
                    else -> {}
                }
            }
        }
        // The prompt is requested only after the collector above has been set up.
        requestPasswordPrompt()
    }

    /**
     * Decides the post-login destination from the flags, checked in order. For example, (false,
     * true, true) opens the vehicle list, (true, false, true) opens the payment list, and (true,
     * true, true) pops the auth graph.
     */
    internal fun navigate(status: Triple<Boolean, Boolean, Boolean>) {
        // Pops up to and including auth_graph, so Back from the vehicle or payment screen does not
        // return to the sign-in screens.
        val authNavOption = NavOptions.Builder()
            .setPopUpTo(R.id.auth_graph, true).build()

        when {
            !status.first -> navigateFromFragmentToDeepLinkWithOptions(
                VehicleLinks.vehicleList(vehicleSharingInt = 3),
                authNavOption,
            )
            !status.second -> navigateFromFragmentToDeepLinkWithOptions(
                PaymentLinks.paymentList(3),
                authNavOption,
            )

            else -> findNavController().navigateToDirections(
                AuthGraphDirections.actionAuthGraphPop(),
            )
        }
    }

    /**
     * Activity-scoped and resolved lazily, so every toast goes to the activity's shared view
     * model.
     */
    val globalEvents = activityViewModels<MainActivityViewModel> {
        ViewModelProvider.AndroidViewModelFactory(requireActivity().application)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        binding = AuthAccountTypeSelectionFragmentBinding.inflate(inflater, container, false)
        findNavController().setupToolbarWithNavController(binding.toolbar)
        val stringField = StringField.TERMS_AND_CONDITIONS
        // Uses the configured terms HTML when present, otherwise the bundled string resource.
        binding.termsAndConditionsTextview.setHtmlText(
            ConfigBehavior.getStringValue(
                stringField,
                resources.getString(R.string.error_codes_terms_and_conditions),
            ),
        )
        binding.continueWithGoogleButton.setOnClickListener {
            OAuthLogin()
        }
        binding.skipButton.setOnClickListener {
            analyticsLogger.trackProductEvent(SelectSignInEvent())
            analyticsLogger.trackProductEvent(NavigateToLogInEvent())
            findNavController().navigateToDeepLink(
                AuthFlowLinks.login(),
            )
        }

        binding.cancelButton.setOnClickListener {
            analyticsLogger.trackProductEvent(NavigateToSignUpEvent())
            findNavController().navigateToDeepLink(AuthFlowLinks.createAccount())
        }

        // Tied to the view lifecycle, so the binding is only touched while the view exists and
        // collection restarts with a recreated view.
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            viewModel.effects().collect {
                when (it) {
                    is OAuthFlowState.TokenExchangeSuccessful -> {
                        navigate(it.foundVehicleAndBillingInformation)
                    }
                    is OAuthFlowState.Loading -> {
                        binding.progressBar.visibility = if (it.isLoading) View.VISIBLE else View.GONE
                    }
                    is OAuthFlowState.TokenExchangeFailed -> {
                        globalEvents.value.toastLiveData.postValue(it.error.message)
                    }
                    is OAuthFlowState.AccountAlreadyExist -> {
                        // The dialog is told it may send the user on to sign-in.
                        val action = AccountAlreadyExistDialogDirections.newAccountAlreadyExistAction().setCanNavigateToSignInScreen(true)
                        findNavController().navigateToDirections(action)
                    }
                    else -> {}
                }
            }
        }
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        // Read on every resume, so a changed flag takes effect when the user comes back; the same
        // flag also governs the terms text below.
        binding.continueWithGoogleButton.visibility =
            if (ConfigBehavior.isFeatureEnabled(FeatureFlag.GOOGLE_SIGN_IN_ENABLED)) {
                View.VISIBLE
            } else {
                View.GONE
            }

        binding.termsAndConditionsTextview.visibility =
            if (ConfigBehavior.isFeatureEnabled(FeatureFlag.GOOGLE_SIGN_IN_ENABLED)) {
                View.VISIBLE
            } else {
                View.GONE
            }
    }
}
