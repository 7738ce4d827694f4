/*
 * Contract for building the entry and exit animations of a given Braze in-app message.
 */
package braze.inapp.animations

import android.view.animation.Animation
import com.braze.models.inappmessage.IInAppMessage

interface InAppAnimationFactory {
    fun createEntryAnimation(inAppMessage: IInAppMessage): Animation
    fun createExitAnimation(inAppMessage: IInAppMessage): Animation
}
