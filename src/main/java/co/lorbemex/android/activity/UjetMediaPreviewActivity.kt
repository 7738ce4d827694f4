package co.lorbemex.android.activity

import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.MediaController
import android.widget.VideoView
import androidx.appcompat.app.AppCompatActivity
import java.io.File

/**
 * Shows a chat attachment full screen: the file named by the "photo" extra as an image, or the one
 * named by "video" in a player.
 */
class UjetMediaPreviewActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val root = FrameLayout(this)
        val photo = intent.getStringExtra("photo")
        val video = intent.getStringExtra("video")
        if (photo != null) {
            root.addView(ImageView(this).apply {
                scaleType = ImageView.ScaleType.FIT_CENTER
                setImageBitmap(BitmapFactory.decodeFile(photo))
            })
        } else if (video != null) {
            root.addView(VideoView(this).apply {
                setMediaController(MediaController(this@UjetMediaPreviewActivity).also { it.setAnchorView(this) })
                setVideoURI(Uri.fromFile(File(video)))
                start()
            })
        }
        setContentView(root)
    }
}
