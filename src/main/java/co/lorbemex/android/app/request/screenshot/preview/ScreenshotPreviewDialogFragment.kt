/*
 * Shows a captured screenshot with retake and send buttons and sends it on through a
 * ScreenshotPreviewPresenter. onCreate builds the presenter and registers a local receiver for the
 * two conversion broadcasts, and onDestroy unregisters it. Sending saves the bitmap to a temp file
 * and adds it as a thumbnail on the presenter's smart action agent. Either conversion broadcast
 * then leads the receiver to call presenter.sendScreenshot. The preview ImageView is held only
 * between onCreateDialog and onDestroyView.
 */
package co.lorbemex.android.app.request.screenshot.preview

import android.app.Dialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import androidx.annotation.Keep
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import co.lorbemex.android.MediaFile
import co.lorbemex.android.BaseDialogFragment
import co.lorbemex.android.Broadcasts
import co.lorbemex.android.FileUtils
import co.lorbemex.android.Logger
import co.lorbemex.android.R
import co.lorbemex.android.ScreenshotPreviewPresenter
import co.lorbemex.android.ScreenshotPreviewView
import co.lorbemex.android.ServiceLocator
import co.lorbemex.android.ThemeStyler
import co.lorbemex.android.data.LocalRepository
import co.lorbemex.android.internal.UjetInternal
import co.lorbemex.android.libs.FancyButtons.FancyButton

open class ScreenshotPreviewDialogFragment @Keep constructor() : BaseDialogFragment(), ScreenshotPreviewView {

    @JvmField
    var screenshotView: ImageView? = null

    lateinit var presenter: ScreenshotPreviewPresenter
    private val conversionReceiver: BroadcastReceiver

    init {
        // Both the converted and the convert-failed actions call presenter.sendScreenshot, so a
        // failed conversion still proceeds to sending.
        conversionReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                if ("co.lorbemex.broadcast.screenshot.converted" == intent.action) {
                    // The local id is read but not passed on
                    intent.getIntExtra("local_id", 0)
                    presenter.sendScreenshot()
                } else if ("co.lorbemex.broadcast.screenshot.convert_failed" == intent.action) {
                    intent.getIntExtra("local_id", 0)
                    presenter.sendScreenshot()
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without a context, the method returns before the presenter is built or the receiver is
        // registered.
        val context = context ?: return
        presenter = ScreenshotPreviewPresenter(
                context,
                LocalRepository.getInstance(context, ServiceLocator.getConfiguration()),
                UjetInternal.getCurrentUploadRepository(context),
                ServiceLocator.getApiManager(context), this)

        IntentFilter().apply {
            addAction("co.lorbemex.broadcast.screenshot.converted")
            addAction("co.lorbemex.broadcast.screenshot.convert_failed")
        }.also {
            LocalBroadcastManager.getInstance(context).registerReceiver(conversionReceiver, it)
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = baseDialog
                .setView(R.layout.ujet_dialog_screenshot_preview)
                .setTitle(R.string.ujet_screenshot_title)
                .setMessage(R.string.ujet_screenshot_preview_description)
                .withRequestCode(defaultRequestCode)
                .setStyle(Gravity.CENTER)
                .setCancelable(false)
                .create()

        dialog.findViewById<FancyButton>(R.id.retake).apply {
            ThemeStyler.applyInvertedButtonStyle(ujetTheme, this)
            setOnClickListener(::onRetakeClick)
        }

        dialog.findViewById<FancyButton>(R.id.send).apply {
            ThemeStyler.applyPrimaryButtonStyle(ujetTheme, this)
            setOnClickListener(::onSendClick)
        }

        screenshotView = dialog.findViewById(R.id.screenshot)

        return dialog
    }

    private fun onRetakeClick(view: View) {
        // previewFragment is cast to this class. While it is still added, only its host activity
        // is finished before the two return broadcasts go out.
        if ((presenter.previewFragment as ScreenshotPreviewDialogFragment).isAdded) {
            (presenter.previewFragment as ScreenshotPreviewDialogFragment).activity?.finish()
        }

        Intent().apply {
            action = "co.lorbemex.android.SMART_ACTION.DELAYED_RETURN_TO_UJET"
        }.also {
            LocalBroadcastManager.getInstance(presenter.context.applicationContext).sendBroadcast(it)
        }

        Intent("co.lorbemex.broadcast.smart_action.screenshot").let {
            LocalBroadcastManager.getInstance(presenter.context).sendBroadcast(it)
        }
    }

    private fun onSendClick(view: View) {
        // The sent flag is set before the null check. A click with no screenshot therefore still
        // blocks later sends, and cancels the flow instead.
        if (presenter.isScreenshotSent) {
            Logger.debug("Already sent a screenshot")
            return
        }

        presenter.isScreenshotSent = true
        val screenshot = presenter.screenshot
        if (screenshot == null) {
            Logger.warning("Can't send empty screenshot")
            presenter.cancelScreenshot()
            return
        }

        // With no smart action agent, nothing happens beyond setting the sent flag.
        presenter.smartActionAgent?.apply {
            val broadcastManager: LocalBroadcastManager
            val intent: Intent
            // When the agent's limit is reached, no file is written, and a convert-failed
            // broadcast of type Screenshot with id 0 is sent.
            if (isLimitReached()) {
                broadcastManager = LocalBroadcastManager.getInstance(context!!)
                intent = Broadcasts.createConvertFailedIntent(MediaFile.FileType.Screenshot, 0)
            } else {
                val photoId = generateId()
                val fileName = photoFileName(photoId)
                // On a successful save, the thumbnail is added and the return leaves onSendClick,
                // so no broadcast is sent. If saving yields null, a convert-failed broadcast of
                // type Photo carrying the new photoId is sent instead.
                FileUtils.saveBitmapToTempFile(context!!.cacheDir, fileName, screenshot)?.let {
                    addPhotoThumbnail(it,
                            photoId, MediaFile.FileType.Screenshot, 1, false)
                    return
                }
                broadcastManager = LocalBroadcastManager.getInstance(context!!)
                intent = Broadcasts.createConvertFailedIntent(MediaFile.FileType.Photo, photoId)
            }
            broadcastManager.sendBroadcast(intent)
        }
    }

    override fun onCancel() {
        presenter.cancelScreenshot()
    }

    fun setScreenshotVisible(visible: Boolean) {
        if (screenshotView == null) {
            return
        }

        // INVISIBLE keeps the image's layout space, so toggling does not resize the dialog. The
        // null check makes this a no-op once the view is destroyed.
        screenshotView!!.visibility = if (visible) View.VISIBLE else View.INVISIBLE
    }

    override fun isViewAttached(): Boolean {
        return isAdded
    }

    override fun onDestroy() {
        // Pairs with the registration in onCreate, using the host activity as the context.
        LocalBroadcastManager.getInstance(activity!!).unregisterReceiver(conversionReceiver)
        super.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the reference keeps the fragment from holding the destroyed view, and
        // setScreenshotVisible then does nothing.
        screenshotView = null
    }

    override fun onResume() {
        super.onResume()
        // Asks the presenter to show the preview on every resume.
        presenter.showPreview()
    }

}
