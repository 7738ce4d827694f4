/*
 * Runs the sign-up screen. It takes an email and password from the form, or a result from
 * googleIdentityManager, and sends them to OAuthCreateAccountViewModel as AuthAction dispatches.
 * Two collectors started in onCreateView draw the view model's output. formState drives the button
 * spinner, the field errors, the password rules and the error banner. accountState logs analytics,
 * posts toasts, opens the already-exists dialog and, after a successful token exchange, routes the
 * user by the first two flags of foundVehicleAndBillingInformation. The binding belongs to the
 * view lifecycle, so setEmail, setPassword and the email and password getters need a live view.
 */
package io.mitavik.authflow.account.create

import app.analytics.events2.NavigateToLogInEvent
import app.analytics.events2.SignUpAttemptedEvent
import app.analytics.events2.SignUpFailureEvent
import app.analytics.events2.SignUpSelectBackEvent
import app.analytics.events2.SignUpSuccessEvent
import app.analytics.events2.SignupSelectCreateAccountEvent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.isVisible
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavOptions
import androidx.navigation.fragment.FragmentNavigatorExtras
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.transition.ChangeBounds
import androidx.transition.TransitionManager
import app.auth.state.AuthState
import authflow.AuthGraphActions
import authflow.R
import deeplink.EmailVerificationLinks
import deeplink.PaymentLinks
import deeplink.VehicleLinks
import app.errors.SsoErrorMap
import app.analytics.events.SignupCompleteCreateAccountEvent
import app.analytics.events.SignupSelectConfirmSignupEvent
import io.mitavik.api.utils.DisplayError
import io.mitavik.authflow.common.AuthAction
import io.mitavik.authflow.common.OAuthFlowState
import io.mitavik.authflow.common.OAuthTokenType
import io.mitavik.authflow.common.toMessage
import io.mitavik.authflow.databinding.OauthCreateAccountFragmentBinding
import io.mitavik.authflow.selection.AccountAlreadyExistDialogDirections
import io.mitavik.authflow.utils.AuthUtils
import io.mitavik.configstore.ConfigBehavior
import io.mitavik.configstore.models.FeatureFlag
import io.mitavik.configstore.models.StringField
import io.mitavik.identity.IdentityFragment
import io.mitavik.identity.IdentityType
import io.mitavik.repo.identity.IdentityRepo
import io.mitavik.repo.user.UserRepo
import io.mitavik.ui.activity.MainActivityViewModel
import io.mitavik.ui.extensions.navigateFromFragmentToDeepLinkWithOptions
import io.mitavik.ui.extensions.navigateFromFragmentToDirections
import io.mitavik.ui.extensions.navigateFromFragmentToDirectionsWithExtras
import io.mitavik.ui.extensions.navigateToDirections
import io.mitavik.ui.extensions.navigateUpFromFragment
import io.mitavik.ui.extensions.setOnImeAction
import io.mitavik.ui.extensions.setupToolbarWithNavController
import io.mitavik.ui.extensions.setVisibilityWithTransition
import io.mitavik.ui.keyboard.KeyboardEventListener
import io.mitavik.ui.utils.HapticFeedbackType
import io.mitavik.utils.extensions.setHtmlText
import io.mitavik.utils.extensions.viewLifecycle
import io.mitavik.utils.loading.Error
import io.mitavik.utils.utils.Text
import io.mitavik.utils.viewmodel.CreatorViewModelFactory
import java.util.EnumSet
import kotlinx.coroutines.Job
import util.InstantPair
import app.validation.EmailValidator

class OAuthCreateAccountFragment : IdentityFragment() {

    /**
     * Overrides the base class's set of identity sources. This screen accepts Google accounts and
     * the credential store.
     */
    override val identityType = EnumSet.of(
        IdentityType.GOOGLE,
        IdentityType.CREDENTIAL_STORE
    )

