/*
 * Builds the "more" menu as a list of section headers and entries, chosen by config flags and
 * whether the user is logged in, and shows it in a RecyclerView. Clicks come back through onClick
 * as the row's title, which is compared with resource strings to pick a screen, browser link,
 * dialog or chat launch. Login state also toggles the registration view, whose buttons deep-link
 * to login or sign-up. For logged-in users with email verification enabled, the user account is
 * fetched twice, cached then forced, to set the verify alert and the activity-wide settings badge.
 */
package com.mitavik.android.client.fragment

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager

import app.binding.MoreFragmentBinding
import app.parking.callbacks.SimpleCallback
import app.analytics.events.AccountSettingsCreateAccountEvent
import app.analytics.events.AccountSettingsSignInEvent
import app.analytics.events.AccountSettingsVehiclesEvent
import app.analytics.events2.NavigateToAccountSettingsEvent
import app.analytics.events2.NavigateToChatEvent
import app.analytics.events2.NavigateToLogInEvent
import app.analytics.events2.NavigateToSignUpEvent
import app.reminders.NetworkUtils
import app.ui.list.EntryViewHolder
import ui.moremenu.EntryItem
import ui.moremenu.MoreMenuItem as MoreItem
import ui.moremenu.MoreMenuAdapter
import ui.moremenu.TextItem

import co.lorbemex.android.Ujet
import co.lorbemex.android.UjetStartOptions

import com.mitavik.android.client.ChatSupportFeature
import com.mitavik.android.client.ClientNavDirections
import com.mitavik.android.client.views.RegistrationView
import com.mitavik.parkcolumbus.R

import deeplink.AccountLinks
import deeplink.AuthFlowLinks
import deeplink.EmailVerificationLinks

import io.mitavik.configstore.ConfigBehavior
import io.mitavik.configstore.models.FeatureFlag
import io.mitavik.configstore.models.StringField
import io.mitavik.ui.activity.MainActivityViewModel
import io.mitavik.ui.extensions.navigateFromFragmentToDeepLink
import io.mitavik.ui.extensions.navigateTo
import io.mitavik.ui.extensions.navigateToDeepLink
import io.mitavik.ui.extensions.navigateToDirections
import io.mitavik.ui.extensions.navigateToWithArgs
import io.mitavik.utils.extensions.viewLifecycle

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import zendesk.chat.ChatEngine
import zendesk.messaging.MessagingActivity

class MoreNavigationFragment : AppBaseFragment(), EntryViewHolder.OnEntryClickListener {

    /**
     * Scoped to the activity, so the settingsBadgeVisible value written by updateUser is the same
     * instance other screens of that activity observe.
     */
    private val globalEvents: MainActivityViewModel by activityViewModels {
        ViewModelProvider.AndroidViewModelFactory(requireActivity().application)
    }

    /**
     * Set in onCreateView and read by getListItems, updateUser and the click listeners, so those
     * may only run while the view exists.
     */
    var binding by viewLifecycle<MoreFragmentBinding>()

    /**
     * Created in onViewCreated from getListItems; being lateinit, reading it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var moreAdapter: MoreMenuAdapter

    private fun appInfoAlert(){
        val dialog = activity?.let {
            val builder = AlertDialog.Builder(it)
            val mitavikInfo =
                resources.getString(R.string.more_park_mobile_version) +
                        ' ' +
                        NetworkUtils.getAppVersion(activity)
            val copyRight =
                resources.getString(R.string.more_copyright) +
                        ' ' +
                        NetworkUtils.getCopyrightYear()
            builder.setMessage("""$mitavikInfo
$copyRight""")
            builder.create()
        }
        dialog?.show()
    }

    private fun showChatSupportFeature() {
        // Enum valueOf is case-sensitive and throws on any unknown name, so a config value of
        // "Zendesk" instead of "zendesk", or an empty value, falls back to off.
        val type =
            try {
                ChatSupportFeature.valueOf(
                    ConfigBehavior.getStringValue(StringField.CHAT_FEATURE)
                )
            } catch (e: Exception) {
                ChatSupportFeature.off
            }
        // The off case and any other enum value fall through to the empty else branch and do
        // nothing.
        when (type) {
            ChatSupportFeature.zendesk -> {
                // Needs a context; when the fragment is detached the chat screen is simply not
                // opened.
                context?.let {
                    MessagingActivity.builder()
                        .withEngines(ChatEngine.engine()).show(it)
                }
            }
            ChatSupportFeature.ujet -> {
                analyticsLogger.logEvent(NavigateToChatEvent())
                // The JWT result arrives through the callback rather than a return value;
                // onSuccess starts the chat with the splash screen kept, onError posts the message
                // to toastLiveData with postValue, which accepts calls from any thread.
                lifecycleScope.launch {
                    parkViewModel.getUjetJWT(object : SimpleCallback {
                        override fun onError(error: String) {
                            zoneViewModel.value.toastLiveData.postValue(error)
                        }

                        override fun onSuccess() {
                            val options = UjetStartOptions
                                .Builder()
                                .setSkipSplashEnabled(false)
                                .build()
                            Ujet.start(options)
                        }
                    })
                }
            }
            else -> {
            }
        }
    }

    /**
     * Opens a fixed address in whatever app handles ACTION_VIEW for it; with a null context
     * nothing happens.
     */
    private fun showHotline() {
        val intent = Intent(
            android.content.Intent.ACTION_VIEW,
            Uri.parse("https://311.city.example/311_main.aspx")
        )
        context?.startActivity(intent)
    }

