/*
 * Shows a user's parking actions in a tabbed pager, split into sessions and upcoming reservations.
 * onViewCreated wires the adapter and tab titles, then asks parkViewModel for active sessions with
 * this fragment as the ParkingSessionCallback. onParkingSessionSuccess sorts the returned actions
 * into two lists, picks a tab, publishes both lists over EventBus and may show a review prompt.
 * That prompt depends on two preference values: leftReviewPreference and feedbackDatePreference.
 * dismissReview writes the date that the prompt check later reads to keep the prompt at least 90
 * days apart.
 */
package com.mitavik.android.client.fragment

import app.ui.adapters.SessionTabsAdapter
import android.content.Context
import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.graphics.Typeface
import android.net.Uri
import android.os.Bundle
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.transition.TransitionInflater
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.view.doOnPreDraw
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.navArgs
import app.parking.callbacks.ParkingSessionCallback
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.mitavik.android.client.ParkViewModel
import app.binding.NewParkingSessionBinding
import com.mitavik.ondemand.legacy.api.ParkingSessionResponse
import com.mitavik.parkcolumbus.R
import io.mitavik.api.shared.models.ActionInfo
import io.mitavik.configstore.ConfigBehavior
import io.mitavik.configstore.models.FeatureFlag
import io.mitavik.ui.activity.MainActivityViewModel
import io.mitavik.utils.extensions.viewLifecycle
import io.mitavik.utils.utils.DateFormats
import java.time.ZoneId
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import java.util.Locale
import org.greenrobot.eventbus.EventBus
import preferences.PmPreferences
import zendesk.chat.ChatEngine
import zendesk.messaging.MessagingActivity

/**
 * Displays the user's parking sessions and, when enabled, upcoming reservations in tabs.
 */
class ParkingSessionFragment : AppBaseFragment(), ParkingSessionCallback {
    companion object {
        private val TAG = ParkingSessionFragment::class.java.canonicalName
    }

    /**
     * Assigned in onCreateView and read later by onParkingSessionSuccess to switch tabs, so that
     * callback needs a live view.
     */
    var binding: NewParkingSessionBinding by viewLifecycle()

    /**
     * Activity-scoped, so toasts posted here go to the activity's shared MainActivityViewModel
     * rather than a fragment-local one.
     */
    private val globalEvents: Lazy<MainActivityViewModel> = activityViewModels {
        ViewModelProvider.AndroidViewModelFactory(requireActivity().application)
    }

    /**
     * Set in onViewCreated. Reading it before then throws UninitializedPropertyAccessException.
     */
    private lateinit var parkingSessionAdapter: SessionTabsAdapter

    private val args: ParkingSessionFragmentArgs by navArgs()

    /**
     * A stored "Yes" is kept, and any other value becomes "No". Today's date is stored as
     * yyyy-MM-dd, and the prompt check in onParkingSessionSuccess parses it back to measure the
     * 90-day gap.
     */
    private fun dismissReview(prefs: PmPreferences) {
        if (!"Yes".equals(prefs.leftReviewPreference)) {
            prefs.leftReviewPreference = "No"
        }
        val locale = Locale.getDefault()
        val dtf = DateFormats.getFormatter("yyyy-MM-dd", locale)
        prefs.feedbackDatePreference = dtf.format(ZonedDateTime.now())
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        sharedElementEnterTransition =
            TransitionInflater.from(context).inflateTransition(android.R.transition.move)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = NewParkingSessionBinding.inflate(inflater)
        return binding.root
    }

    /**
     * errorMessage is not shown. Users get a fixed string. The context check keeps getString from
     * running while the fragment is detached.
     */
    override fun onParkingSessionError(errorMessage: String) {
        if (context != null) {
            globalEvents.value.toastLiveData.postValue(getString(R.string.error_getting_activity))
        }
    }

