/*
 * Contract for building the view that shows a Braze in-app message inside an activity.
 */
package braze.inapp.animations

import android.app.Activity
import android.view.View
import com.braze.models.inappmessage.IInAppMessage

interface InAppViewFactory {
    fun createView(activity: Activity, inAppMessage: IInAppMessage): View
}
