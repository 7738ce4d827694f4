/*
 * Thin ByteReadChannel extensions: cancel with no cause, copy everything or up to a limit into a
 * writer (closing it afterward in copyAndClose), and read into a whole array.
 */
@file:JvmName("ByteReadChannelKt")

package io.ktor.utils.io

fun ByteReadChannel.a(): Boolean = this.cancel(null)

suspend fun ByteReadChannel.copyAndClose(destination: ByteWriteChannel, limit: Long = Long.MAX_VALUE): Long =
    this.copyTo(destination, limit).also { destination.close() }

suspend fun ByteReadChannel.d(destination: ByteWriteChannel): Long =
    this.copyTo(destination, Long.MAX_VALUE)

suspend fun ByteReadChannel.e(bytes: ByteArray): Int = this.readAvailable(bytes, 0, bytes.size)
