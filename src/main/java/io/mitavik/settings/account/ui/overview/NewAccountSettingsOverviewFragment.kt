/*
 * Shows the account settings screen. The fragment hosts a Compose view, builds a fragment-scoped
 * view model and asks it to load once the view exists. The view model's state and effect streams
 * are collected as Compose State and passed to AccountSettingsScreen. That screen turns the
 * account variant into an email, a phone number and a verification flag, then renders rows for
 * email, phone and password, a verification banner or label behind a feature flag, toasts and a
 * loading spinner. Taps and the verification outcome go back through callbacks that the fragment
 * maps to navigation and a badge flag held by the activity.
 */
package io.mitavik.settings.account.ui.overview

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import deeplink.EmailVerificationLinks
import io.mitavik.api.providers.DefaultApiServiceFactory
import io.mitavik.core.theme.AppTheme
import io.mitavik.repo.user.UserRepo
import io.mitavik.ui.activity.MainActivityViewModel
import io.mitavik.ui.extensions.navigateBack
import io.mitavik.ui.extensions.navigateToDeepLink
import io.mitavik.ui.extensions.navigateToDirections
import io.mitavik.ui.fragment.BaseFragment
import io.mitavik.utils.viewmodel.CreatorViewModelFactory
import io.mitavik.utils.viewmodel.LoadingState
import android.widget.Toast
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.phone.PhoneNumber
import app.phone.getDeviceCountryCode
import io.mitavik.configstore.ConfigBehavior
import io.mitavik.configstore.models.FeatureFlag
import io.mitavik.ui.components.BackButtonTopBarScaffold
import io.mitavik.ui.view.message.MessageComponent
import io.mitavik.ui.view.message.MessageStyle
import io.mitavik.utils.extensions.isNotNullOrBlank
import io.mitavik.utils.viewmodel.ShowToast
import io.mitavik.utils.viewmodel.UiState
import com.mitavik.parkcolumbus.R

class NewAccountSettingsOverviewFragment : BaseFragment() {
    /**
     * The view model is scoped to this fragment. The factory lambda gets a handle and a dispatcher
     * and adds a UserRepo and the network config provider, both built from the fragment's context.
     */
    private val viewModel by viewModels<AccountSettingsOverviewViewModel> {
        CreatorViewModelFactory(this, arguments) { handle, dispatcher ->
            AccountSettingsOverviewViewModel(
                handle,
                dispatcher,
                UserRepo.create(requireContext()),
                DefaultApiServiceFactory.instance.getNetworkConfigProvider(requireContext())
            )
        }
    }

