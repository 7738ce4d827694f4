package co.lorbemex.android;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.media.MediaRecorder;
import android.net.Uri;
import android.view.ViewGroup;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The camera of a video smart action: previews the host's camera and records it with sound into a
 * cache file, which the host activity returns as its result's data once recording stops. Recorder
 * errors end the screen through RecorderErrorListener.
 */
public final class VideoCaptureFragment extends BaseVideoCaptureFragment {
    public Camera camera;
    public CameraPreview preview;

    @Override
    public void onResume() {
        super.onResume();
        updateCameraUi();
    }

    /**
     * Releases the open camera, and opens the one the capture mode names (1 front, else back) while
     * the fragment is resumed; releaseResources calls it on pause, so the camera is let go there.
     */
    @Override
    public void updateCameraUi() {
        if (camera != null) {
            if (preview.getParent() != null) ((ViewGroup) preview.getParent()).removeView(preview);
            camera.release();
            camera = null;
            preview = null;
        }
        if (isResumed() && getView() != null) {
            try {
                camera = Camera.open(cameraId());
            } catch (RuntimeException e) {
                finishWithError(e);
                return;
            }
            preview = new CameraPreview(getActivity(), camera);
            ((ViewGroup) getView()).addView(preview, 0);
            refreshControls();
        }
    }

    public final int cameraId() {
        final int facing = currentCaptureMode() == 1
                ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK;
        final Camera.CameraInfo info = new Camera.CameraInfo();
        for (int id = 0; id < Camera.getNumberOfCameras(); id++) {
            Camera.getCameraInfo(id, info);
            if (info.facing == facing) return id;
        }
        return 0;
    }

    @Override
    public void updateMenuItems() {
        if (getActivity() != null) getActivity().invalidateOptionsMenu();
    }

    @Override
    public boolean canCapture() {
        return camera != null;
    }

    /**
     * A still shot, in still-only mode, is returned like a recording.
     */
    @Override
    public void capture() {
        camera.takePicture(null, null, (data, shotCamera) -> {
            try {
                final File file = File.createTempFile("photo_", ".jpg", requireContext().getCacheDir());
                try (FileOutputStream out = new FileOutputStream(file)) {
                    out.write(data);
                }
                outputUri = Uri.fromFile(file);
                returnOutput();
            } catch (IOException e) {
                finishWithError(e);
            }
        });
    }

    /**
     * Shows record or stop on the video button, and puts the camera's flash in the host's mode.
     */
    @Override
    public void onRecordingStateChanged() {
        setButtonIcon(videoButton, recording ? host.getStopIcon() : host.getRecordIcon());
        if (camera != null && !host.isFlashUnavailable()) {
            final Camera.Parameters parameters = camera.getParameters();
            final int flashMode = host.getFlashMode();
            parameters.setFlashMode(flashMode == 1 ? Camera.Parameters.FLASH_MODE_TORCH
                    : flashMode == 2 ? Camera.Parameters.FLASH_MODE_AUTO : Camera.Parameters.FLASH_MODE_OFF);
            camera.setParameters(parameters);
        }
    }

    /**
     * Starts the recorder on the open camera into a new cache file; a recorder that can't start
     * ends the screen with its error.
     */
    @Override
    public boolean startRecording() {
        if (camera == null) return false;
        try {
            final File file = File.createTempFile("video_", ".mp4", requireContext().getCacheDir());
            outputUri = Uri.fromFile(file);
            camera.unlock();
            recorder = new MediaRecorder();
            recorder.setOnErrorListener(new RecorderErrorListener(this));
            recorder.setCamera(camera);
            recorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
            recorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            recorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
            recorder.setOutputFile(file.getPath());
            recorder.setPreviewDisplay(preview.getHolder().getSurface());
            recorder.prepare();
            recorder.start();
        } catch (IOException | RuntimeException e) {
            releaseRecorder();
            finishWithError(e);
            return false;
        }
        host.setRecordingActive(true);
        setButtonIcon(videoButton, host.getStopIcon());
        return super.startRecording();
    }

    /**
     * Stopping a recording (by the button, the ticker or a pause) stops the recorder and returns
     * the file, unless stopping failed and deleted it or the screen is already finishing.
     */
    @Override
    public void restoreOrientation(boolean fromTimer) {
        super.restoreOrientation(fromTimer);
        releaseRecorder();
        stopDurationUpdates();
        if (host != null) host.setRecordingActive(false);
        if (outputUri != null && new File(outputUri.getPath()).isFile()) returnOutput();
    }

    public final void returnOutput() {
        final Activity activity = getActivity();
        if (activity != null && !activity.isFinishing()) {
            activity.setResult(Activity.RESULT_OK, new Intent().setData(outputUri));
            activity.finish();
        }
    }
}
