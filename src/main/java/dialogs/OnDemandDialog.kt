/*
 * Shows a simple alert that builds its title and message from a time string passed through
 * fragment arguments.
 */
package dialogs

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import com.mitavik.parkcolumbus.R

/**
 * Tells the user that parking is free for the given time.
 */
class OnDemandDialog : DialogFragment() {

    /**
     * requireArguments throws if the fragment has no arguments. A missing time key becomes an
     * empty string, and the same time fills both the title and message formats. The positive
     * button has no listener, so it only closes the dialog.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val time = requireArguments().getString(ARG_TIME).orEmpty()
        return AlertDialog.Builder(requireContext())
            .setTitle(getString(R.string.free_parking_title, time))
            .setMessage(getString(R.string.free_parking_message, time))
            .setPositiveButton(R.string.free_parking_dismiss, null)
            .create()
    }

    companion object {
        private const val ARG_TIME = "time"

        /**
         * Puts the time into arguments rather than a field, so it is available again when the
         * fragment is recreated.
         */
        fun newInstance(time: String) = OnDemandDialog().apply { arguments = bundleOf(ARG_TIME to time) }
    }
}