    override fun onParkingSessionSuccess(response: ParkingSessionResponse) {
        // Results can arrive after the fragment is removed. Returning early avoids touching
        // binding, resources or layoutInflater then.
        if (!isAdded) {
            return
        }

        val sessionsList: ArrayList<ActionInfo> = ArrayList()
        val reservationList: ArrayList<ActionInfo> = ArrayList()

        // If actions is null, both lists stay empty, and the code below treats that as having no
        // bookings.
        response?.actions?.let {
            // Each action lands in exactly one list. A zone typeId of 2 plus isUpcoming sends it
            // to reservations, while a null zone or any other type goes to sessions.
            for (info in it) {
                // Found an upcoming reservation
                if (info.zone?.typeId == 2 && info.isUpcoming()) {
                    reservationList.add(info)
                } else {
                    sessionsList.add(info)
                }
            }
        }
        // Sort reservation list by start date, earliest first
        if (reservationList.isNotEmpty()) {
            // Sorts ascending, so a reservation starting in one hour comes before one starting
            // tomorrow.
            reservationList.sortWith { actionList1, actionList2 ->
                actionList1.startDateLocal.compareTo(actionList2.startDateLocal)
            }
        }

        // Both lists non-empty selects tab 0. Only reservations, with the flag on, selects tab 1.
        // In any other case the pager keeps its current tab.
        if (sessionsList.isNotEmpty() && reservationList.isNotEmpty()) {
            binding.viewPager.setCurrentItem(0, true)
        }
        else if (sessionsList.isEmpty() && reservationList.isNotEmpty()) {
            if(ConfigBehavior.isFeatureEnabled(FeatureFlag.RESERVATIONS_ENABLED)) {
                // If there are no sessions, show the reservation tab
                binding.viewPager.setCurrentItem(1, true)
            }
        }

        parkViewModel.setRefreshEnabled(true)

        // Sessions are always posted. Reservations are posted only when the flag is on, so
        // otherwise no reservation list is sent at all.
        EventBus.getDefault().post(ParkViewModel.SessionsHolder(sessionsList))
        // Update reservation list
        if (ConfigBehavior.isFeatureEnabled(FeatureFlag.RESERVATIONS_ENABLED)) {
            EventBus.getDefault().post(ParkViewModel.SessionsListHolder(reservationList))
        }


        // - show the native review prompt for eligible users
        // - only consider users eligible if they have at least one booking
        // - present the native prompt at most once in 90 days
        if (sessionsList.isNotEmpty() || reservationList.isNotEmpty()) {
            // This point is reached only with at least one session or reservation. A stored "Yes"
            // or a disabled flag then skips the prompt for good.
            val prefs = parkViewModel.sessionStore
            if (!"Yes".equals(prefs.leftReviewPreference) &&
                ConfigBehavior.isFeatureEnabled(FeatureFlag.SHOW_NATIVE_REVIEW_PROMPT)
            ) {
                val locale = Locale.getDefault()
                val zoneId = ZoneId.systemDefault()
                val formatter: DateTimeFormatter = DateFormats.getZonedFormatter("yyyy-MM-dd", locale, zoneId)
                val today = ZonedDateTime.now()
                var presentDialog = true

                // An empty preference means no earlier dismissal was recorded, so presentDialog
                // stays true.
                if (prefs.feedbackDatePreference.isNotEmpty()) {
                    val nextDateStr = prefs.feedbackDatePreference
                    val nextDate = ZonedDateTime.parse(nextDateStr, formatter)
                    val duration = today.toInstant().toEpochMilli() - nextDate.toInstant().toEpochMilli()
                    // 90 days is 7,776,000,000 ms. A date stored 30 days ago gives about 30 days,
                    // which is ≤ 90, so the prompt is suppressed. At 91 days it is shown again.
                    if (duration <= (1000L * 60 * 60 * 24 * 90) /* 90 days */) {
                        presentDialog = false
                    }
                }
                if (presentDialog) {
                    val builder = AlertDialog.Builder(context as Context, R.style.RatingCustomDialog)
                    val inflater = layoutInflater
                    val view: View = inflater.inflate(R.layout.dialog_rating, null)
                    val tv = view.findViewById<TextView>(R.id.dialog_feedback_text)
                    val firstString = resources.getString(R.string.dialog_feedback_text)
                    val feedbackText = SpannableString(firstString)
                    val secondString = resources.getString(R.string.dialog_feedback_support_text)
                    val supportText = SpannableString(secondString)
                    val color = resources.getColor(R.color.colorPrimary)
                    // The support sentence is made bold and primary-coloured over its full length.
                    // It is then appended after the plain feedback sentence in one TextView.
                    supportText.setSpan(StyleSpan(Typeface.BOLD), 0, supportText.length, 0)
                    supportText.setSpan(
                        ForegroundColorSpan(color),
                        0,
                        supportText.length,
                        0
                    )
                    val finalText = SpannableStringBuilder()
                    finalText.append(feedbackText)
                    finalText.append(supportText)

                    tv.text = finalText
                    builder.setView(view)
                    // Storing "Yes" first makes every later check skip the prompt, even if opening
                    // the store fails below.
                    builder.setPositiveButton(R.string.dialog_feedback_leave_review_text) { _, _ ->
                        prefs.leftReviewPreference = "Yes"
                        var packageName: String? = ""
                        var marketUrl: String
                        var packageInfo: PackageInfo? = null
                        // Try first to validate that the Android Market exists and the user can actually go there
                        val pm = requireActivity().packageManager
                        // If the lookup fails, packageName stays empty, and the URL below ends
                        // with a bare id=.
                        if (pm != null) {
                            try {
                                packageInfo = pm.getPackageInfo(requireActivity().packageName, 0)
                                packageName = packageInfo.packageName
                            } catch (e: PackageManager.NameNotFoundException) {
                                e.printStackTrace()
                            }
                        }
                        marketUrl = try {
                            pm!!.getPackageInfo("com.android.vending", 0)
                            "market://details?id=$packageName"
                        } catch (e: java.lang.Exception) {
                            "https://play.google.com/store/apps/details?id=$packageName"
                        }
                        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(marketUrl))
                        // NEW_TASK together with NEW_DOCUMENT opens the store outside this app's
                        // back stack.
                        intent.addFlags(
                            Intent.FLAG_ACTIVITY_NEW_TASK or
                                    Intent.FLAG_ACTIVITY_NEW_DOCUMENT
                        )
                        startActivity(intent)
                    }
                    // "Not now" only dismisses. The dismiss listener then records the date.
                    builder.setNeutralButton(R.string.dialog_feedback_not_now_text) { dialog, _ -> dialog.dismiss() }
                    // Runs on every dismissal: either button, back, or the text tap below. So each
                    // outcome records today's date and restarts the 90-day gap.
                    builder.setOnDismissListener { dismissReview(prefs) }
                    val customDialog = builder.show()

                    // Tapping the text opens Zendesk messaging with the chat engine, then
                    // dismisses the dialog, which triggers dismissReview.
                    tv.setOnClickListener {
                        context?.let {
                            MessagingActivity.builder()
                                .withEngines(ChatEngine.engine())
                                .show(it)
                        }
                        customDialog?.dismiss()
                    }
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The enter transition waits until the view is about to draw, so the move transition sees
        // laid-out views.
        postponeEnterTransition()
        view.doOnPreDraw {
            startPostponedEnterTransition()
        }

        // args.position is handed to the adapter, which decides the starting page.
        parkingSessionAdapter = SessionTabsAdapter(this, args.position)

        // Initial setup for view pager
        binding.viewPager.adapter = parkingSessionAdapter

        // Tab titles are indexed by position. Each string array must therefore have at least as
        // many entries as the adapter has pages.
        TabLayoutMediator(binding.tabLayout, binding.viewPager) { tab: TabLayout.Tab, position: Int ->
            tab.text =
                if (ConfigBehavior.isFeatureEnabled(FeatureFlag.RESERVATIONS_ENABLED)) {
                    resources.getStringArray(R.array.session_tab_array)[position]
                } else {
                    resources.getStringArray(R.array.session_tab_array_no_reservation)[position]
                }
        }.attach()
        parkViewModel.setRefreshEnabled(true)
        // Fetch sessions only for a logged in user
        if (parkViewModel.isLoggedIn()) {
            parkViewModel.getActiveSessions(this,getString(R.string.error_connection))
        }
    }
}