    /**
     * The MainActivityViewModel is scoped to the activity, so it is shared with the host. In this
     * class it is used only to post toast messages through toastLiveData.
     */
    val globalEvents = activityViewModels<MainActivityViewModel> {
        ViewModelProvider.AndroidViewModelFactory(requireActivity().application)
    }
    private val errorMap = SsoErrorMap()
    /**
     * A non-null value is also written into the email field, so the email getter returns it
     * afterwards. Assigning null only clears the stored value and leaves the field as it is. The
     * stored value is later passed as sharedPrefEmail when credentials are saved.
     */
    override var smartLockEmail: String? = null
        set(value) {
            field = value
            value?.let {
                setEmail(it)
            }
        }
    /**
     * Works like smartLockEmail, but for the password field. Writing the field fires the password
     * TextWatcher, which updates the criteria view.
     */
    override var smartLockPassword: String? = null
        set(value) {
            field = value
            value?.let {
                setPassword(it)
            }
        }
    /**
     * Assigned in onCreateView. The viewLifecycle delegate ties it to the fragment's view.
     */
    private var binding: OauthCreateAccountFragmentBinding by viewLifecycle()
    /**
     * Optional email and password from navigation, used to prefill the form.
     */
    private val args: OAuthCreateAccountFragmentArgs by navArgs()
    private val configBehavior = ConfigBehavior
    /**
     * Holds the current Google auth-state collector. A second tap can then cancel the old one
     * instead of stacking collectors that would each dispatch the same result.
     */
    private var googleAuthJob: Job? = null

    /**
     * Created lazily on first access, which happens while onCreateView runs, so requireContext is
     * safe to call for the repositories. The factory receives the fragment's arguments and passes
     * a handle and a dispatcher into the view model.
     */
    private val viewModel by viewModels<OAuthCreateAccountViewModel> {
        CreatorViewModelFactory(
            this,
            arguments
        ) { handle, dispatcher ->
            OAuthCreateAccountViewModel(
                handle,
                dispatcher,
                emailValidator = EmailValidator,
                identityRepo = IdentityRepo.create(requireContext()),
                userRepo = UserRepo.create(requireContext())
            )
        }
    }

    /**
     * Starts a Google sign-in attempt. The collector is installed before the prompt is requested,
     * so the prompt's result is observed.
     */
    private fun OAuthLogin() {
        // Each call replaces the previous collector on the fragment's lifecycle scope. Password results
        // are submitted as credentials, OAuth results as a social login with the id token, and
        // cancellation only shows a toast. Other states are ignored.
        googleAuthJob?.cancel()
        // launchWhenStarted pauses collection while the fragment is below STARTED. Results are
        // handled only when the screen is visible.
        googleAuthJob = lifecycleScope.launchWhenStarted {
            googleIdentityManager.authState.collect { state ->
                when (state) {
                    is AuthState.SuccessfulPassword -> {
                        // Assigning through these setters fills the form fields. The email and
                        // password getters then return the Google-supplied values when credentials
                        // are saved after success.
                        smartLockEmail = state.email
                        smartLockPassword = state.password
                        viewModel.dispatch(
                            AuthAction.CredentialsSubmitted(
                                state.email,
                                state.password
                            )
                        )
                    }
                    is AuthState.SuccessfulOAuth -> {
                        viewModel.dispatch(AuthAction.SocialLoginAction(state.idToken))
                    }
                    is AuthState.Cancelled -> {
                        globalEvents.value.toastLiveData.postValue(getString(R.string.google_sign_in_cancelled))
                    }
                    else -> {}
                }
            }
        }
        // Called after the collector is launched, so the first state the prompt emits has a
        // subscriber.
        requestPasswordPrompt()
    }

    /**
     * With NEW_USER_EMAIL_VERIFICATION_ENABLED on, this opens the email-verification deep link
     * with a page index chosen from the flags. Otherwise it falls back to navigate. The third flag
     * is never read. Example: found = (true, false, x) gives pageToRedirect 2, and (false, false,
     * x) gives 1.
     */
    private fun checkEmailVerification(
        email: String,
        found: Triple<Boolean, Boolean, Boolean>
    ) {
        // Popping auth_graph inclusively removes the whole sign-up flow from the back stack, so
        // pressing back after leaving cannot return here.
        val authGraphPopNavOption = NavOptions.Builder()
            .setPopUpTo(R.id.auth_graph, true)
            .build()
        if (ConfigBehavior.isFeatureEnabled(FeatureFlag.NEW_USER_EMAIL_VERIFICATION_ENABLED)) {
            val (vehicle, payment, _) = found
            val pageToRedirect = when {
                !vehicle -> 1
                !payment -> 2
                else -> 0
            }
            navigateFromFragmentToDeepLinkWithOptions(
                EmailVerificationLinks.emailVerification(email, pageToRedirect),
                authGraphPopNavOption
            )
        } else {
            navigate(found)
        }
    }

