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

class NewAccountSettingsOverviewFragment : BaseFragment() {
    private val viewModel by viewModels<AccountSettingsOverviewViewModel> {
        // Built lazily on first access, which happens in onCreateView, after the fragment is
        // attached, so requireContext() is valid.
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
     * Shared with the host activity, so badge changes made here reach other screens using that
     * activity's view model.
     */
    private val globalEvents by activityViewModels<MainActivityViewModel> {
        ViewModelProvider.AndroidViewModelFactory(requireActivity().application)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = ComposeView(requireContext()).apply {
        // Ties disposal to the fragment's view lifecycle, so the composition is released when the
        // view is destroyed while the fragment stays on the back stack.
        setViewCompositionStrategy(
            ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed
        )
        setContent {
            AppTheme {
                // Both initial values (no account, not loading) are shown until the view model's
                // flows first emit.
                AccountSettingsOverviewScreen(
                    state = viewModel.viewStates.collectAsState(initial = AccountSettingsOverviewViewState()),
                    loading = viewModel.effects.collectAsState(initial = LoadingState(false)),
                    navToEmail = {
                        findNavController().navigateToDirections(
                            AccountSettingsOverviewDirections.actionEmail(it)
                        )
                    },
                    navToPhone = {
                        findNavController().navigateToDirections(
                            AccountSettingsOverviewDirections.actionPhone(it)
                        )
                    },
                    navToPassword = {
                        findNavController().navigateToDirections(
                            AccountSettingsOverviewDirections.actionUpdatePassword()
                        )
                    },
                    navToEmailVerificationSend = {
                        findNavController().navigateToDeepLink(
                            EmailVerificationLinks.emailVerification(email = it, 0, shouldSend = true)
                        )
                    },
                    onEmailVerificationCompleted = {
                        globalEvents.settingsBadgeVisible.value = it == false
                    },
                ) {
                    // The trailing lambda handles back navigation.
                    findNavController().navigateBack()
                }
            }
        }
    }

    /**
     * Load is sent on every view creation, including a return from the back stack, while the view
     * model itself survives.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.handleInput(AccountSettingsOverviewEvent.Load)
    }
}
