/*
 * Shows onboarding pages in a ViewPager2 with a tab indicator and auto-advances them on a
 * CountDownTimer. Auto-advance stops once the user touches the pager, reaches the third page, or
 * has accessibility turned on. Page changes report forward steps from page 0 to 1 and from 1 to 2
 * to CompositeTracker and announce the page position. The next button marks onboarding as viewed,
 * tracks an exit event and navigates to the PermissionLinks.newLocation deep link. The timer
 * starts on resume and is canceled on pause.
 */
package io.mitavik.onboarding

import android.os.Bundle
import android.os.CountDownTimer
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import analytics.CompositeTracker
import deeplink.PermissionLinks
import app.analytics.events2.ExitOnboardingEvent
import app.analytics.events2.ViewOnboardingScreen2Event
import app.analytics.events2.ViewOnboardingScreen3Event
import io.mitavik.onboarding.databinding.OnboardingFragmentBinding
import io.mitavik.ui.extensions.isAccessibilityEnabled
import io.mitavik.ui.extensions.navigateToDeepLinkWithPopUp
import io.mitavik.utils.extensions.AppSharedPrefs
import io.mitavik.utils.extensions.shouldShowAppLogo
import io.mitavik.utils.extensions.viewLifecycle
import onboarding.setViewedOnboarding
import pager.OnboardingPagerAdapter
import pager.R

class OnboardingFragment : Fragment() {

    /**
     * Created once in onCreate, so the same adapter is reused if the view is recreated.
     */
    private lateinit var adapter: OnboardingPagerAdapter

    /**
     * startTimer does nothing while this is non-null, and cancelTimer sets it back to null.
     */
    private var timer: CountDownTimer? = null
    /**
     * Set when the view is created and used to measure time spent when next is clicked.
     */
    private var startTimeMillis: Long = 0

    /**
     * Never reset to false, so once set, this fragment instance never starts auto-advance again.
     */
    private var userInteracted = false
    /**
     * startTimer resets this to false each time it creates a timer.
     */
    private var advanceBlocked = false

    private var maxPage = 0

    private var binding by viewLifecycle<OnboardingFragmentBinding>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        adapter = OnboardingPagerAdapter(requireActivity())
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        binding = OnboardingFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onPause() {
        super.onPause()
        cancelTimer()
    }

    override fun onResume() {
        super.onResume()
        startTimer()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A null outline provider means the app bar casts no elevation shadow.
        binding.appbarlayout.root.outlineProvider = null

        binding.appbarlayout.appLogoTextview.isVisible = shouldShowAppLogo(requireContext())

        binding.viewPager.adapter = adapter
        // Keeps all other pages bound, and advancePage treats this value as the last index: with 3
        // pages the limit is 2, so advancing stops at page 2.
        binding.viewPager.offscreenPageLimit = adapter.pages.size - 1
        binding.focusTarget.requestFocus()

        // With accessibility on, marking interaction up front keeps the timer from ever starting.
        if (requireContext().isAccessibilityEnabled()) {
            userInteracted = true
        }

        TabLayoutMediator(
            binding.tabLayout,
            binding.viewPager
        ) { tab, position ->
            configureTab(tab, position)
        }.attach()

        // ViewPager2's first child is its internal RecyclerView, so touches on the pages
        // themselves reach onPagerTouched.
        binding.viewPager.getChildAt(0).setOnTouchListener(
            this::onPagerTouched
        )

        binding.viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            // Refreshed from currentItem on each scroll callback and compared with the new
            // position in onPageSelected.
            private var currentPage = binding.viewPager.currentItem

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                pixelOffsetPage: Int
            ) {
                currentPage = binding.viewPager.currentItem
                super.onPageScrolled(position, positionOffset, pixelOffsetPage)

                maxPage = if (position > maxPage) {
                    position
                } else {
                    maxPage
                }
                // Returning to the first page tries to restart auto-advance; startTimer ignores
                // this after interaction or while a timer exists.
                if (position == 0) {
                    startTimer()
                }
                // Reaching the third page counts as interaction and stops auto-advance for good.
                if (position == 2) {
                    userInteracted = true
                    cancelTimer()
                }
            }

            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                // Only single forward steps are tracked; moving from 1 to 0, or jumping from 0 to
                // 2, logs nothing.
                if (currentPage < position) {
                    if (currentPage == 0 && position == 1) {
                        CompositeTracker.trackProductEvent(ViewOnboardingScreen2Event())
                    }
                    if (currentPage == 1 && position == 2) {
                        CompositeTracker.trackProductEvent(ViewOnboardingScreen3Event())
                    }
                }
                // Passes a one-based page number and the total; for example, index 1 of 3 items is
                // announced with 2 and 3.
                binding.viewPager.announceForAccessibility(
                    String.format(
                        resources.getString(R.string.screen_announcement, position + 1, adapter.itemCount)
                    )
                )
            }
        })

        binding.nextButton.setOnClickListener(this::onNextClicked)
        startTimeMillis = System.currentTimeMillis()
    }

    fun advancePage() {
        // The timer can still fire after the fragment is detached, so this returns before touching
        // the binding.
        if (!isAdded) return

        // On the last page, this stops the timer instead of advancing.
        if (binding.viewPager.currentItem < binding.viewPager.offscreenPageLimit) {
            binding.viewPager.currentItem++
        } else {
            cancelTimer()
        }
    }

    private fun configureTab(tab: TabLayout.Tab, position: Int) {
        // No per-tab setup is needed.
    }

    private fun onPagerTouched(v: View?, event: MotionEvent): Boolean {
        userInteracted = true
        cancelTimer()
        // Returning false leaves the event unconsumed, so the pager can still handle the swipe.
        return false
    }

    private fun onNextClicked(view: View) {
        cancelTimer()
        // Saves the viewed flag through the clicked view's context.
        view.context?.let { context ->
            context.AppSharedPrefs.setViewedOnboarding(true)
        }

        context?.isAccessibilityEnabled()

        val durationSec = (System.currentTimeMillis() - startTimeMillis) / 1000
        CompositeTracker.trackProductEvent(ExitOnboardingEvent())
        findNavController().navigateToDeepLinkWithPopUp(PermissionLinks.newLocation(), true)
    }

    private fun startTimer() {
        // Prevents a restart after interaction and prevents two timers from running at once.
        if (userInteracted || timer != null) {
            return
        }

        // Runs 9 s with a tick about every 3 s: the first tick only arms advancing, later ticks
        // advance one page each, and onFinish advances once more.
        timer = object : CountDownTimer(9000L, 3000L) {
            override fun onFinish() {
                if (!isAdded) return

                advancePage()
            }

            override fun onTick(millisUntilFinished: Long) {
                if (!isAdded) {
                    // Stops this countdown once the fragment is detached; the timer field is left
                    // unchanged.
                    cancel()
                    return
                }
                // The first tick only arms advancing; later ticks move to the next page.
                if (advanceBlocked) {
                    advancePage()
                } else {
                    advanceBlocked = true
                }
            }
        }
        // Each new timer starts unarmed, so its first tick, which fires right at start, does not
        // move the page.
        advanceBlocked = false
        timer?.start()
    }

    private fun cancelTimer() {
        timer?.cancel()
        // Clearing the reference lets startTimer create a new timer later.
        timer = null
    }
}
