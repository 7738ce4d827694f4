/*
 * Runs the login screen, which offers email/password sign-in and, behind a feature flag, Google
 * sign-in. onCreateView inflates the binding, prefills the fields from navigation arguments and
 * wires the buttons. It then starts collecting view states into LoginStateCollector and effects
 * into ViewEventCollector on the view's lifecycle. The Google button starts a third collection, of
 * googleIdentityManager.authState into AuthEventCollector. Both paths end in an AuthAction
 * dispatched to the view model. The outcome comes back through ViewEventCollector, which calls
 * navigate, or through LoginStateCollector, which calls displayError. The email and password
 * properties read and write the text fields directly, so they need the binding to exist.
 */
package io.mitavik.authflow.login

import app.analytics.events.SignupSelectLoginEvent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavOptions
import androidx.navigation.fragment.FragmentNavigatorExtras
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import deeplink.LoginLinks
import deeplink.PaymentLinks
import deeplink.VehicleLinks
import app.errors.SsoErrorMap
import app.analytics.events2.ForgotPasswordSelectedEvent
import app.analytics.events2.LogInAttemptedEvent
import app.analytics.events2.NavigateToSignUpEvent
import io.mitavik.api.utils.DisplayError
import io.mitavik.authflow.AuthGraphDirections
import io.mitavik.authflow.R
import io.mitavik.authflow.common.AuthAction
import io.mitavik.authflow.common.OAuthTokenType
import io.mitavik.authflow.common.toMessage
import app.binding2.OauthLoginFragmentBinding
import io.mitavik.authflow.utils.AuthUtils
import io.mitavik.configstore.ConfigBehavior
import io.mitavik.configstore.models.FeatureFlag
import io.mitavik.configstore.models.StringField
import io.mitavik.identity.IdentityFragment
import io.mitavik.identity.IdentityType
import io.mitavik.repo.identity.IdentityRepo
import io.mitavik.repo.user.UserRepo
import io.mitavik.ui.activity.MainActivityViewModel
import io.mitavik.ui.extensions.navigateFromFragmentToDeepLink
import io.mitavik.ui.extensions.navigateFromFragmentToDeepLinkWithOptions
import io.mitavik.ui.extensions.navigateFromFragmentToDirectionsWithExtras
import io.mitavik.ui.extensions.navigateToDirections
import io.mitavik.ui.extensions.setOnImeAction
import io.mitavik.ui.extensions.setupToolbarWithNavController
import io.mitavik.ui.extensions.setVisibilityWithTransition
import io.mitavik.utils.extensions.setHtmlText
import io.mitavik.utils.extensions.viewLifecycle
import io.mitavik.utils.loading.Error
import io.mitavik.utils.viewmodel.CreatorViewModelFactory
import java.util.EnumSet
import kotlinx.coroutines.Job

class OAuthLoginFragment : IdentityFragment() {
    /**
     * Assigned once in onCreateView. It is internal so that the collector classes can reach views,
     * and the private setter keeps the assignment in this class.
     */
    internal var binding: OauthLoginFragmentBinding by viewLifecycle()
        private set

    private val args: OAuthLoginFragmentArgs by navArgs()

    private val configBehavior = ConfigBehavior

    /**
     * A non-null value is also written into the email field. A null value leaves the field's text
     * as it is.
     */
    override var smartLockEmail: String? = null
        set(value) {
            field = value
            value?.let { email = it }
        }
    /**
     * Works like smartLockEmail, but for the password field.
     */
    override var smartLockPassword: String? = null
        set(value) {
            field = value
            value?.let { password = it }
        }
    /**
     * Overrides the IdentityFragment set with two sources: Google and the credential store.
     */
    override val identityType =
        EnumSet.of(IdentityType.GOOGLE, IdentityType.CREDENTIAL_STORE)!!
    /**
     * Scoped to the activity, so the toasts posted here go through the MainActivityViewModel
     * instance the activity shares.
     */
    internal val globalEvents: MainActivityViewModel by activityViewModels {
        ViewModelProvider.AndroidViewModelFactory(requireActivity().application)
    }

    private val errorMap = SsoErrorMap()