    private fun showMKEPermit(){
        // The address comes from config, with the literal as the fallback passed to getUrlValue.
        val permitUrl = ConfigBehavior.getUrlValue(
            StringField.URL_MKE_PERMIT,
            "https://permits.example/PermitSites/CityPermits"
        )
        val intent = Intent(
            android.content.Intent.ACTION_VIEW,
            Uri.parse(permitUrl)
        )
        context?.startActivity(intent)
    }

    private fun showMKETrolley(){
        val intent = Intent(
            android.content.Intent.ACTION_VIEW,
            Uri.parse("https://trolley.example/")
        )
        context?.startActivity(intent)
    }

    /**
     * The fetch runs on the IO dispatcher, then the view and badge updates run back on the
     * caller's dispatcher, here the lifecycleScope's. A user counts as verified if the email is
     * flagged verified, or if there is no email but a mobile number exists. Example: email blank
     * and mobile present gives verified, alert and badge hidden; email present but unverified
     * shows both.
     */
    private suspend fun updateUser(
        forceUpdate: Boolean
    ) {
        val user = withContext(Dispatchers.IO) {
            parkViewModel.fetchUserAccount(forceUpdate)
        }
        val verified = user.emailVerified ||
                (user.email.isNullOrEmpty() && !user.mobileNumber.isNullOrEmpty())
        binding.emailVerifyAlert.isVisible = !verified
        globalEvents.settingsBadgeVisible.value = !verified
    }

