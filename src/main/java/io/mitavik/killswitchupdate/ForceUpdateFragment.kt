/*
 * Shows an update screen that the user cannot leave with the back button; its only action is
 * opening this app's store listing. When the view is created it registers an enabled back callback
 * tied to the view lifecycle and builds a two-part title with a tinted second part. It also sets
 * the message, hides the secondary button and wires the update button to a view intent.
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
import io.mitavik.killswitchupdate.R
import io.mitavik.killswitchupdate.databinding.FragmentUpdateAppBinding
import io.mitavik.ui.fragment.BaseFragment
import io.mitavik.utils.extensions.viewLifecycle

class ForceUpdateFragment : BaseFragment() {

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

        // Back press callback (registered enabled, so back presses end on this screen)
        val callback = ForceUpdateBackCallback()
        // Because the callback is tied to viewLifecycleOwner, it is removed when this view is
        // destroyed, and back handling goes back to normal after this screen closes.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, callback)

        // Title
        val version = SpannableString(resources.getString(R.string.force_update_title_highlight))
        // The span runs from 0 to the string's length, so it covers the whole highlight string.
        // TextUtils.concat keeps the span, so only the appended part is tinted.
        version.setSpan(
            ForegroundColorSpan(resources.getColor(R.color.update_highlight, null)),
            0,
            version.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        binding.title.text = TextUtils.concat(resources.getString(R.string.force_update_title), version)

        // Message
        binding.message.text = resources.getString(R.string.force_update_message)

        // Hide Secondary Button
        binding.secondaryButton.visibility = View.GONE

        binding.updateButton.setOnClickListener { _ ->
            context?.let { context ->
                val marketUri = Uri.parse(String.format("http://play.google.com/store/apps/details?id=%s", context.packageName))
                // Nothing happens when the fragment has no context. The package name fills the id,
                // so the intent targets this app's own listing.
                context.startActivity(Intent(Intent.ACTION_VIEW, marketUri))
            }
        }
    }
}
