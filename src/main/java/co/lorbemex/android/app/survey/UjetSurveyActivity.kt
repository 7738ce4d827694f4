package co.lorbemex.android.app.survey

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import co.lorbemex.android.ActivityUtils
import co.lorbemex.android.BaseActivity
import co.lorbemex.android.ServiceLocator
import co.lorbemex.android.SurveyListener
import co.lorbemex.android.app.survey.rating.SurveyFragment
import co.lorbemex.android.app.survey.success.SurveySuccessFragment

/**
 * Hosts the survey that follows a chat, call or email: the questionnaire for the chat or call kept
 * for it, else only the sign-off; leaving it ends the activity's task.
 */
internal class UjetSurveyActivity : BaseActivity(), SurveyListener {

    override fun initLayout() {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState == null) {
            val transaction = supportFragmentManager.beginTransaction()
            if (ServiceLocator.getLocalRepository(this).rateRepository.session != null) {
                transaction.add(android.R.id.content, SurveyFragment(), "SurveyFragment")
            } else {
                transaction.add(android.R.id.content, SurveySuccessFragment(), "SurveySuccessFragment")
            }
            transaction.commit()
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