    /**
     * Order of sections is fixed: experimental tools (flag only), profile and parking (logged in
     * only), then information, optional chat, contact, app info and sign out. Besides returning
     * the list it also sets registrationView visibility, so calling it needs a live binding.
     */
    fun getListItems(): ArrayList<MoreItem>{
        val moreList = ArrayList<MoreItem>()
        if (ConfigBehavior.isFeatureEnabled(
                FeatureFlag.EXPERIMENTAL_FEATURE_CHANNEL)) {
            moreList.add(
                TextItem(
                    resources.getString(R.string.feature_experimental),
                    resources.getColor(R.color.colorOnSurface, null)
                )
            )
            moreList.add(
                EntryItem(
                    resources.getString(R.string.more_developer_options),
                    R.drawable.ic_code_braces))
        }
        // Logged-in users get the registration view hidden and the profile entries; logged-out
        // users see the registration view and skip straight to the information section.
        if (parkViewModel.isLoggedIn()) {
            binding.registrationView.isVisible = false
            moreList.add(
                TextItem(
                    resources.getString(R.string.more_profile),
                    resources.getColor(R.color.colorOnSurface, null)
                )
            )
            moreList.add(
                EntryItem(
                    resources.getString(R.string.more_vehicles),
                    R.drawable.ic_ico_vehicle))
            moreList.add(
                EntryItem(
                    resources.getString(R.string.more_payment_methods),
                    R.drawable.ic_paymentmethods))
            moreList.add(
                EntryItem(
                    resources.getString(R.string.more_favorite_zones),
                    R.drawable.ic_favoritezones
                )
            )
            moreList.add(
                EntryItem(
                    resources.getString(R.string.more_notifications),
                    R.drawable.ic_notification
                )
            )
            moreList.add(
                EntryItem(
                    resources.getString(R.string.more_account_settings),
                    R.drawable.ic_person
                )
            )
            // The preferred membership entry appears only while this flag is on, so its onClick
            // branch is unreachable otherwise.
            if (ConfigBehavior.isFeatureEnabled(FeatureFlag.AVAILABILITY_INRIX_ENABLED)) {
                moreList.add(
                    EntryItem(
                        resources.getString(R.string.more_preferred_membership),
                        R.drawable.ic_promembership
                    )
                )
            }
            moreList.add(
                TextItem(
                    resources.getString(R.string.more_parking),
                    resources.getColor(R.color.colorOnSurface)
                )
            )
            moreList.add(
                EntryItem(
                    resources.getString(R.string.more_promotion_codes),
                    R.drawable.ic_promocodes
                )
            )
        } else {
            binding.registrationView.isVisible = true
        }
        moreList.add(
            TextItem(
                resources.getString(R.string.more_information),
                resources.getColor(R.color.colorOnSurface, null)
            )
        )
        moreList.add(
            EntryItem(
                resources.getString(R.string.more_privacy_policy),
                R.drawable.ic_privacypolicy
            )
        )
        moreList.add(
            EntryItem(
                resources.getString(R.string.more_terms_of_use),
                R.drawable.ic_termsofuse
            )
        )
        moreList.add(
            EntryItem(
                resources.getString(R.string.parkcolumbus_hotline),
                R.drawable.ic_hotline_311
            )
        )
        moreList.add(
            EntryItem(
                resources.getString(R.string.more_help),
                R.drawable.ic_help
            )
        )
        // Same parsing and fallback as showChatSupportFeature, so the Chat entry is listed exactly
        // when tapping it would do something other than nothing.
        val type =
            try {
                ChatSupportFeature.valueOf(
                    ConfigBehavior.getStringValue(StringField.CHAT_FEATURE)
                )
            } catch (e: Exception) {
                ChatSupportFeature.off
            }
        if (type != ChatSupportFeature.off) {
            moreList.add(
                EntryItem(
                    resources.getString(R.string.more_chat),
                    R.drawable.ic_chatsupport
                )
            )
        }
        moreList.add(
            EntryItem(
                resources.getString(R.string.more_contact_us),
                R.drawable.email_icon
            )
        )
        moreList.add(
            EntryItem(
                resources.getString(R.string.app_info),
                R.drawable.ic_phone_android
            )
        )
        // Sign out is added last and only for logged-in users, matching the registration view
        // being hidden.
        if (parkViewModel.isLoggedIn()) {
            moreList.add(
                EntryItem(
                    resources.getString(R.string.more_sign_out),
                    R.drawable.ic_signout
                )
            )
        }
       return moreList
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflated without a parent, so layout params from the container are not applied to the
        // root.
        binding = MoreFragmentBinding.inflate(inflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Menu content is computed once here, from the login state and flags at the moment the
        // view is created.
        moreAdapter = MoreMenuAdapter(getListItems(), this)

        binding.moreRecycler.addItemDecoration(
            DividerItemDecoration(context, DividerItemDecoration.VERTICAL)
        )
        binding.moreRecycler.layoutManager = LinearLayoutManager(context)
        binding.moreRecycler.adapter = moreAdapter

        // Each button logs two analytics events before deep-linking into the auth flow.
        binding.registrationView.setListener(object : RegistrationView.RegistrationViewListener {
            override fun onPrimaryClick() {
                analyticsLogger.logEvent(AccountSettingsSignInEvent())
                analyticsLogger.logEvent(NavigateToLogInEvent())
                navigateFromFragmentToDeepLink(AuthFlowLinks.login())
            }

            override fun onSecondaryClick() {
                analyticsLogger.logEvent(AccountSettingsCreateAccountEvent())
                analyticsLogger.logEvent(NavigateToSignUpEvent())
                navigateFromFragmentToDeepLink(AuthFlowLinks.createAccount())
            }
        })

        // The check runs only when logged in and the verification flag is enabled; otherwise the
        // alert and badge keep whatever state they already had.
        if (parkViewModel.isLoggedIn() &&
            ConfigBehavior.isFeatureEnabled(FeatureFlag.EXISTING_USER_EMAIL_VERIFICATION_ENABLED)
        ) {
            // launchWhenStarted holds the block until the lifecycle is at least STARTED. The first
            // call gives a quick answer from the cached account, the second replaces it with a
            // fresh fetch; they run in sequence, so the forced result is the one left on screen.
            lifecycleScope.launchWhenStarted {
                // first without forcing an update
                updateUser(false)
                // then with a forced update
                updateUser(true)
            }
        }

        // The stored credential must be present when the alert is tapped, as the non-null
        // assertion throws otherwise.
        binding.emailVerifyAlert.setOnClickListener {
            findNavController().navigateToDeepLink(
                EmailVerificationLinks.emailVerification(
                    parkViewModel.getStoredCredential()!!,
                    0,
                    true
                )
            )
        }
    }

    /**
     * Matching is by localized title, so each row title must equal its resource string exactly;
     * the first matching branch wins and an unmatched title does nothing.
     */
    override fun onClick(title: String) {
        if (title == this.resources.getString(R.string.more_developer_options)) {
            findNavController().navigateTo(R.id.devoptions_graph)
        } else if (title == this.resources.getString(R.string.more_vehicles)) {
            analyticsLogger.logEvent(AccountSettingsVehiclesEvent())
            // The vehicle graph receives vehicleMode as an integer argument in a bundle.
            val vehicleArg = bundleOf("vehicleMode" to 1)
            findNavController().navigateToWithArgs(R.id.vehicle_graph, vehicleArg)
        } else if (title == this.resources.getString(R.string.more_account_settings)) {
            analyticsLogger.logEvent(NavigateToAccountSettingsEvent())
            navigateFromFragmentToDeepLink(AccountLinks.accountSettings())
        } else if (title == this.resources.getString(R.string.more_chat)) {
            showChatSupportFeature()
        } else if (title == this.resources.getString(R.string.more_contact_us)) {
            findNavController().navigateToDirections(
                MoreNavigationFragmentDirections
                    .actionMoreNavigationFragmentToContactUsFragment()
            )
        } else if (title == this.resources.getString(R.string.more_favorite_zones)) {
            findNavController().navigateToDirections(
                MoreNavigationFragmentDirections
                    .actionMoreNavigationFragmentToFavoritesListFragment()
            )
        } else if (title == this.resources.getString(R.string.more_privacy_policy)) {
            // Privacy policy, terms and help all read a config URL with a literal fallback and
            // open it with ACTION_VIEW; a null context skips the launch.
            val privacyPolicyUrl = ConfigBehavior.getUrlValue(
                StringField.URL_PRIVACY_POLICY,
                "https://vendor.example/privacy-policy"
            )
            val intent = Intent(
                android.content.Intent.ACTION_VIEW,
                Uri.parse(privacyPolicyUrl)
            )
            context?.startActivity(intent)
        } else if (title == this.resources.getString(R.string.more_terms_of_use)) {
            val termsOfUseUrl = ConfigBehavior.getUrlValue(
                StringField.URL_TERMS_AND_CONDITIONS,
                "https://vendor.example/terms-of-use"
            )
            val intent = Intent(
                android.content.Intent.ACTION_VIEW,
                Uri.parse(termsOfUseUrl)
            )
            context?.startActivity(intent)
        } else if (title == this.resources.getString(R.string.app_info)) {
            appInfoAlert()
        } else if (title == this.resources.getString(R.string.more_help)) {
            val zendeskHelpUrl = ConfigBehavior.getUrlValue(
                StringField.URL_ZEN_DESK_HELP,
                "https://support.vendor.example/hc/en-us?mobile_site=false"
            )
            val intent = Intent(
                android.content.Intent.ACTION_VIEW,
                Uri.parse(zendeskHelpUrl)
            )
            context?.startActivity(intent)
        } else if (title == this.resources.getString(R.string.more_information)) {
        } else if (title == this.resources.getString(R.string.parkcolumbus_hotline)) {
            showHotline()
        } else if (title == this.resources.getString(R.string.mke_trolley_text)) {
            showMKETrolley()
        } else if( title == this.resources.getString(R.string.mke_permit_text)) {
            showMKEPermit()
        } else if (title == this.resources.getString(R.string.more_notifications)) {
      findNavController().navigateToDirections(
        MoreNavigationFragmentDirections
          .actionMoreNavigationFragmentToNotificationSettingsFragment()
      )
        } else if (title == this.resources.getString(R.string.more_payment_methods)) {
            // The payment graph receives paymentMode as an integer argument, in the same pattern
            // as the vehicle branch.
            val paymentArg = bundleOf("paymentMode" to 1)
            findNavController().navigateToWithArgs(R.id.payment_graph, paymentArg)
        } else if (title == this.resources.getString(R.string.more_preferred_membership)) {
            findNavController()
                .navigateToDirections(ClientNavDirections.preferredMembershipFragmentAction())
        } else if (title == this.resources.getString(R.string.more_promotion_codes)) {
            // The promotions action takes an integer argument, passed here as 0.
            findNavController().navigateToDirections(
                MoreNavigationFragmentDirections.actionMoreNavigationFragmentToListPromotions(0)
            )
        } else if (title == this.resources.getString(R.string.more_sign_out)) {
            // Sign out goes through the base fragment's logout.
            logout()
        }
    }
}