    /**
     * This view model is scoped to the activity, so the badge flag written below is the same
     * instance other screens in that activity see.
     */
    private val globalEvents by activityViewModels<MainActivityViewModel> {
        ViewModelProvider.AndroidViewModelFactory(requireActivity().application)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = ComposeView(requireContext()).apply {
        // Ties disposal of the composition to the fragment's view lifecycle rather than to window
        // detachment, so the UI is torn down with the fragment's view.
        setViewCompositionStrategy(
            ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed
        )
        setContent {
            AppTheme {
                // The initial values give an empty state, with a null account so placeholders
                // show, and LoadingState(false), so no spinner appears before the first emissions
                // arrive.
                AccountSettingsScreen(
                    viewState = viewModel.viewStates().collectAsState(initial = AccountSettingsOverviewViewState()),
                    viewEffect = viewModel.effects().collectAsState(initial = LoadingState(false)),
                    navigateToEmail = {
                        findNavController().navigateToDirections(
                            AccountSettingsOverviewDirections.actionEmail(it)
                        )
                    },
                    navigateToPhone = {
                        findNavController().navigateToDirections(
                            AccountSettingsOverviewDirections.actionPhone(it)
                        )
                    },
                    navigateToPassword = {
                        findNavController().navigateToDirections(
                            AccountSettingsOverviewDirections.actionUpdatePassword()
                        )
                    },
                    navigateToVerifyEmail = {
                        findNavController().navigateToDeepLink(
                            EmailVerificationLinks.emailVerification(email = it, 0, shouldSend = true)
                        )
                    },
                    updateSettingsBadge = {
                        globalEvents.settingsBadgeVisible.value = it == false
                    },
                ) {
                    // The trailing lambda is navigateUp, wired to the top bar's back button.
                    findNavController().navigateBack()
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Load is sent from onViewCreated, which runs each time the fragment's view is created, so
        // the account is requested again when the view is rebuilt.
        viewModel.handleInput(AccountSettingsOverviewEvent.Load)
    }
}

/**
 * The screen gets all data through the two State parameters and acts only through callbacks, so it
 * holds no reference to the fragment or view model.
 */
@Composable
fun AccountSettingsScreen(
    viewState: State<AccountSettingsOverviewViewState>,
    viewEffect: State<UiState>,
    navigateToEmail: (email: String) -> Unit,
    navigateToPhone: (phone: String) -> Unit,
    navigateToPassword: () -> Unit,
    navigateToVerifyEmail: (email: String) -> Unit,
    updateSettingsBadge: (Boolean?) -> Unit,
    navigateUp: () -> Unit
) {
    val context = LocalContext.current
    // A toast is raised inside composition whenever the current effect is ShowToast. Any other
    // effect, including loading, does nothing here.
    when (val effect = viewEffect.value) {
        is ShowToast -> Toast.makeText(
            context,
            effect.message.text,
            Toast.LENGTH_LONG
        ).show()
        else -> {}
    }
    // The three values are declared without initialisers, so every branch of the when below must
    // assign all of them, and the compiler enforces this.
    val userPhoneNumber: PhoneNumber?
    val userEmail: String?
    val userVerified: Boolean?
    when (val action = viewState.value.account) {
        is AccountSettingsOverviewAction.MitavikAccount -> {
            // A blank or missing number, for example "", yields null, so the phone row shows its
            // placeholder and its click passes "".
            userPhoneNumber = if (action.phoneNumber.isNotNullOrBlank()) {
                PhoneNumber(action.phoneNumber.toString(), context.getDeviceCountryCode())
            } else {
                null
            }
            // A blank email such as "  " becomes null, so the placeholder is shown and the
            // verification banner, which needs a non-empty email, is hidden.
            userEmail = if (action.email.isNotNullOrBlank()) {
                action.email
            } else {
                null
            }
            // isEmailVerified defaults to true in MitavikAccount, so an account built without it
            // counts as verified and shows the verified label.
            userVerified = action.isEmailVerified
        }
        is AccountSettingsOverviewAction.GoogleOAuth -> {
            userPhoneNumber = if (action.phoneNumber.isNotNullOrBlank()) {
                PhoneNumber(action.phoneNumber.toString(), context.getDeviceCountryCode())
            } else {
                null
            }
            // The Google email is used as given, without a blank check. Verification stays null,
            // so neither the banner nor the verified label appears for this variant.
            userEmail = action.email
            userVerified = null
        }
        else -> {
            userPhoneNumber = null
            userEmail = null
            userVerified = null
        }
    }
    // This runs on every composition of the screen, pushing the current flag to the fragment's
    // badge callback.
    updateSettingsBadge(userVerified)
    BackButtonTopBarScaffold(
        title = stringResource(id = R.string.account_settings_title),
        barBackgroundColor = AppTheme.colors.materialColors.surface,
        iconTint = AppTheme.colors.materialColors.primary,
        onBackButtonPressed = navigateUp,
        content = {
            Box(
                contentAlignment = Alignment.TopStart
            ) {
                Column(
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // When there is no email the title falls back to the placeholder and the click
                    // passes "" to the email screen.
                    AccountSettingsRowComponent(
                        title = userEmail ?: stringResource(id = R.string.email_placeholder),
                        iconResource = R.drawable.email_icon,
                        iconContentDescription = R.string.email_action_label,
                        modifier = Modifier
                            .testTag("updateEmail")
                            .clickable {
                                navigateToEmail(userEmail ?: "")
                            }
                    )

                    // With the flag off, neither the banner nor the verified label is drawn,
                    // whatever the verification state.
                    if (ConfigBehavior.isFeatureEnabled(FeatureFlag.EXISTING_USER_EMAIL_VERIFICATION_ENABLED)) {
                        // Both conditions are needed: the banner requires a non-empty email and a
                        // flag that is exactly false. The isNullOrEmpty check also lets userEmail
                        // be used as a non-null String inside this branch.
                        if (!userEmail.isNullOrEmpty() && userVerified == false) {
                            Box(
                                contentAlignment = Alignment.TopStart,
                                modifier = Modifier
                                    .testTag("secureYourAccount")
                                    .padding(
                                        start = AppTheme.dims.medium,
                                        end = AppTheme.dims.medium,
                                        bottom = AppTheme.dims.medium,
                                    )
                                    .clickable {
                                        navigateToVerifyEmail(userEmail)
                                    }
                            ) {
                                // The message's own action lambda is empty; taps are handled by
                                // the clickable on the enclosing Box.
                                MessageComponent(
                                    messageStyle = MessageStyle.WARNING,
                                    message = stringResource(id = R.string.verify_email_message),
                                    actionTitle = stringResource(id = R.string.verify_email_action),
                                    isTransparent = false
                                ) {}
                            }
                        } else if (userVerified == true) {
                            Row(
                                horizontalArrangement = Arrangement.Start,
                                verticalAlignment = Alignment.Top
                            ) {
                                Text(
                                    modifier = Modifier
                                        .testTag("emailVerified")
                                        .padding(
                                            start = 68.dp,
                                            bottom = AppTheme.dims.medium,
                                        ),
                                    text = stringResource(id = R.string.email_verified_label),
                                    color = AppTheme.colors.textColorVariant,
                                    style = AppTheme.typography.materialTypography.caption
                                )
                            }
                        }
                    }
                    Divider(color = AppTheme.colors.divider, thickness = 1.dp)

                    // The title uses the PhoneNumber's string form, while the click passes the
                    // string form of its number field, or "" when there is no phone number.
                    AccountSettingsRowComponent(
                        title = userPhoneNumber?.toString() ?: stringResource(id = R.string.phone_placeholder),
                        iconResource = R.drawable.phone_icon,
                        iconContentDescription = R.string.phone_action_label,
                        modifier = Modifier
                            .testTag("updatePhone")
                            .clickable {
                                navigateToPhone(userPhoneNumber?.number?.toString() ?: "")
                            }
                    )
                    Divider(color = AppTheme.colors.divider, thickness = 1.dp)

                    AccountSettingsRowComponent(
                        title = stringResource(id = R.string.password_label),
                        iconResource = R.drawable.password_icon,
                        iconContentDescription = R.string.password_action_label,
                        modifier = Modifier
                            .testTag("updatePassword")
                            .clickable {
                                navigateToPassword()
                            }
                    )
                    Divider(color = AppTheme.colors.divider, thickness = 1.dp)
                }

                // The spinner is drawn after the Column inside the same Box, so it sits centred
                // over the rows. It shows only while the effect is a LoadingState with isLoading
                // true. Because the effect holds one value at a time, a ShowToast effect replaces
                // it.
                val state = viewEffect.value
                when {
                    (state is LoadingState && state.isLoading) -> CircularProgressIndicator(
                        modifier = Modifier.align(
                            Alignment.Center
                        )
                    )
                }
            }
        }
    )
}
