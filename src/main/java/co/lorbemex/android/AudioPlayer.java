/*
 * Plays audio from a remote URL or a local file through one MediaPlayer that is rebuilt for every
 * request. Each of stream and play first calls resetPlayer, which releases the old player and
 * creates a fresh one. stream prepares asynchronously, so playback begins in onPrepared, and
 * errors reach onError. play prepares synchronously and starts at once. Success or failure goes
 * back through a TaskCallback.
 */
package co.lorbemex.android;

import android.media.MediaPlayer;

import androidx.annotation.NonNull;

import co.lorbemex.android.common.TaskCallback;

import java.io.File;
import java.io.IOException;

public final class AudioPlayer implements MediaPlayer.OnPreparedListener, MediaPlayer.OnErrorListener {
    /**
     * Null before the first request and after release.
     */
    public MediaPlayer player;
    /**
     * Callback from the latest stream call; onError reports failures to it.
     */
    public TaskCallback<Void> callback = null;

    /**
     * Streams the URL in a loop; the callback gets a failure if the data source cannot be set.
     */
    public final void stream(@NonNull String url, TaskCallback<Void> callback) {
        // Must come before the listener calls, because resetPlayer replaces the player and clears
        // its listeners.
        resetPlayer();
        this.callback = callback;
        player.setOnPreparedListener(this);
        player.setOnErrorListener(this);
        try {
            player.setDataSource(url);
            player.setLooping(true);
            // Returns at once; onPrepared starts playback once preparation finishes, or onError
            // runs if it fails.
            player.prepareAsync();
            player.setOnCompletionListener(mediaPlayer -> callback.onTaskSuccess(null));
        } catch (IOException e) {
            // Frees the player before reporting, so a failed stream leaves player null.
            release();
            Logger.warning(e, "Failed to stream the audio");
            if (callback != null) {
                callback.onTaskFailure();
            }
        }
    }

    /**
     * Stops, resets and releases the current player, then drops it; with no player it does
     * nothing, so calling it twice is harmless.
     */
    public final void release() {
        MediaPlayer mediaPlayer = this.player;
        if (mediaPlayer != null) {
            // stop is only called while playing.
            if (mediaPlayer.isPlaying()) {
                this.player.stop();
            }
            this.player.reset();
            this.player.release();
            this.player = null;
        }
    }

    /**
     * Plays a local file, looping if loop is true; a path that is not a regular file fails at once
     * without touching the current player.
     */
    public final void play(String path, boolean loop, TaskCallback<Void> callback) {
        File file = new File(path);
        if (!file.isFile()) {
            Logger.warning("File not exists %s", path);
            callback.onTaskFailure();
            return;
        }
        // Replaces any previous player, so a new play or stream call cuts off the sound already
        // playing.
        resetPlayer();
        try {
            this.player.setDataSource(file.getAbsolutePath());
            // Synchronous prepare, so start can follow directly with no prepared listener.
            this.player.prepare();
            this.player.setLooping(loop);
            this.player.start();
            this.player.setOnCompletionListener(mediaPlayer -> callback.onTaskSuccess(null));
        } catch (IOException e) {
            // Unlike stream, this failure path does not release the new player.
            callback.onTaskFailure();
            Logger.warning(e, "Failed to play the audio %s", path);
        }
    }

    /**
     * Releases the old player, then builds a new one with both listeners cleared; stream registers
     * its listeners after this call.
     */
    public final void resetPlayer() {
        release();
        this.player = new MediaPlayer();
        this.player.setAudioStreamType(0);
        this.player.setOnPreparedListener(null);
        this.player.setOnErrorListener(null);
    }

    /**
     * Only registered by stream, so play errors never arrive here.
     */
    @Override
    public final boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        release();
        TaskCallback<Void> callback = this.callback;
        if (callback != null) {
            callback.onTaskFailure();
        }
        // Returning false tells MediaPlayer that the error was not handled.
        return false;
    }

    @Override
    public final void onPrepared(MediaPlayer mediaPlayer) {
        // Starts the field's player rather than the argument; both are the same object when stream
        // made the latest reset.
        this.player.start();
    }
}
