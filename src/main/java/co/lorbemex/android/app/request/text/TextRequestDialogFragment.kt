package co.lorbemex.android.app.request.text

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.widget.EditText
import androidx.annotation.Keep
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import co.lorbemex.android.R
import co.lorbemex.android.ServiceLocator
import co.lorbemex.android.TextChatController
import co.lorbemex.android.TextChatView

/**
 * Asks the end user for the text the agent requested. The text goes to SmartActionController as
 * a local broadcast, with whether the chat channel is the one selected (TextRequestDialogFragmentKey).
 * Sent or cancelled, the agent's request is over: TextChatController reports a cancelled one.
 */
class TextRequestDialogFragment @Keep constructor() : DialogFragment(), TextChatView {

    private var input: EditText? = null

    private val controller by lazy {
        TextChatController(ServiceLocator.getLocalRepository(requireContext()), ServiceLocator.getApiManager(requireContext()),
            this, arguments?.getBoolean("TextRequestDialogFragmentKey") ?: false)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val input = EditText(requireContext()).also { this.input = it }
        return AlertDialog.Builder(requireContext())
            .setTitle(R.string.ujet_text_request_title)
            .setMessage(R.string.ujet_text_request_description)
            .setView(input)
            .setPositiveButton(R.string.ujet_common_send) { _, _ -> send(input.text.toString()) }
            .setNegativeButton(R.string.ujet_common_cancel) { _, _ -> controller.onSubmit(true) }
            .create()
    }

    private fun send(text: String) {
        val intent = Intent("co.lorbemex.broadcast.smart_action.text")
            .putExtra("text", text)
            .putExtra("chatChannelSelected", controller.enabled)
        // Handled at once, while the request it answers is still the ongoing one.
        LocalBroadcastManager.getInstance(requireContext()).sendBroadcastSync(intent)
        controller.onSubmit(false)
    }

    override fun isAttached() = isAdded

    override fun setInputText(text: String?) {
        input?.setText(text)
    }

    override fun clearInput() {
        input?.text = null
    }
}
