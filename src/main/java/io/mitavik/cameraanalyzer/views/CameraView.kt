package io.mitavik.cameraanalyzer.views

import android.app.Activity
import android.content.Context
import android.graphics.SurfaceTexture
import android.util.AttributeSet
import android.view.TextureView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob

/**
 * CameraView is a subclass of TextureView that exposes a few properties that make it easier for other
 * objects to get the surface callbacks.
 */
open class CameraView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : TextureView(context, attrs, defStyleAttr) , TextureView.SurfaceTextureListener, LifecycleObserver {

    /**
     * Cached display object.
     */
    private val display = (context as Activity).windowManager.defaultDisplay

    /** A listener of Surface changes */
    var surfaceAvailable: ((isAvailable:Boolean) -> Unit)? = null

    /**
     * SupervisorJob keeps one failed child coroutine from cancelling the other children in this
     * scope.
     */
    protected val analyzerScope = CoroutineScope(SupervisorJob())

    init {
        display.rotation
    }

    /**
     * Runs on ON_STOP. It reports the surface as gone and stops listening, and the next onStart
     * re-registers if needed.
     */
    fun release() {
        surfaceAvailable?.invoke(false)
        setSurfaceTextureListener(null)
    }

    /** ON DESTROY - Cleanup the lifecycle callbacks */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    protected fun onDestroy(){
        surfaceAvailable = null
    }

    /** ON START - The Lifecycle is now in onStart; register the SurfaceTexture listeners.
     *
     * If the Surface was already available, callback immediately.
     *
     * If the Surface is still not available, register the SurfaceTextureListener so we are notified
     * when it's finally created.
     * */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    protected open fun onStart() {
        // onSurfaceTextureAvailable does not fire for a texture that already exists, so an
        // existing surface is reported here directly.
        this.surfaceTextureListener = this
        if(isAvailable){
            surfaceAvailable?.invoke(true)
        } else {
            this.surfaceTextureListener = this
        }
    }

    /** ON STOP - The Lifecycle is moving to stop, clean up*/
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    protected fun onStop() {
        release()
    }

    override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture, width: Int, height: Int) { }
    override fun onSurfaceTextureUpdated(surface: SurfaceTexture){ }
    override fun onSurfaceTextureAvailable(surface: SurfaceTexture, width: Int, height: Int) {
        surfaceAvailable?.invoke(true)
    }

    override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean {
        // Returning true lets TextureView release the SurfaceTexture itself. The callback is kept
        // so a recreated surface is reported again.
        surfaceAvailable?.invoke(false)
        return true
    }

}
