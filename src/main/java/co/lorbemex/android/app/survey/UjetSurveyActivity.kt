package co.lorbemex.android.app.survey

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import co.lorbemex.android.ActivityUtils
import co.lorbemex.android.BaseActivity
import co.lorbemex.android.SurveyListener
import co.lorbemex.android.app.survey.success.SurveySuccessFragment

/**
 * Hosts the survey that follows a chat, call or email. The questionnaire screen is not in the
 * tree, so the activity shows the survey's sign-off; leaving it ends the activity's task.
 */
internal class UjetSurveyActivity : BaseActivity(), SurveyListener {

    override fun initLayout() {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .add(android.R.id.content, SurveySuccessFragment(), "SurveySuccessFragment")
                .commit()
        }
    }

    override fun onSurveyExit() {
        ActivityUtils.finishAndRemoveTask(this)
    }

    companion object Launcher {
        fun start(activity: Activity) {
            val intent = Intent(activity, UjetSurveyActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            activity.startActivity(intent)
        }
    }
}
