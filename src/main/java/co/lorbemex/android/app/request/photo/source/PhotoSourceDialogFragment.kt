/*
 * Two activity-result launchers bring back either a camera preview bitmap or a picked content URI.
 * Both add the photo to the shared upload repository with MAX_PHOTO_COUNT as the limit. The dialog
 * then waits for a local broadcast: its receiver lives from onCreate to onDestroy and, on the
 * converted signal, opens the selected-photo dialog and dismisses this one.
 */
package co.lorbemex.android.app.request.photo.source

import android.app.Dialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import androidx.activity.result.contract.ActivityResultContracts
import androidx.annotation.Keep
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import co.lorbemex.android.FileUtils
import co.lorbemex.android.R
import co.lorbemex.android.ServiceLocator
import co.lorbemex.android.SmartActionManager
import co.lorbemex.android.app.request.photo.selected.PhotoSelectedDialogFragment

/**
 * The agent asked for photos: the end user takes one or picks one from the library. The photo is
 * added to the upload repository as selected once converted, and the selected-photo dialog follows.
 */
class PhotoSourceDialogFragment @Keep constructor() : DialogFragment() {

    /**
     * Launchers are registered as property initializers, so registration happens at construction,
     * before the fragment reaches the created state, as registerForActivityResult requires.
     */
    private val takePhoto = registerForActivityResult(ActivityResultContracts.TakePicturePreview()) { bitmap ->
        if (bitmap != null) {
            // A null bitmap means the user backed out. If saving the bitmap to a cache file
            // returns null, the photo is silently dropped.
            val path = FileUtils.saveBitmapToTempFile(requireContext().cacheDir, "photo_", bitmap) ?: return@registerForActivityResult
            SmartActionManager.uploadRepository.addPhoto(path, MAX_PHOTO_COUNT)
        }
    }

    private val choosePhoto = registerForActivityResult(ActivityResultContracts.GetContent()) { uri ->
        if (uri != null) {
            val repository = SmartActionManager.uploadRepository
            // The repository supplies the id used for the entry created from the URI.
            repository.addPhotoFromUri(uri, repository.generateId(), MAX_PHOTO_COUNT)
        }
    }

    private val converted = object : BroadcastReceiver() {
        // LocalBroadcastManager delivers asynchronous broadcasts on the main thread, so the
        // fragment transaction in showSelected runs there.
        override fun onReceive(context: Context, intent: Intent) = showSelected()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        LocalBroadcastManager.getInstance(requireContext()).registerReceiver(converted, IntentFilter("co.lorbemex.broadcast.photo.converted"))
    }

    override fun onDestroy() {
        // The receiver is unregistered before super.onDestroy, while requireContext still
        // succeeds.
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(converted)
        super.onDestroy()
    }

    /**
     * The source buttons keep the dialog open, so it is still there to receive the photo.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = AlertDialog.Builder(requireContext())
            .setTitle(R.string.ujet_photo_request_title)
            .setPositiveButton(R.string.ujet_photo_take, null)
            .setNeutralButton(R.string.ujet_photo_choose, null)
            .setNegativeButton(R.string.ujet_common_cancel) { _, _ -> ServiceLocator.getLocalRepository(requireContext()).clearOngoingSmartAction() }
            .create()
        // The buttons exist only once the dialog is shown. Replacing their click listeners here
        // bypasses AlertDialog's dismiss-on-click, so the dialog stays open.
        dialog.setOnShowListener {
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener { takePhoto.launch(null) }
            dialog.getButton(AlertDialog.BUTTON_NEUTRAL).setOnClickListener { choosePhoto.launch("image/*") }
        }
        return dialog
    }

    private fun showSelected() {
        // Allowing state loss lets the hand-off proceed even if the broadcast arrives after the
        // host saved its state.
        parentFragmentManager.beginTransaction()
            .add(PhotoSelectedDialogFragment(), "PhotoSelectedDialogFragment").commitAllowingStateLoss()
        dismissAllowingStateLoss()
    }

    companion object {
        /**
         * This is the limit passed to the repository on each add.
         */
        private const val MAX_PHOTO_COUNT = 4
    }
}
