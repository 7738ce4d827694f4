/*
 * Lets a user type the verification code that was sent to their email address. A fragment hosts a
 * Compose screen. Each screen callback logs analytics events and sends an action to the view
 * model, except skip, which navigates directly. Navigation effects coming back from the view model
 * drive what happens next. On success a snackbar is shown and the user continues to a destination
 * picked by the flow type; on dismiss the user goes back or on to account creation. The composable
 * keeps the typed code in local state, can paste it from the clipboard, and shows errors from the
 * view state either on the field or in a banner.
 */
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
import androidx.navigation.fragment.navArgs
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
import io.mitavik.ui.extensions.navigateFromFragmentToDeepLinkWithOptions
import io.mitavik.ui.extensions.navigateToDirections
import io.mitavik.ui.extensions.navigateUp
import io.mitavik.ui.fragment.BaseFragment
import io.mitavik.utils.viewmodel.CreatorViewModelFactory
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import resources.NavGraphDirections
import android.content.ClipboardManager
import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalWindowInfo
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import io.mitavik.emailverification.R
import io.mitavik.emailverification.models.EmailVerificationResultType
import io.mitavik.ui.components.BackButtonTopBarScaffold
import io.mitavik.ui.components.InputField
import io.mitavik.ui.components.InputFieldState
import io.mitavik.ui.components.button.ActionButton
import io.mitavik.ui.components.button.ButtonType
import io.mitavik.ui.components.button.LoadingActionButton
import io.mitavik.ui.view.message.Message
import io.mitavik.ui.view.message.MessageStyle

class EmailVerificationFragment : BaseFragment() {

    /**
     * Supplies the email to display, the existingAccount flag that picks the back destination, and
     * the flowType that picks where to continue.
     */
    private val args by navArgs<EmailVerificationFragmentArgs>()

