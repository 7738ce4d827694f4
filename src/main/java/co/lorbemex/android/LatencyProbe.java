/*
 * Times one TCP connection to google.com on port 80 and adds the result into a running total and
 * count kept on a shared VoipAvailability, then logs the average. Both fields are updated under
 * availability.latencyLock.
 */
package co.lorbemex.android;

import android.os.SystemClock;

import co.lorbemex.android.clean.util.VoipAvailability;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

public final class LatencyProbe implements Runnable {

  public final VoipAvailability availability;

  public LatencyProbe(VoipAvailability availability) {
    this.availability = availability;
  }

  @SuppressWarnings("ResultOfMethodCallIgnored") @Override
  public final void run() {

    // -1 marks a failed probe; only positive values are recorded below.
    long latency = -1L;
    Socket socket = null;

    try {
      String hostname = "google.com";
      int port = 80;

      // The clock starts before the InetSocketAddress is built, so the time also includes its
      // host-name lookup.
      long start = SystemClock.elapsedRealtime();
      InetSocketAddress socketAddress = new InetSocketAddress(hostname, port);

      socket = new Socket();
      // 11000 ms serves as both the read timeout and the connect timeout.
      int timeout = 11000;
      socket.setSoTimeout(timeout);
      socket.connect(socketAddress, timeout);
      socket.close();

      latency = SystemClock.elapsedRealtime() - start;
    } catch (IOException e) {
      e.printStackTrace();
    } finally {
      if (socket != null) {
        try {
          // A second close on an already closed socket has no effect; this close matters when
          // connect threw.
          socket.close();
        } catch (IOException e) {
          e.printStackTrace();
        }
      }
    }

    // Failures (-1) and a reading of exactly 0 ms are both left out of the average.
    if (latency > 0) {
      synchronized (availability.latencyLock) {
        // Sum and count change together under the lock, so the logged average never mixes one
        // probe's total with another's count.
        double newTotalValue = (availability.totalLatency += latency);
        int newCountValue = ++availability.latencyCount;
        Logger.verbose("Average latency to Google: %f, count: %d",
            newTotalValue / newCountValue, availability.latencyCount);
      }
    }
  }
}
