/*
 * Lets a user pick a network environment from a Compose list and then rebuilds the app around that
 * choice. changeUrl is the list's callback: it stores the environment when the config is
 * debuggable, clears the API factory's caches, cancels every notification, logs out and restarts
 * the process. onCreateView inflates the binding. onViewCreated then fills two read-only URL
 * fields and shows the stored tokens, so binding must be set before either method touches it.
 */
package com.mitavik.android.features.urlswitcher

import android.app.NotificationManager
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.parking.callbacks.ResponseBodyCallback
import com.jakewharton.processphoenix.ProcessPhoenix
import com.mitavik.android.client.fragment.AppBaseFragment
import app.binding.UrlChangerFragmentBinding
import io.mitavik.api.config.DebuggableNetworkConfig
import io.mitavik.api.config.NetworkConfigProvider
import io.mitavik.api.config.NetworkEnvironment
import io.mitavik.api.providers.DefaultApiServiceFactory
import io.mitavik.utils.extensions.isNotNullOrBlank
import okhttp3.ResponseBody

class UrlChangerFragment : AppBaseFragment() {
    lateinit var binding: UrlChangerFragmentBinding

    /**
     * If the provider is not a DebuggableNetworkConfig, the environment stays unchanged, yet
     * caches, notifications and the session are still reset.
     */
    private fun changeUrl(environment: NetworkEnvironment) {
        // Change url
        (NetworkConfigProvider.getInstance(requireContext()) as? DebuggableNetworkConfig)
            ?.setEnvironment(requireContext(), environment)

        // Reset all caches and singleton objects
        DefaultApiServiceFactory.instance.clearCaches()

        // Clear all current notifications
        (context?.getSystemService(Context.NOTIFICATION_SERVICE) as? NotificationManager)?.cancelAll()

        // Log out the current user
        parkViewModel.logout(object : ResponseBodyCallback {
            // Restarting from both callbacks means the new environment takes effect whether or not
            // logout succeeds on the server.
            override fun onSuccess(body: ResponseBody) {
                ProcessPhoenix.triggerRebirth(activity)
            }

            override fun onError(error: String) {
                ProcessPhoenix.triggerRebirth(activity)
            }
        })
    }

    @Suppress("MaxLineLength")
    private fun setTokenOutput() {
        (NetworkConfigProvider.getInstance(requireContext())
                as NetworkConfigProvider).run {
            // A blank or null token shows a placeholder text instead of an empty field.
            binding.pmToken.text = if (pmAuthToken.isNotNullOrBlank()) {
                pmAuthToken
            } else {
                "No PM token"
            }

            binding.refreshToken.text = if (accessToken?.token.isNotNullOrBlank()) {
                // The check above passes only when accessToken and its token are non-null, which
                // the !! relies on.
                accessToken!!.token
            } else {
                "No sso token"
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = UrlChangerFragmentBinding.inflate(inflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val instance = DefaultApiServiceFactory.instance
        val provider = instance.getNetworkConfigProvider(requireContext())
        binding.run {
            // The fields are disabled so they show the current URLs without allowing edits.
            editUrlText.setText("Phxx: ${provider.phxxURL}")
            editUrlText.isEnabled = false

            editPrimaryUrlText.setText("Primary: ${provider.primaryURL}")
            editPrimaryUrlText.isEnabled = false
        }
        setTokenOutput()
        binding.composeView.setContent {
            // Every NetworkEnvironment value is offered, and picking one calls changeUrl with it.
            UrlChangerComponents(NetworkEnvironment.values(), ::changeUrl)
        }
    }
}
