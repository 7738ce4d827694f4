// Stand-in for Zendesk's zendesk.messaging.MessagingActivity: with no Zendesk service, the screen
// opens and shows the engines it was given (built in code, no layout). Needs its manifest entry.
package zendesk.messaging

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.LinearLayout
import android.widget.TextView

class MessagingActivity : Activity() {

    class Builder internal constructor() {
        private val engines = mutableListOf<Engine>()

        fun withEngines(vararg engines: Engine) = apply { this.engines.addAll(engines) }

        private fun intent(context: Context): Intent = Intent(context, MessagingActivity::class.java)
            .putExtra(EXTRA_ENGINES, engines.map { it.describe() }.toTypedArray())

        fun show(context: Context) {
            val intent = intent(context)
            if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }

    /**
     * Lists only a title and each engine's describe() text, where Zendesk's screen runs a live
     * conversation with those engines.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val layout = LinearLayout(this).apply { orientation = LinearLayout.VERTICAL }
        val engines = intent.getStringArrayExtra(EXTRA_ENGINES).orEmpty()
        layout.addView(TextView(this).apply { text = "Messaging" })
        engines.forEach { layout.addView(TextView(this).apply { text = it }) }
        setContentView(layout)
    }

    companion object {
        const val EXTRA_ENGINES = "zendesk.messaging.ENGINES"

        @JvmStatic
        fun builder() = Builder()
    }
}
