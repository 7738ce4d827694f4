/*
 * Shows a non-cancelable bottom sheet that either logs the user out or sends them to the login
 * deep link. The dismiss button asks the activity-scoped ParkViewModel to log out with a
 * LogoutCallback, which ends the session whether the request succeeds or fails. The sign-in button
 * tracks an event and navigates to AuthFlowLinks.login. Ending the session clears local state
 * through appContext, then restarts ZoneActivity: it finishes the current activity while still
 * attached, or clears the whole task when detached.
 */
package com.mitavik.android.features.logout

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProviders
import app.analytics.events2.NavigateToLogInEvent
import app.binding.LogoutBsdBinding
import app.parking.callbacks.ResponseBodyCallback
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.mitavik.android.client.ParkViewModel
import com.mitavik.android.client.activity.ZoneActivity
import com.mitavik.parkcolumbus.R
import analytics.CompositeTracker
import deeplink.AuthFlowLinks
import io.mitavik.ui.extensions.navigateFromFragmentToDeepLinkWithPopUp
import io.mitavik.utils.extensions.viewLifecycle
import okhttp3.ResponseBody
import helpers.AudibleMessagesManager
import location.LocationHelper
import preferences.PmPreferences

@Suppress("DEPRECATION")
class LogoutFragment : BottomSheetDialogFragment() {

    /**
     * Set in onCreate from the hosting activity's ViewModelStore, so other fragments of that
     * activity get the same instance; it stays uninitialized if activity is null there.
     */
    lateinit var parkViewModel: ParkViewModel

    private var binding: LogoutBsdBinding by viewLifecycle()

    /**
     * Kept from onCreate, since the logout response may arrive after the fragment is detached (a
     * rotation, for one), when activity and context are null.
     */
    private lateinit var appContext: Context

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setStyle(STYLE_NORMAL, R.style.UndraggableBottomSheet)
        appContext = requireContext().applicationContext

        activity?.let {
            parkViewModel = ViewModelProviders.of(it).get(ParkViewModel::class.java)
        }

        // The callback is added without a lifecycle owner, so it stays registered with the
        // activity until it is removed explicitly.
        requireActivity().onBackPressedDispatcher.addCallback(LogoutBackPressedCallback())
        // Stops the dialog itself from being dismissed by a back press or an outside tap, so the
        // user must choose one of the two buttons.
        isCancelable = false
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = LogoutBsdBinding.inflate(inflater, container, false)

        // dismissButton starts the logout and signInButton opens the login screen.
        binding.dismissButton.setOnClickListener { onLogoutClick(this, it) }
        binding.signInButton.setOnClickListener { onCancelClick(this, it) }

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }

    companion object {
        private fun onLogoutClick(fragment: LogoutFragment, view: View) {
            fragment.parkViewModel.logout(LogoutCallback(fragment))
        }

        private fun onCancelClick(fragment: LogoutFragment, view: View) {
            CompositeTracker.trackProductEvent(NavigateToLogInEvent())
            fragment.navigateFromFragmentToDeepLinkWithPopUp(AuthFlowLinks.login(), false)
        }

        fun endSession(fragment: LogoutFragment) {
            fragment.endUserSession()
        }
    }

    /**
     * Both outcomes end the session, so a failed server logout still wipes local data and restarts
     * ZoneActivity.
     */
    class LogoutCallback(private val fragment: LogoutFragment) : ResponseBodyCallback {
        override fun onSuccess(body: ResponseBody) = endSession(fragment)
        override fun onError(error: String) = endSession(fragment)
    }

    private fun clearUserData() {
        // Each singleton is reset only when getInstance returns an instance.
        if (null != LocationHelper.getInstance(appContext)) {
            LocationHelper.reset()
        }

        if (null != AudibleMessagesManager.getInstance()) {
            AudibleMessagesManager.reset()
        }

        ((appContext
            .getSystemService(Context.NOTIFICATION_SERVICE)) as? NotificationManager)
            ?.cancelAll()

        // Removes every key in the PmPreferences file; apply writes asynchronously, so the
        // activity restart that follows does not wait for the disk write.
        appContext
            .getSharedPreferences(PmPreferences.PREFS_NAME, Context.MODE_PRIVATE)
            .edit()
            .clear()
            .apply()
    }

    private fun endUserSession() {
        clearUserData()

        // Navigate back to the parking zone activity
        activity?.let {
            val newIntent = Intent(it, ZoneActivity::class.java)

            // Finish the current activity
            it.finish()

            // Launch the parking zone activity as a fresh instance
            startActivity(newIntent)
        } ?: appContext.startActivity(
            // Detached before the response: the fresh instance replaces the task's activities.
            Intent(appContext, ZoneActivity::class.java)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        )
    }
}