    /**
     * Holds the running Google auth-state collection so that OAuthLogin can cancel it before
     * starting a new one.
     */
    private var authStateJob: Job? = null

    /**
     * Created lazily on first access. The factory supplies the saved-state handle and dispatcher,
     * and repositories are built from the current context.
     */
    internal val viewModel: OAuthLoginViewModel by viewModels(factoryProducer = {
        CreatorViewModelFactory(this, arguments) { savedStateHandle, dispatcher ->
            OAuthLoginViewModel(
                savedStateHandle,
                dispatcher,
                identityRepo = IdentityRepo.create(requireContext()),
                userRepo = UserRepo.create(requireContext())
            )
        }
    })

    /**
     * Not cached: each read returns the field's current text, and each write replaces it.
     */
    var email: String
        get() = binding.emailTextinputedittext.text.toString()
        set(value) {
            binding.emailTextinputedittext.setText(value)
        }

    var password: String
        get() = binding.passwordTextinputedittext.text.toString()
        set(value) {
            binding.passwordTextinputedittext.setText(value)
        }


    @Suppress("DEPRECATION")
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        binding = OauthLoginFragmentBinding.inflate(inflater, container, false)

        try {
            findNavController().setupToolbarWithNavController(binding.toolbar)
        } catch (e: Exception) {
            // toolbar setup is skipped when no NavController is available
        }

        // Navigation arguments prefill the fields directly, bypassing the smart-lock setters. A
        // null argument leaves the field empty.
        args.email?.let {
            binding.emailTextinputedittext.setText(it)
        }
        args.password?.let {
            binding.passwordTextinputedittext.setText(it)
        }

        // A remote config string wins over the bundled string, which serves only as the fallback.
        val agreeText =
            configBehavior.getStringValue(
                StringField.TERMS_AND_CONDITIONS,
                resources.getString(R.string.create_account_terms_and_conditions),
            )

        binding.termsAndConditionsTextview.setHtmlText(agreeText)

        binding.continueWithGoogleButton.setOnClickListener {
            clearErrors()
            OAuthLogin()
        }

        // The keyboard's send action submits without calling startLoading on the button. The
        // spinner then appears only once a view state with isLoading arrives.
        binding.passwordTextinputedittext.setOnImeAction(EditorInfo.IME_ACTION_SEND) {
            hideKeyboard(activity)
            submitLoginAction()
        }

        binding.loginButton.setOnClickListener {
            binding.loginButton.startLoading()
            clearErrors()
            submitLoginAction()
        }

        binding.switchButton.setOnClickListener {
            val extras = FragmentNavigatorExtras(
                binding.loginButton to "action_button",
                binding.switchButton to "switch_button",
                binding.switchLabel to "switch_label",
                binding.scrollView to "scroll_view",
            )
            // A blank field becomes null, so the sign-up screen gets no prefill instead of an
            // empty or whitespace value. For example, "  " gives null.
            val prefilledEmail = email.ifBlank { null }
            val prefilledPassword = password.ifBlank { null }

            val sa =
                OAuthCreateAccountDirections.actionToOauthCreateAccount()
                    .setPassword(prefilledPassword)
                    .setEmail(prefilledEmail)
            analyticsLogger.trackProductEvent(NavigateToSignUpEvent())
            navigateFromFragmentToDirectionsWithExtras(sa, extras)
        }

        binding.forgotPasswordButton.setOnClickListener {
            analyticsLogger.trackProductEvent(ForgotPasswordSelectedEvent())
            gotoForgotPassword()
        }

