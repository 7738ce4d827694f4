package braze.inapp.animations

import android.view.animation.Animation
import com.braze.models.inappmessage.a_2

/**
 * Supplies the entry and exit animations for a given in-app message.
 */
interface InAppAnimationFactory {
    fun createEntryAnimation(inAppMessage: a_2): Animation
    fun createExitAnimation(inAppMessage: a_2): Animation
}
