package app.buffer

import app.chunk.ByteArrayPool
import io.ktor.utils.io.core.Input
import io.ktor.utils.io.pool.ObjectPool
import java.io.InputStream

/**
 * Creates an [Input] for reading from this [InputStream].
 */
fun InputStream.toByteReadChannel(pool: ObjectPool<ByteArrayPool> = ByteArrayPool.Companion.defaultPool()): Input =
    StreamByteReadChannel(this, pool)