        // Bound to the view lifecycle, so collection pauses below STARTED and ends with the view.
        // Two separate coroutines keep a slow handler for one flow from holding up the other.
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            viewModel.viewStates().collect(LoginStateCollector(this@OAuthLoginFragment))
        }

        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            viewModel.effects().collect(ViewEventCollector(this@OAuthLoginFragment))
        }
        return binding.root
    }

    private fun clearErrors() {
    }

    private fun gotoForgotPassword() = navigateFromFragmentToDeepLink(LoginLinks.forgotPassword())

    /**
     * The flag is re-read on every resume, so a config change shows up when the user returns. The
     * Google button, the terms text and the separator are always shown or hidden together.
     */
    override fun onResume() {
        super.onResume()
        binding.continueWithGoogleButton.visibility =
            if (configBehavior.isFeatureEnabled(FeatureFlag.GOOGLE_SIGN_IN_ENABLED)) View.VISIBLE
            else View.GONE
        binding.termsAndConditionsTextview.visibility =
            if (configBehavior.isFeatureEnabled(FeatureFlag.GOOGLE_SIGN_IN_ENABLED)) View.VISIBLE
            else View.GONE
        binding.googleSeparatorView.visibility =
            if (configBehavior.isFeatureEnabled(FeatureFlag.GOOGLE_SIGN_IN_ENABLED)) View.VISIBLE
            else View.GONE
    }

    @Suppress("DEPRECATION")
    private fun OAuthLogin() {
        // Cancelling first means repeated taps leave at most one collector on authState. Without
        // it, each result would be dispatched once per tap.
        authStateJob?.cancel()
        // Uses the fragment's lifecycleScope rather than the view's, so this collection outlives
        // the view and ends when the fragment is destroyed.
        authStateJob = lifecycleScope.launchWhenStarted {
            analyticsLogger.trackProduct(
                LogInAttemptedEvent(logInMethod = AuthUtils.resolveLoginMethod(OAuthTokenType.GOOGLE, null))
            )
            googleIdentityManager.authState.collect(AuthEventCollector(this@OAuthLoginFragment))
        }
        requestPasswordPrompt()
    }

    /**
     * Logs two analytics events, then dispatches whatever text the fields currently hold, blank or
     * not.
     */
    private fun submitLoginAction() {
        analyticsLogger.trackProductEvent(SignupSelectLoginEvent())
        analyticsLogger.trackProduct(
            LogInAttemptedEvent(logInMethod = AuthUtils.resolveLoginMethod(OAuthTokenType.MITAVIK, email))
        )
        viewModel.dispatchAction(AuthAction.CredentialsSubmitted(email, password))
    }

    /**
     * The first flag means a vehicle was found and the second that payment information was found.
     * For example, (false, true, _) opens add-vehicle, (true, false, _) opens the payment list,
     * and (true, true, _) pops the auth graph.
     */
    internal fun navigate(foundVehicleAndPaymentInformation: Triple<Boolean, Boolean, Boolean>) {
        // Pops the auth graph inclusively, so Back from the next screen does not return to login.
        val popOptions = NavOptions.Builder()
            .setPopUpTo(R.id.auth_graph, true).build()

        if (!foundVehicleAndPaymentInformation.first) {
            navigateFromFragmentToDeepLinkWithOptions(
                VehicleLinks.addVehicle(3),
                popOptions
            )
        } else if (!foundVehicleAndPaymentInformation.second) {
            navigateFromFragmentToDeepLinkWithOptions(
                PaymentLinks.paymentList(3),
                popOptions
            )
        } else {
            findNavController().navigateToDirections(
                AuthGraphDirections.actionAuthGraphPop()
            )
        }
    }

    internal fun displayError(error: Error?) {
        val context = context
        // Returns without drawing when there is no error or the fragment is detached.
        if (error == null || context == null) return

        val displayError =
            errorMap.getDisplayError(
                context, error
            )
        // Only title-and-message errors are drawn; other mapped types are dropped here.
        if (displayError is DisplayError.TitleMessageError) {
            var builder = displayError.toMessage()
            // For this code, a subtitle is added from the string resource that errorBody maps to
            // it, formatted with the current email. If no resource is mapped, the builder is
            // unchanged.
            if (error.code == "SSO-109") {
                val resourceId = errorMap.errorBody["SSO-109"]
                builder = resourceId?.let { builder.withSubTitle(resources.getString(it).format(email)) } ?: builder
            }

            binding.errorMessageView.applyBuilder(builder)
            // layoutMain is passed as the root of the visibility transition.
            binding.errorMessageView.setVisibilityWithTransition(
                View.VISIBLE, binding.layoutMain
            )
        }
    }
}
