/*
 * Non-cancelable success dialog shown after a rating, styled with the theme's typeface and colors.
 * onCreate builds a RatingDelayScheduler, and each onResume schedules a delayed dismiss.
 * dismissRating asks the host's CsatNavigator to open the previous screen. The navigator is
 * dropped in onDestroyView, so a dismiss that arrives afterwards does nothing.
 */
package co.lorbemex.android

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

internal class RatingSuccessDialog : BaseDialogFragment(), RatingView {
    private var navigator: CsatNavigator? = null
    private var delayScheduler: RatingDelayScheduler? = null

    /**
     * The host must implement CsatNavigator, or attaching throws.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        navigator = try {
            context as CsatNavigator
        } catch (e: ClassCastException) {
            throw ClassCastException("$context should implement OnCsatRatingListener")
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        navigator = null
    }

    override fun dismissRating() {
        navigator?.openPrevious()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        delayScheduler = RatingDelayScheduler(this)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val builder = baseDialog.setTitle(R.string.ujet_rating_success_title).apply {
            layoutRes = R.layout.ujet_dialog_rating_success
            width = LinearLayout.LayoutParams.WRAP_CONTENT
            gravity = Gravity.CENTER
        }
        // Not cancelable, so back and outside taps don't close it, and the timed dismiss closes
        // it.
        val dialog = builder.setCancelable(false).create()
        dialog.findViewById<TextView>(R.id.description).apply {
            ThemeStyler.applyTypeface(ujetTheme, this)
            setTextColor(ujetTheme.textColor)
        }
        dialog.findViewById<ImageView>(R.id.circle).apply {
            setColorFilter(ujetTheme.primaryColor)
        }
        return dialog
    }

    override fun onResume() {
        super.onResume()
        // Each resume schedules another timer, so leaving and returning starts a second 1.5-second
        // countdown.
        delayScheduler?.scheduleDismiss()
    }

    /**
     * The scheduler uses this to skip dismissal once the fragment is no longer added.
     */
    override fun isAttached() = isAdded
}