    /**
     * Created lazily on first access and scoped to this fragment. The factory supplies the saved
     * state handle and a dispatcher, and requireContext() inside the lambda means first access
     * must happen while the fragment is attached.
     */
    private val viewModel: EmailVerificationViewModel by viewModels {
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
        // Collected from onCreate rather than from the view callbacks, so each fragment instance
        // has one collector. flowWithLifecycle runs the upstream, including handleEffect, only
        // while STARTED, so requireView() and navigation inside it have a live view.
        viewModel.getEffectsFlow()
            .onEach { effect -> handleEffect(effect) }
            .flowWithLifecycle(lifecycle, Lifecycle.State.STARTED)
            .launchIn(lifecycleScope)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = ComposeView(requireContext()).apply {
        // Disposes the composition when the fragment's view lifecycle is destroyed instead of when
        // the view is detached from the window, which fits the fragment's separate view lifecycle.
        setViewCompositionStrategy(
            ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed
        )

        setContent {
            AppTheme {
                // The State object itself is passed down, so the screen reads value during its own
                // composition and recomposes on each new view state.
                val viewState = viewModel.getUiState().collectAsState()
                // A null email argument shows as an empty string. Back, resend and submit log two
                // analytics events each and only send an action, leaving navigation to the
                // effects. Skip bypasses the view model and calls continueAction() directly, and
                // its feature flag is read on every composition of this content.
                EmailVerificationScreen(
                    emailVerificationState = viewState,
                    emailAddress = args.email.orEmpty(),
                    unwindAction = {
                        analyticsLogger.trackProductEvent(event = VerifyEmailAddressSelectBackEvent())
                        analyticsLogger.trackProductEvent(event = VerifyEmailAddressSelectBackEvent2())
                        viewModel.submitAction(EmailVerificationAction.UnwindAction(args.existingAccount))
                    },
                    resendAction = {
                        analyticsLogger.trackProductEvent(event = VerifyEmailAddressSelectResendVerificationCodeEvent())
                        analyticsLogger.trackProductEvent(event = VerifyEmailAddressSelectResendEvent())
                        viewModel.submitAction(EmailVerificationAction.ResendEmail)
                    },
                    verifyCodeAction = { code ->
                        analyticsLogger.trackProductEvent(event = VerifyEmailSubmitCodeEvent())
                        analyticsLogger.trackProductEvent(event = VerifyEmailAddressSelectSubmitCodeEvent())
                        viewModel.submitAction(EmailVerificationAction.SubmitVerificationCode(code))
                    },
                    showSkip = ConfigBehavior.isFeatureEnabled(FeatureFlag.EMAIL_VERIFICATION_SKIP_ENABLED),
                    skipAction = {
                        analyticsLogger.trackProductEvent(event = VerifyEmailSkipEvent())
                        analyticsLogger.trackProductEvent(event = VerifyEmailAddressSelectSkipEvent())
                        analyticsLogger.trackAbTest(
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

        // Mirrors the top bar back button exactly, so system back sends the same events and the
        // same UnwindAction even when the top bar button is hidden by its flag.
        addSystemBackPressCallback {
            analyticsLogger.trackProductEvent(event = VerifyEmailAddressSelectBackEvent())
            analyticsLogger.trackProductEvent(event = VerifyEmailAddressSelectBackEvent2())
            viewModel.submitAction(EmailVerificationAction.UnwindAction(args.existingAccount))
        }
    }

    /**
     * Navigation happens only here, in response to view model effects, and never straight from a
     * UI callback, except for skip.
     */
    private fun handleEffect(effect: NavigationEvent) {
        when (effect) {
            NavigationEvent.Dismiss -> unwindAction()
            NavigationEvent.VerificationSucceeded -> {
                // The snackbar is attached to the current view before navigating away, so it shows
                // during the transition.
                Snackbar.make(requireView(), R.string.email_verified_message, Snackbar.LENGTH_SHORT)
                    .show()
                continueAction()
            }
        }
    }

    /**
     * popUpTo the verification graph with inclusive true removes the whole graph from the back
     * stack, so pressing back on the next screen does not return here.
     */
    private fun continueAction() {
        val navOptions = NavOptions.Builder()
            .setPopUpTo(R.id.emailverification_graph, true)
            .build()

        // Flow types 1 and 2 continue to a follow-up screen; any other value just pops the verification graph.
        when (args.flowType) {
            // The argument 3 is passed through unchanged to the deep link builder.
            1 ->
                navigateFromFragmentToDeepLinkWithOptions(
                    VehicleLinks.vehicleList(3),
                    navOptions
                )
            2 ->
                navigateFromFragmentToDeepLinkWithOptions(
                    PaymentLinks.paymentList(3),
                    navOptions
                )
            else -> findNavController().navigateToDirections(NavGraphDirections.actionEmailverificationGraphPop())
        }
    }

    /**
     * An existing account just goes up one step. A new account is sent to the create account deep
     * link with the verification graph popped, so it cannot be reached again with back.
     */
    private fun unwindAction() {
        if (args.existingAccount) {
            findNavController().navigateUp()
        } else {
            val navOptions = NavOptions.Builder()
                .setPopUpTo(R.id.emailverification_graph, true)
                .build()

            navigateFromFragmentToDeepLinkWithOptions(AuthFlowLinks.createAccount(), navOptions)
        }
    }
}

/**
 * Stateless toward the fragment: all outcomes leave through the callbacks, and only the typed code
 * and its error are held locally.
 */
@Composable
fun EmailVerificationScreen(
    emailVerificationState: State<EmailVerificationViewState>,
    emailAddress: String,
    unwindAction: () -> Unit,
    resendAction: () -> Unit,
    verifyCodeAction: (String) -> Unit,
    showSkip: Boolean,
    skipAction: () -> Unit,
) {
    val context = LocalContext.current
    // remember keeps the code across recompositions only, so it starts empty again whenever the
    // composition is recreated.
    var enteredText by remember { mutableStateOf(InputFieldState()) }

    // Auto pasting the clipboard value of the OTP email verification code into the edit text field
    if (ConfigBehavior.isFeatureEnabled(FeatureFlag.AUTO_PASTE_VERIFICATION_CODE_ENABLED)) {
        // The flag is read on every composition, so if its value changes, the effect below enters
        // or leaves the composition with it.
        val windowInfo = LocalWindowInfo.current
        // Keyed on the window focus, so the effect reads focus and the clipboard each time
        // focus changes, not on every recomposition.
        LaunchedEffect(windowInfo.isWindowFocused) {
            // Only read the clipboard while the window has focus.
            if (windowInfo.isWindowFocused) {
                val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                // A missing clip or null text becomes the string "null", which fails the numeric
                // check below, so nothing is pasted.
                val clipboardText = clipboard.primaryClip?.getItemAt(0)?.text.toString()

                // Only accept a numeric code of six characters.
                if (clipboardText.toIntOrNull() != null && clipboardText.length == 6) {
                    // Only the text is replaced and onValueChange is not called, so a pasted code
                    // is not submitted automatically; the user still presses the next button. For
                    // example, "123456" is pasted, but "12345a" and "1234567" are ignored.
                    enteredText = enteredText.copy(text = clipboardText)
                }
            }
        }
    }

    // API response handler
    when (emailVerificationState.value.status.type) {
        // This assignment runs during composition, so it runs again on every recomposition while
        // the status stays InvalidCode. The field error is taken from the second element of the
        // pair that the error map returns for the status code.
        EmailVerificationResultType.InvalidCode -> {
            enteredText =
                enteredText.copy(
                    error =
                        EmailVerificationErrorMap().getErrorText(context, emailVerificationState.value.status.code).second,
                )
        }

        // An API failure is shown in the banner below instead, so any field error is cleared to
        // avoid showing two messages.
        EmailVerificationResultType.APIError -> {
            enteredText =
                enteredText.copy(error = null)
        }

        else -> {}
    }

    // Only the top bar button is hidden; the fragment's system back callback still sends
    // UnwindAction.
    val showBackButton = ConfigBehavior.isFeatureEnabled(FeatureFlag.SHOW_BACK_BUTTON_EMAIL_VERIFICATION)

    BackButtonTopBarScaffold(
        title = stringResource(id = R.string.email_verification_screen_title),
        barBackgroundColor = AppTheme.colors.materialColors.background,
        titleTextColor = AppTheme.colors.materialColors.onBackground,
        iconTint = AppTheme.colors.materialColors.primary,
        onBackButtonPressed = unwindAction,
        hideBackButton = !showBackButton,
    ) {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Column(
                modifier =
                    Modifier.padding(
                        start = AppTheme.dims.contentPadding,
                        top = AppTheme.dims.headerTopPadding,
                        end = AppTheme.dims.contentPadding,
                    ),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                Text(
                    text =
                        stringResource(
                            id = R.string.email_verification_screen_heading_title,
                        ),
                    modifier =
                        Modifier
                            .padding(bottom = AppTheme.dims.contentPadding),
                    style = AppTheme.typography.materialTypography.h4,
                )
                // The banner message uses the same error map lookup as InvalidCode, under a fixed
                // "verification failed" title.
                if (emailVerificationState.value.status.type == EmailVerificationResultType.APIError) {
                    Message(
                        messageStyle = MessageStyle.ERROR,
                        title = stringResource(id = R.string.email_verification_screen_verification_failed),
                        message =
                            EmailVerificationErrorMap().getErrorText(context, emailVerificationState.value.status.code).second,
                    )
                }

                // The email is shown in its own semibold line below the generic body text rather
                // than inside the string resource.
                val bodyBoldText = emailAddress
                Text(
                    text = stringResource(id = R.string.email_verification_screen_body_generic),
                    modifier =
                        Modifier
                            .padding(top = AppTheme.dims.contentPadding),
                    style = AppTheme.typography.materialTypography.subtitle1,
                    fontWeight = FontWeight.Normal,
                )

                Text(
                    text = bodyBoldText,
                    modifier =
                        Modifier
                            .padding(bottom = AppTheme.dims.contentPadding),
                    style = AppTheme.typography.materialTypography.subtitle1,
                    fontWeight = FontWeight.SemiBold,
                )

            }

            Column(
                modifier =
                    Modifier.padding(
                        start = AppTheme.dims.contentPadding,
                        end = AppTheme.dims.contentPadding,
                    ),
                verticalArrangement = Arrangement.spacedBy(AppTheme.dims.contentPadding),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // Copies the current state once, so all four field arguments come from the same
                // snapshot.
                val inputFieldStateCodeTextInput = enteredText
                InputField(
                    Modifier.testTag(stringResource(id = R.string.email_verification_screen_label_verification_code)),
                    inputFieldStateCodeTextInput.text,
                    inputFieldStateCodeTextInput.error,
                    stringResource(id = R.string.email_verification_screen_label_verification_code),
                    inputFieldStateCodeTextInput.hasError,
                    keyboardType = KeyboardType.Number,
                    imeAction = ImeAction.Done,
                    onValueChange = { newText: String ->
                        enteredText = enteredText.copy(error = null, text = newText)
                        if (enteredText.text.length == 6) {
                            // Submits as soon as an edit leaves exactly six characters. For
                            // example, typing the sixth digit submits, typing a seventh does not,
                            // and deleting back to six submits again. Each edit also clears the
                            // field error.
                            verifyCodeAction(enteredText.text)
                        }
                    },
                )
                ActionButton(
                    text = stringResource(id = R.string.email_verification_screen_button_resend_code),
                    onClick = resendAction,
                )
                // Submits whatever has been entered, of any length and even empty. The spinner
                // shows only when isLoading is exactly true, so both null and false show the
                // button as idle.
                LoadingActionButton(
                    text = stringResource(id = R.string.email_verification_screen_button_next),
                    onClick = {
                        verifyCodeAction(enteredText.text)
                    },
                    modifier = Modifier.fillMaxWidth(),
                    isLoading = emailVerificationState.value.isLoading == true,
                )
                // showSkip comes from the fragment's feature flag, so the composable itself reads
                // no config for this button.
                if (showSkip) {
                    ActionButton(
                        text = stringResource(id = R.string.email_verification_screen_button_skip),
                        buttonStyle = ButtonType.Neutral,
                        onClick = skipAction,
                    )
                }
            }
        }
    }
}
