/*
 * Shows an update prompt that the user may skip. Layout and title building match the forced
 * screen, but the back callback is disabled and the secondary button is shown. Tapping the
 * secondary button stores the current recommended version as the last recommended one, then leaves
 * by deep link to the on-demand map. The update button opens this app's store listing.
 */
package io.mitavik.killswitchupdate

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.fragment.findNavController
import io.mitavik.configstore.ConfigBehavior
import io.mitavik.configstore.models.StringField
import io.mitavik.killswitchupdate.R
import io.mitavik.killswitchupdate.databinding.FragmentUpdateAppBinding
import io.mitavik.ui.extensions.navigateToDeepLinkWithPopUp
import io.mitavik.ui.fragment.BaseFragment
import io.mitavik.utils.extensions.viewLifecycle
import deeplink.OnDemandMapLinks

class OptionalUpdateFragment : BaseFragment() {

    private var binding: FragmentUpdateAppBinding by viewLifecycle()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentUpdateAppBinding.inflate(inflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Back press callback (registered disabled)
        val callback = OptionalUpdateBackCallback()
        // Because it is bound to viewLifecycleOwner, the callback is removed with the view. While
        // it is disabled the dispatcher passes over it, so back works as usual.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, callback)

        // Title
        val version = SpannableString(resources.getString(R.string.optional_update_title_highlight))
        // The tint spans the whole highlight string, from 0 to its length. concat keeps that span,
        // so the plain title part stays untinted.
        version.setSpan(
            ForegroundColorSpan(resources.getColor(R.color.update_highlight, null)),
            0,
            version.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        binding.title.text = TextUtils.concat(resources.getString(R.string.optional_update_title), version)

        // Message
        binding.message.text = resources.getString(R.string.optional_update_message)

        // Support Secondary Button
        binding.secondaryButton.visibility = View.VISIBLE
        // The current value of VERSION_RECOMMENDED is copied into VERSION_LAST_RECOMMENDED before
        // navigating, so the override is already set when the map screen opens.
        binding.secondaryButton.setOnClickListener { _ ->
            ConfigBehavior.setStringOverride(
                StringField.VERSION_LAST_RECOMMENDED,
                ConfigBehavior.getStringValue(StringField.VERSION_RECOMMENDED)
            )
            findNavController().navigateToDeepLinkWithPopUp(OnDemandMapLinks.onDemandMap(), true)
        }

        binding.updateButton.setOnClickListener { _ ->
            context?.let { context ->
                val marketUri = Uri.parse(String.format("http://play.google.com/store/apps/details?id=%s", context.packageName))
                // Nothing happens when the fragment is detached. context.packageName fills the id,
                // which gives the listing for this same app.
                context.startActivity(Intent(Intent.ACTION_VIEW, marketUri))
            }
        }
    }
}
