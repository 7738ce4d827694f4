/*
 * Decides, on each resume of this splash screen, whether a stored legacy session must be migrated
 * to SSO before moving on. proceedWithLoading runs the migration through parkViewModel when the
 * user is logged in and a PM auth token is present. In every other case it calls goToDestination
 * at once, which hands navigation to AppUpdateNavigator. A failed migration shows an error dialog
 * and logs out. The status bar is hidden in onCreateView on API 31 and up and shown again in
 * onStop.
 */
package com.mitavik.android.features.legacy

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowInsets
import androidx.appcompat.app.AlertDialog
import app.parking.callbacks.SimpleCallback
import app.reminders.NetworkUtils
import app.startup.gate.AppUpdateNavigator
import com.mitavik.android.client.fragment.AppBaseFragment
import com.mitavik.parkcolumbus.R
import io.mitavik.ui.testing.IdlingState

@Suppress("DEPRECATION")
class LegacyLoginFragment : AppBaseFragment() {
    /**
     * True below API 31 (Android 12), where fragment_splash is inflated instead of
     * fragment_splash_modern.
     */
    private val isNotUsingSystemSplashScreen = Build.VERSION.SDK_INT < 31

    private fun proceedWithLoading() {
        when {
            // Both checks must pass to migrate; for example, a logged-in user with no PM token
            // skips the idling wait and navigates immediately.
            parkViewModel.isLoggedIn() && parkViewModel.isPmAuthTokenPresent() -> {
                // WAITING marks the async migration for UI-test idling; the error path sets it
                // back to RESUMED.
                setIdlingState(IdlingState.WAITING)
                parkViewModel.migrateLegacyToSSO(object : SimpleCallback {
                    override fun onError(error: String) {
                        setIdlingState(IdlingState.RESUMED)
                        showError(error)
                        logout()
                    }

                    override fun onSuccess() {
                        // The callback can arrive after the fragment has been removed, and
                        // navigation is skipped in that case.
                        if (isAdded) {
                            goToDestination()
                        }
                    }
                })
            }
            else -> goToDestination()
        }
    }

    private fun showError(message: String) {
        this.context?.let { context ->
            val builder = AlertDialog.Builder(context, androidx.appcompat.R.style.Theme_AppCompat_Dialog)
                .setPositiveButton(R.string.prompt_no_parking) { dialog, _ -> dialog.dismiss() }

            // With no network, the network title and body replace the passed message, so the
            // server text is not shown.
            val hasNetworkConnection = NetworkUtils.isNetworkAvailable(context)

            if (!hasNetworkConnection) builder.run {
                    setTitle(R.string.error_no_network_header)
                    setMessage(R.string.error_no_network_body)
                }
            else builder.setMessage(message)

            builder.show()
        }
    }

    fun goToDestination() {
        // A detached fragment has no context, so the call returns without navigating.
        val context = context ?: return
        AppUpdateNavigator.navigateFromFragment(this, context)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            activity
                ?.window
                ?.decorView
                ?.windowInsetsController
                ?.hide(WindowInsets.Type.statusBars())
        }

        return if (isNotUsingSystemSplashScreen) inflater.inflate(R.layout.fragment_splash, container, false) else inflater.inflate(R.layout.fragment_splash_modern, container, false)
    }

    override fun onResume() {
        super.onResume()
        proceedWithLoading()
    }

    override fun onStop() {
        super.onStop()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            activity
                ?.window
                ?.decorView
                ?.windowInsetsController
                ?.show(WindowInsets.Type.statusBars())
        }
    }
}
