/*
 * Hosts ScheduleTimePickerFragment alone in a full-screen container, passing on the deflection
 * type from the intent. start() is the way in; it adds NEW_TASK so a non-activity context can
 * launch it.
 */
package co.lorbemex.android.activity.incomingcall

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.FrameLayout
import androidx.core.os.bundleOf
import co.lorbemex.android.BaseActivity
import co.lorbemex.android.FragmentNavigator
import co.lorbemex.android.R
import co.lorbemex.android.app.call.scheduled.timepicker.ScheduleTimePickerFragment

/**
 * The schedule-a-call screen on its own, opened when the support screen has already closed.
 */
class UjetScheduleTimePickerActivity : BaseActivity() {

    override fun initLayout() {
        setContentView(FrameLayout(this).apply { id = R.id.fragment_container })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // After recreation the fragment manager restores the fragment, so adding another here
        // would stack a duplicate.
        if (savedInstanceState == null) {
            val fragment = ScheduleTimePickerFragment()
            // The deflection type may be null and is passed on unchanged under the same key.
            fragment.arguments = bundleOf(ARGS_DEFLECTION_TYPE to intent.getStringExtra(ARGS_DEFLECTION_TYPE))
            FragmentNavigator.replaceActivityFragment(this, fragment, "ScheduleTimePickerFragment")
        }
    }

    companion object {
        private const val ARGS_DEFLECTION_TYPE = "schedule_call_deflection_type"

        @JvmStatic
        fun start(context: Context, deflectionType: String?) {
            context.startActivity(Intent(context, UjetScheduleTimePickerActivity::class.java)
                .putExtra(ARGS_DEFLECTION_TYPE, deflectionType).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        }
    }
}
