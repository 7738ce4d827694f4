package co.lorbemex.android.clean.util;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.Nullable;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import co.lorbemex.android.LatencyProbe;

/**
 * Whether a VoIP call is likely to work here: LatencyProbe adds each measured round trip to
 * totalLatency/latencyCount, and the average must stay within the allowed latency.
 */
public final class VoipAvailability {

    /**
     * Told when VoIP can't be used: the call falls back to the phone, or needs the microphone.
     */
    public interface Listener {
        void showManualRedirection(String phoneNumber, @Nullable String deflectionType);

        void showPermissionRequest();
    }

    public final Object latencyLock = new Object();
    public double totalLatency;
    public int latencyCount;
    public boolean enabled = true;
    @Nullable
    public Listener listener;

    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Measures the latency once more in the background, then runs onChecked on the main thread.
     */
    public void checkAvailability(Runnable onChecked) {
        executor.execute(() -> {
            new LatencyProbe(this).run();
            mainHandler.post(onChecked);
        });
    }

    /**
     * True while nothing was measured yet or the average latency (ms) is at most maxLatency.
     */
    public boolean isWithinRange(double maxLatency) {
        synchronized (latencyLock) {
            return latencyCount == 0 || totalLatency / latencyCount <= maxLatency;
        }
    }
}
