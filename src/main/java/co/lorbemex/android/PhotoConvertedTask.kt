/*
 * Finishes handling one converted photo or screenshot. A photo whose position does not exceed the
 * count of selected photos has its files removed, and a conversion-failed broadcast is sent.
 * Otherwise the attachment is appended to the repository items between load and save, and a
 * converted broadcast carrying local_id is sent. While isOngoingPsa holds, a photo is also added
 * to the persisted AttachPhotosState, which is marked completed.
 */
package co.lorbemex.android

import android.content.Intent
import androidx.localbroadcastmanager.content.LocalBroadcastManager

class PhotoConvertedTask(val manager: UploadRepository,
                         val type: MediaFile.FileType,
                         val position: Int,
                         val attachment: MediaFile,
                         val localId: Int,
                         val isMain: Boolean) : Runnable {

  override fun run() {

    // For example, with 3 selected photos, positions 1 to 3 take the failure path and position 4
    // is added.
    if (type == MediaFile.FileType.Photo && position <= manager.getItemsByStatusAndType(
            MediaFile.UploadStatus.Selected, MediaFile.FileType.Photo).size) {
      // Broadcast failure
      manager.removeItemFiles(attachment)
      val upload = Broadcasts.createConvertFailedIntent(type, localId)
      LocalBroadcastManager.getInstance(manager.context!!).sendBroadcast(upload)
    } else {
      manager.load()
      manager.items.add(attachment)
      manager.save()

      Logger.debug("set bitmap [%d] photos", manager.countSelectedOfType(type))
      // Every non-photo type gets the screenshot action, not only Screenshot.
      val broadcast: String = if (type == MediaFile.FileType.Photo) {
        "co.lorbemex.broadcast.photo.converted"
      } else {
        "co.lorbemex.broadcast.screenshot.converted"
      }

      val lbm = LocalBroadcastManager.getInstance(manager.context!!)
      val intent = Intent(broadcast)
      intent.putExtra("local_id", localId)

      lbm.sendBroadcast(intent)

      if (manager.repository.isOngoingPsa) {
        val att = Attachment()
        att.setFromCamera(isMain)
        att.setFile(attachment.filename)
        att.setThumbnail(attachment.thumbnailFilename)

        if (type == MediaFile.FileType.Photo) {
          val ags = SmartActionsFactory.getFactory<AttachPhotosState>(AttachPhotosState::class.java)
          val images = ags.images
          images.add(att)
          // The grown list is assigned back to the state before completion is set and saved.
          ags.images = images
          ags.setCompleted(true)
          ags.save()
        }
      }
    }
  }
}
