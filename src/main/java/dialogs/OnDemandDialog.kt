package dialogs

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import io.mitavik.ondemand.OnDemandStrings

/**
 * Tells the user that parking is free for the given time.
 */
class OnDemandDialog : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val time = requireArguments().getString(ARG_TIME).orEmpty()
        return AlertDialog.Builder(requireContext())
            .setTitle(getString(OnDemandStrings.freeParkingTitle, time))
            .setMessage(getString(OnDemandStrings.freeParkingMessage, time))
            .setPositiveButton(OnDemandStrings.freeParkingDismiss, null)
            .create()
    }

    companion object {
        private const val ARG_TIME = "time"

        fun newInstance(time: String) = OnDemandDialog().apply { arguments = bundleOf(ARG_TIME to time) }
    }
}
