package co.lorbemex.android

import co.lorbemex.android.app.call.inappivr.incall.UjetInAppIvrActivity
import co.lorbemex.android.internal.UjetInternal
import java.util.TimerTask

/**
 * Brings the in-app IVR call screen back once a smart action has left it (a screenshot is taken
 * of the app underneath); the screen then shows the action's next step.
 */
class ReturnToUjetTask : TimerTask() {
    override fun run() {
        UjetInAppIvrActivity.start(UjetInternal.getApplication())
    }
}
