/*
 * Feeds the onboarding carousel one fragment per page, passing each page's string resource ids
 * through fragment arguments. The adapter's list fixes the page count and order. Each created
 * fragment reads the ids back in onCreateView and builds a centred vertical title-and-text layout
 * in code, with no XML layout.
 */
package pager

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter

/**
 * The onboarding carousel's intro pages, one fragment each.
 */
class OnboardingPagerAdapter(activity: FragmentActivity) : FragmentStateAdapter(activity) {
    val pages = listOf(
        OnboardingPage(R.string.onboarding_find_title, R.string.onboarding_find_text),
        OnboardingPage(R.string.onboarding_pay_title, R.string.onboarding_pay_text),
        OnboardingPage(R.string.onboarding_extend_title, R.string.onboarding_extend_text),
    )

    override fun getItemCount() = pages.size

    override fun createFragment(position: Int): Fragment = OnboardingPageFragment().apply {
        // The ids go in arguments rather than a constructor so that they survive the fragment
        // being recreated from saved state.
        arguments = bundleOf(OnboardingPageFragment.TITLE to pages[position].title, OnboardingPageFragment.TEXT to pages[position].text)
    }
}

data class OnboardingPage(@StringRes val title: Int, @StringRes val text: Int)

class OnboardingPageFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        LinearLayout(requireContext()).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER
            // This converts 24dp to pixels. On a density-2.0 screen it gives 48, and the body text
            // gets half of that, 24, as its top gap.
            val padding = (24 * resources.displayMetrics.density).toInt()
            setPadding(padding, padding, padding, padding)
            addView(TextView(context).apply {
                // requireArguments throws if the fragment has no bundle, so the fragment must be
                // created through createFragment.
                setText(requireArguments().getInt(TITLE))
                textSize = 24f
                gravity = Gravity.CENTER
            })
            addView(TextView(context).apply {
                setText(requireArguments().getInt(TEXT))
                textSize = 16f
                gravity = Gravity.CENTER
                setPadding(0, padding / 2, 0, 0)
            })
        }

    companion object {
        const val TITLE = "title"
        const val TEXT = "text"
    }
}
