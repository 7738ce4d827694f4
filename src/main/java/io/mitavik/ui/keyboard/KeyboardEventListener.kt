/*
 * Reports an activity's keyboard visibility to a callback. The current state is reported once
 * during construction. After that, a global layout listener on the content view checks
 * isKeyboardVisible on every layout pass and calls back only when the value has changed since the
 * last check. The listener is removed on ON_PAUSE, and nothing here adds it again, so reports stop
 * after the first pause.
 */
package io.mitavik.ui.keyboard

import activityutils.getContentView
import activityutils.isKeyboardVisible
import android.app.Activity
import android.view.ViewTreeObserver
import androidx.annotation.CallSuper
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

class KeyboardEventListener(
    lifecycle: Lifecycle,
    private val activity: Activity,
    private val callback: (Boolean) -> Unit
) : LifecycleObserver {

    private val layoutListener = object : ViewTreeObserver.OnGlobalLayoutListener {
        // This starts at the state already reported from init, so the first layout pass does not
        // report the same state again.
        private var keyboardVisible: Boolean = activity.isKeyboardVisible()
        override fun onGlobalLayout() {
            val isVisible = activity.isKeyboardVisible()
            if (isVisible != keyboardVisible) {
                this@KeyboardEventListener.reportKeyboardState(isVisible)
                keyboardVisible = isVisible
            }
        }
    }

    init {
        reportKeyboardState(
            activity.isKeyboardVisible()
        )
        // Adding the observer brings it up to the lifecycle's current state, but only the ON_PAUSE
        // handler acts.
        lifecycle.addObserver(this)
        registerLayoutListener()
    }

    private fun reportKeyboardState(isKeyboardVisible: Boolean) {
        // The value passes through unchanged, and the two branches cover both Boolean values.
        when {
            isKeyboardVisible -> callback(true)
            !isKeyboardVisible -> callback(false)
        }
    }

    private fun registerLayoutListener() {
        activity.getContentView().viewTreeObserver.addOnGlobalLayoutListener(layoutListener)
    }

    private fun unregisterLayoutListener() {
        activity.getContentView().viewTreeObserver.removeOnGlobalLayoutListener(layoutListener)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    @CallSuper
    fun onLifecyclePause() {
        unregisterLayoutListener()
    }
}
