package app.buffer

import app.chunk.ByteArrayPool
import io.ktor.utils.io.core.n
import io.ktor.utils.io.pool.e_2
import java.io.InputStream

/**
 * Creates an [n] for reading from this [InputStream].
 */
fun InputStream.toByteReadChannel(pool: e_2<ByteArrayPool> = ByteArrayPool.Companion.defaultPool()): n =
    StreamByteReadChannel(this, pool)
