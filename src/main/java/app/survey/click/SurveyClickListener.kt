/*
 * Turns a click on a view into one call to a static method on SurveyFragment. That call receives
 * the selection reference, fragment, button, activity, survey state and index captured at
 * construction, plus the clicked view.
 */
package app.survey.click

import android.view.View
import androidx.fragment.app.FragmentActivity
import co.lorbemex.android.app.survey.rating.SurveyFragment
import co.lorbemex.android.po
import com.google.android.material.button.MaterialButton
import kotlin.jvm.internal.Ref

class SurveyClickListener(
    val selectionRef: Ref.ObjectRef<*>,
    val fragment: SurveyFragment,
    val button: MaterialButton,
    val activity: FragmentActivity,
    val surveyState: po,
    val index: Int
) : View.OnClickListener {

    override fun onClick(v: View?) {
        SurveyFragment.a(selectionRef, fragment, button, activity, surveyState, index, v)
    }
}
