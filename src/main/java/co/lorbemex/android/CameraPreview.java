/*
 * Shows a camera's live preview on a surface view sized to the preview's aspect ratio. The
 * constructor registers the view as its own surface callback. The preview starts when the surface
 * is created and is stopped and restarted when the surface changes. The callback is removed when
 * the surface is destroyed. previewWidth and previewHeight are set by callers and read here only
 * while measuring.
 */
package co.lorbemex.android;

import android.annotation.SuppressLint;
import android.content.Context;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

@SuppressLint("ViewConstructor")
public final class CameraPreview extends SurfaceView implements SurfaceHolder.Callback {

    public final SurfaceHolder holder;

    public final Camera camera;

    /**
     * Zero in either preview dimension means the aspect ratio is unknown, so onMeasure takes the
     * whole space offered.
     */
    public int previewWidth = 0;

    public int previewHeight = 0;

    public CameraPreview(Context context, Camera camera) {
        super(context);
        this.camera = camera;

        holder = getHolder();
        holder.addCallback(this);

        // This option is deprecated
        holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        final int width = MeasureSpec.getSize(widthMeasureSpec);
        final int height = MeasureSpec.getSize(heightMeasureSpec);
        if (previewWidth == 0 || previewHeight == 0) {
            setMeasuredDimension(width, height);
        } else {
            // Example: a 1080x1920 space with a 640x480 preview gives scaledWidth 2560, which is
            // wider than 1080, so the view measures 1080x810 and keeps the 4:3 ratio.
            int scaledWidth = (height * previewWidth) / previewHeight;
            if (width < scaledWidth) {
                setMeasuredDimension(width, (width * previewHeight) / previewWidth);
            } else {
                setMeasuredDimension(scaledWidth, height);
            }
        }
    }

    @Override
    public final void surfaceCreated(SurfaceHolder holder) {
        // The Surface has been created, now tell the camera where to draw the preview.
        try {
            camera.setPreviewDisplay(holder);
            camera.startPreview();
        } catch (Throwable t) {
            Logger.warning(t, "Error setting camera preview");
        }
    }

    @Override
    public final void surfaceDestroyed(SurfaceHolder holder) {
        this.holder.removeCallback(this);
    }

    @Override
    public final void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
        if (this.holder.getSurface() == null) {
            // preview surface does not exist
            return;
        }

        // stop preview before making changes
        try {
            camera.stopPreview();
        } catch (Exception e){
            // ignore: tried to stop a non-existent preview
        }

        // start preview with new settings
        try {
            // Rebinds to this view's own holder rather than the argument before restarting the
            // preview.
            camera.setPreviewDisplay(this.holder);
            camera.startPreview();
        } catch (Exception e){
            Logger.warning(e, "Error starting camera preview");
        }
    }
}