    /**
     * Does nothing when error is null or the fragment has no context. Only a TitleMessageError
     * reaches the banner. Any other display type leaves the banner as it was.
     */
    private fun displayError(error: Error?) {
        val context = getContext()
        if (error != null && context != null) {
            val (shownError, errorContext) = InstantPair(error, context)
            when (val display = errorMap.getDisplayError(errorContext, shownError)) {
                is DisplayError.TitleMessageError -> {
                    binding.errorMessageView.applyBuilder(display.toMessage())
                    // Passing layoutMain as the scene root animates the surrounding layout as the
                    // banner appears.
                    binding.errorMessageView.setVisibilityWithTransition(View.VISIBLE, binding.layoutMain)
                }
                else -> {}
            }
        }
    }

    /**
     * A missing vehicle is checked before a missing payment. For example, (false, false, x) opens
     * the vehicle list even though payment is also missing. Only when both flags are true does it
     * pop the auth graph through a navigation action rather than a deep link.
     */
    private fun navigate(found: Triple<Boolean, Boolean, Boolean>) {
        val authGraphPopNavOption = NavOptions.Builder()
            .setPopUpTo(R.id.auth_graph, true)
            .build()
        val (vehicle, payment, _) = found
        when {
            !vehicle -> {
                navigateFromFragmentToDeepLinkWithOptions(
                    VehicleLinks.vehicleList(3),
                    authGraphPopNavOption
                )
            }
            !payment -> {
                navigateFromFragmentToDeepLinkWithOptions(
                    PaymentLinks.paymentList(3),
                    authGraphPopNavOption
                )
            }
            else -> findNavController().navigateToDirections(AuthGraphActions.actionAuthGraphPop())
        }
    }

    private fun clearErrors() {
    }

    /**
     * Sends whatever the fields hold at call time. This path dispatches SubmitCredentials, while a
     * Google password result dispatches CredentialsSubmitted.
     */
    private fun submitCreateAccount() {
        analyticsLogger.trackProductEvent(
            SignupSelectConfirmSignupEvent()
        )
        viewModel.dispatch(AuthAction.SubmitCredentials(email, password))
    }

    /**
     * Reads the live field text on each access, so it reflects any prefill or Smart Lock
     * assignment made earlier.
     */
    val email: String
        get() = binding.confirmInput.text.toString()

    val password: String
        get() = binding.passwordTextinputedittext.text.toString()

