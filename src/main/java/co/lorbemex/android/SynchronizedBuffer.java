/*
 * A StringBuilder of initial capacity 1024 plus a length counter, cleared together under the
 * instance lock.
 */
package co.lorbemex.android;

public final class SynchronizedBuffer {

    public final StringBuilder buffer = new StringBuilder(1024);

    public int length;

    public synchronized void clear() {
        buffer.setLength(0);
        length = 0;
    }
}
