/*
 * Shares one pool of 4 KiB byte arrays (4 * 1024 = 4096 bytes), handed out through getBufferPool
 * and always sized by BufferSize.
 */
package app.buffer

import io.ktor.utils.io.pool.DefaultPool

object BufferPools {
    internal const val BufferSize = 4 * 1024

    /**
     * The capacity of 128 limits how many returned arrays are kept for reuse.
     */
    private val bufferPool = object : DefaultPool<ByteArray>(128) {
        override fun produceInstance(): ByteArray = ByteArray(BufferSize)

        // Only buffers of the pool's own size may be recycled
        override fun validateInstance(instance: ByteArray) {
            require(instance.size == BufferSize) { "Unable to recycle buffer of wrong size: ${instance.size} != $BufferSize" }
            super.validateInstance(instance)
        }
    }

    fun getBufferPool(): DefaultPool<ByteArray> = bufferPool
}