    /**
     * Collectors here run on viewLifecycleOwner's scope. They stop when the view is destroyed,
     * before the binding goes away.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = OauthCreateAccountFragmentBinding.inflate(inflater, container, false)

        findNavController().setupToolbarWithNavController(binding.toolbar)

        // Prefills from navigation arguments, for example an email carried over from the login
        // screen.
        args.email?.let {
            setEmail(it)
        }

        // Logs the back selection before navigating up, so the event is recorded even though the
        // screen is leaving.
        addSystemBackPressCallback {
            analyticsLogger.trackProductEvent(
                SignUpSelectBackEvent()
            )
            navigateUpFromFragment()
        }

        // The TextWatcher is attached further down, so this setText does not reach it. The
        // criteria view is therefore shown and checked here directly for the prefilled password.
        args.password?.let {
            setPassword(it)
            if (!ConfigBehavior.isFeatureEnabled(FeatureFlag.REMOVE_PASSWORD_CRITERIA)) {
                binding.passwordCriteriaView.visibility = View.VISIBLE
            }
            binding.passwordCriteriaView.checkPassword(it)
        }

        binding.passwordTextinputedittext.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun beforeTextChanged(
                text: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            // Runs after every edit, including programmatic setText from setPassword once the
            // watcher is attached. It reveals the criteria unless REMOVE_PASSWORD_CRITERIA is on,
            // and re-checks the rules either way.
            override fun afterTextChanged(text: Editable?) {
                if (!ConfigBehavior.isFeatureEnabled(FeatureFlag.REMOVE_PASSWORD_CRITERIA)) {
                    binding.passwordCriteriaView.setVisibilityWithTransition(
                        View.VISIBLE,
                        binding.layoutMain
                    )
                }
                binding.passwordCriteriaView.checkPassword(text.toString())
            }
        })

        // The keyboard's send action submits like the button but does not start the spinner or log
        // SignUpAttempted. The spinner then follows formState.isLoading.
        binding.passwordTextinputedittext.setOnImeAction(EditorInfo.IME_ACTION_SEND) {
            activity?.let {
                hideKeyboard(it)
            }
            submitCreateAccount()
        }

        // The terms text comes from remote config, with the bundled string as the default, and is
        // rendered as HTML.
        binding.termsAndConditionsTextview.setHtmlText(
            ConfigBehavior.getStringValue(
                StringField.TERMS_AND_CONDITIONS,
                resources.getString(R.string.create_account_terms_and_conditions)
            )
        )

        // Clears errors, then starts a Google sign-in. Each tap restarts the auth-state collector.
        binding.continueWithGoogleButton.setOnClickListener {
            analyticsLogger.trackProduct(
                SignUpAttemptedEvent(signUpMethod = AuthUtils.LoginMethod.GOOGLE_METHOD.value)
            )
            clearErrors()
            OAuthLogin()
        }

        // The spinner starts at once rather than waiting for the view model. The formState
        // collector stops it when isLoading turns false.
        binding.createAccountButton.setOnClickListener {
            analyticsLogger.trackProduct(
                SignUpAttemptedEvent(signUpMethod = AuthUtils.LoginMethod.EMAIL_METHOD.value)
            )
            analyticsLogger.trackProductEvent(
                SignupSelectCreateAccountEvent()
            )
            clearErrors()
            hideKeyboard(activity)
            binding.createAccountButton.startLoading()
            submitCreateAccount()
        }

        // The transition names pair these views with shared elements on the login screen. Blank
        // fields are sent as null, so a field holding only spaces gives no prefill there.
        binding.actionButton.setOnClickListener {
            val extras = FragmentNavigatorExtras(
                binding.createAccountButton to "action_button",
                binding.actionButton to "switch_button",
                binding.switchLabel to "switch_label",
                binding.scrollView to "scroll_view",
            )

            val directions = OAuthCreateAccountFragmentDirections
                .actionToOauthloginFragment()
                .setPassword(password.takeIf { it.isNotBlank() })
                .setEmail(email.takeIf { it.isNotBlank() })

            analyticsLogger.trackProductEvent(
                NavigateToLogInEvent()
            )

            navigateFromFragmentToDirectionsWithExtras(
                directions,
                extras
            )
        }

        // Redraws the whole form on each emission, so every field is set in both branches and no
        // earlier error is left behind.
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            viewModel.formState.collect { state ->
                if (state.isLoading) {
                    binding.createAccountButton.startLoading()
                } else {
                    binding.createAccountButton.stopLoading(Text.ResourceText(R.string.creating_account))
                }

                // Shows the mismatch text whenever confirmPasswordMatches is false.
                binding.confirmInputLayout.error =
                    if (state.confirmPasswordMatches) {
                        null
                    } else {
                        resources.getString(R.string.password_mismatch)
                    }

                // A null passwordState counts as passing. Only an explicit matchesAll == false
                // sets the error.
                binding.passwordInputLayout.error =
                    if (state.passwordState?.matchesAll != false) {
                        null
                    } else {
                        ""
                    }

                // The rule list updates only when a password state is present. With null, the last
                // rules shown are kept.
                state.passwordState?.let {
                    binding.passwordCriteriaView.updateRules(it)
                }

                // A null error hides the banner. Any other error is handed to displayError and
                // followed by a reject haptic, even when displayError shows nothing for that error
                // type.
                when (val error = state.error) {
                    null -> binding.errorMessageView.visibility = View.GONE
                    else -> {
                        displayError(error)
                        view?.performHapticFeedback(HapticFeedbackType.REJECT.feedbackConstant)
                    }
                }
            }
        }

        // Handles the outcome of account creation or social login, from loading through success or
        // failure.
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            viewModel.accountState.collect {
                when (it) {
                    is OAuthFlowState.Loading -> {
                        // Toggles only the progress bar. The create button's spinner is driven
                        // separately by formState.
                        binding.progressBar.visibility =
                            if (it.isLoading) View.VISIBLE else View.GONE
                    }
                    is OAuthFlowState.TokenExchangeFailed -> {
                        // Logs the failure with the error code and a sign-up method worked out
                        // from the token type and email, then shows the error message as a toast.
                        analyticsLogger.trackProduct(
                            SignUpFailureEvent(
                                errorCode = it.error.code,
                                signUpMethod = AuthUtils.resolveLoginMethod(it.tokenType, it.email)
                            )
                        )
                        globalEvents.value.toastLiveData.postValue(it.error.message)
                    }
                    is OAuthFlowState.AccountAlreadyExist -> {
                        // Opens the already-exists dialog with navigation to sign-in turned off.
                        // The failure event carries a fixed error code rather than one from the
                        // server.
                        val navAction =
                            AccountAlreadyExistDialogDirections.newAccountAlreadyExistAction()
                                .setCanNavigateToSignInScreen(false)

                        analyticsLogger.trackProduct(
                            SignUpFailureEvent(
                                errorCode = "Account Already Exists",
                                signUpMethod = AuthUtils.resolveLoginMethod(it.tokenType, it.email)
                            )
                        )

                        navigateFromFragmentToDirections(navAction)
                    }
                    is OAuthFlowState.TokenExchangeSuccessful -> {
                        // Unlike the failure branches, the sign-up method here is worked out from
                        // the user id string instead of an email.
                        analyticsLogger.trackProduct(
                            SignUpSuccessEvent(
                                newRefreshTokenReceived = it.redactedToken,
                                signUpMethod = AuthUtils.resolveLoginMethod(
                                    it.tokenType,
                                    it.userEntity.userId.toString()
                                )
                            )
                        )
                        view?.performHapticFeedback(HapticFeedbackType.SUCCESS.feedbackConstant)
                        // Google sign-ups go straight to navigate, with no credential saving and
                        // no email-verification step. Mitavik and legacy sign-ups log completion,
                        // save credentials, then check email verification.
                        when (it.tokenType) {
                            OAuthTokenType.GOOGLE -> navigate(it.foundVehicleAndBillingInformation)
                            OAuthTokenType.MITAVIK,
                            OAuthTokenType.LEGACY_PM -> {
                                analyticsLogger.trackProduct(
                                    SignupCompleteCreateAccountEvent(
                                        biometricsEnabled = "false"
                                    )
                                )
                                // The stored Smart Lock values are passed beside the current field
                                // values. Navigation sits in the trailing lambda, so it follows
                                // the save step.
                                saveUserCredentialsIfModified(
                                    email = email,
                                    password = password,
                                    sharedPrefEmail = smartLockEmail,
                                    sharedPrefPassword = smartLockPassword
                                ) {
                                    checkEmailVerification(
                                        email = email,
                                        found = it.foundVehicleAndBillingInformation
                                    )
                                }
                            }
                        }
                    }
                    else -> {}
                }
            }
        }
        return binding.root
    }

    /**
     * Creates a keyboard listener bound to the lifecycle on each resume. When the keyboard hides
     * while the criteria view is shown, layoutMain's bounds change is animated over 300 ms.
     */
    override fun onResume() {
        super.onResume()

        (activity as? AppCompatActivity)?.let { activity ->
            KeyboardEventListener(lifecycle, activity) { isKeyboardVisible ->
                if (binding.passwordCriteriaView.isVisible && !isKeyboardVisible) {
                    TransitionManager.beginDelayedTransition(
                        binding.layoutMain,
                        ChangeBounds().apply { duration = 300 }
                    )
                }
            }
        }

        // The Google button, the terms text and the separator all follow GOOGLE_SIGN_IN_ENABLED.
        // They are set again on every resume, so a changed flag takes effect when the user returns
        // to the screen.
        binding.continueWithGoogleButton.visibility =
            if (!ConfigBehavior.isFeatureEnabled(
                    FeatureFlag.GOOGLE_SIGN_IN_ENABLED
                )
            ) {
                View.GONE
            } else {
                View.VISIBLE
            }

        binding.termsAndConditionsTextview.visibility =
            if (!ConfigBehavior.isFeatureEnabled(
                    FeatureFlag.GOOGLE_SIGN_IN_ENABLED
                )
            ) {
                View.GONE
            } else {
                View.VISIBLE
            }

        binding.googleSeparatorView.visibility =
            if (!ConfigBehavior.isFeatureEnabled(
                    FeatureFlag.GOOGLE_SIGN_IN_ENABLED
                )
            ) {
                View.GONE
            } else {
                View.VISIBLE
            }
    }

    /**
     * Writes into the email field. It needs the binding, so it only works while the view exists.
     */
    fun setEmail(value: String) {
        binding.confirmInput.setText(value)
    }

    /**
     * Writes into the password field, which also fires the password TextWatcher once onCreateView
     * has attached it.
     */
    fun setPassword(value: String) {
        binding.passwordTextinputedittext.setText(value)
    }
}
