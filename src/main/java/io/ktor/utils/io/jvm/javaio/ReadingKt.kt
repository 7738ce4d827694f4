/*
 * Turns a blocking InputStream into a ByteReadChannel: an autoFlush writer coroutine reads chunks
 * into one pooled buffer and writes each to the channel until read returns a negative count. Both
 * variants share this loop and differ only in buffer type and defaults. A thrown error closes the
 * channel with that cause, and either way the buffer returns to the pool and the stream is closed.
 */
@file:JvmName("ReadingKt")

package io.ktor.utils.io.jvm.javaio

import io.ktor.utils.io.ByteReadChannel
import io.ktor.utils.io.pool.ByteArrayPool
import io.ktor.utils.io.pool.ObjectPool
import io.ktor.utils.io.writer
import java.io.InputStream
import java.nio.ByteBuffer
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope

@JvmName("a")
fun InputStream.toByteReadChannel(
    context: CoroutineContext,
    pool: ObjectPool<ByteBuffer>
): ByteReadChannel {
    return GlobalScope.writer(context, autoFlush = true) {
        val buffer = pool.borrow()
        try {
            while (true) {
                // clear resets position to zero and limit to capacity; arrayOffset is added
                // because the buffer may view part of a larger array, and array() throws for a
                // direct or read-only buffer.
                buffer.clear()
                val rc = this@toByteReadChannel.read(
                    buffer.array(),
                    buffer.arrayOffset() + buffer.position(),
                    buffer.remaining()
                )
                if (rc < 0) {
                    break
                }
                if (rc == 0) {
                    continue
                }
                // Moving position by rc and then flipping makes writeFully send exactly the bytes
                // just read.
                buffer.position(buffer.position() + rc)
                buffer.flip()
                channel.writeFully(buffer)
            }
        } catch (cause: Throwable) {
            channel.close(cause)
        } finally {
            pool.recycle(buffer)
            this@toByteReadChannel.close()
        }
    }.channel
}

@JvmName("b")
fun InputStream.toByteReadChannel(
    context: CoroutineContext = Dispatchers.IO,
    pool: ObjectPool<ByteArray> = ByteArrayPool
): ByteReadChannel {
    return GlobalScope.writer(context, autoFlush = true) {
        val buffer = pool.borrow()
        try {
            while (true) {
                val rc = this@toByteReadChannel.read(buffer, 0, buffer.size)
                if (rc < 0) break
                if (rc == 0) continue
                channel.writeFully(buffer, 0, rc)
            }
        } catch (cause: Throwable) {
            channel.close(cause)
        } finally {
            pool.recycle(buffer)
            this@toByteReadChannel.close()
        }
    }.channel
}
