/*
 * Blocks the app behind a screen whose title and message come from config strings, and navigates
 * up once the kill switch flag turns off. An enabled callback bound to the view lifecycle swallows
 * back presses. While the fragment is resumed, two checks run side by side: a flag flow fed to
 * KillSwitchStatusCollector, and a timer that polls the flag every 20 seconds. onPause stops both
 * checks and onResume starts them again.
 */
package io.mitavik.killswitchupdate

import android.os.Bundle
import android.os.CountDownTimer
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import io.mitavik.configstore.ConfigBehavior
import io.mitavik.configstore.models.FeatureFlag
import io.mitavik.configstore.models.StringField
import io.mitavik.killswitchupdate.databinding.FragmentKillSwitchBinding
import io.mitavik.ui.fragment.BaseFragment
import io.mitavik.utils.extensions.viewLifecycle
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class KillSwitchFragment : BaseFragment() {

    private var binding: FragmentKillSwitchBinding by viewLifecycle()

    /**
     * Holds the collecting coroutine so that onPause can cancel it. It is null while the fragment
     * is paused.
     */
    private var flagJob: Job? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentKillSwitchBinding.inflate(inflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val killSwitchBackCallback = KillSwitchBackCallback()
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, killSwitchBackCallback)

        binding.title.text = ConfigBehavior.getStringValue(StringField.KILL_SWITCH_TITLE)
        binding.message.text = ConfigBehavior.getStringValue(StringField.KILL_SWITCH_MESSAGE)
    }

    override fun onResume() {
        super.onResume()

        timer.start()

        // If getFeatureFlagFlow returns null, the collect call is skipped, the coroutine ends at
        // once and only the timer keeps checking. The collector receives this coroutine's scope so
        // it can cancel its own job after navigating up.
        flagJob = lifecycleScope.launch {
            ConfigBehavior.getFeatureFlagFlow(FeatureFlag.KILL_SWITCH_ENABLED)
                ?.collect(KillSwitchStatusCollector(this@KillSwitchFragment, this))
        }
    }

    override fun onPause() {
        super.onPause()

        // stop timer
        timer.cancel()
        flagJob?.cancel()
        flagJob = null
    }

    // Re-checks the kill switch flag every 20 seconds and leaves the screen once it is off
    private val timer: CountDownTimer = object : CountDownTimer(20000L, 20000L) {
        override fun onTick(millisUntilFinished: Long) {}

        // The isAdded check skips navigation once the fragment is detached. While the flag stays
        // on, start() arms another 20 second wait, so polling repeats until the flag turns off or
        // onPause cancels the timer.
        override fun onFinish() {
            if (!isAdded)
                return
            if (!ConfigBehavior.isFeatureEnabled(FeatureFlag.KILL_SWITCH_ENABLED)) {
                this@KillSwitchFragment.findNavController().navigateUp()
            } else {
                this.start()
            }
        }
    }
}
