/*
 * Encodes a latitude and longitude into a base-32 geohash string. A precision index picks a bit
 * budget from a table, and each axis is bisected into that many bits times 5/2. The axis bits are
 * interleaved longitude first and then cut into 5-bit groups, each mapped to an alphabet
 * character.
 */
package geo

object GeoHash {
    private val precisionBits = arrayOf(1, 1, 1, 2, 2, 2, 3, 3, 3, 4, 4, 4, 5, 5, 5, 6, 6, 7, 7, 8, 9, 10)
    private val alphabet = charArrayOf(
        '0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
        'b', 'c', 'd', 'e', 'f', 'g', 'h', 'j', 'k', 'm',
        'n', 'p', 'q', 'r', 's', 't', 'u', 'v', 'w', 'x',
        'y', 'z'
    )

    /**
     * Splits elements into consecutive lists of the given size, so the last list may be shorter.
     */
    private fun <T> Iterable<T>.chunkIndexed(size: Int): List<List<T>> {
        return withIndex()
            .groupBy { it.index / size }
            .map { (_, v) -> v.map { it.value } }
    }

    /**
     * Binary-searches value inside [min, max], yielding bits*5/2 bits by integer division; a true
     * bit means value is at or above the midpoint and raises the lower bound.
     */
    private fun bisectBits(value: Double, min: Double, max: Double, bits: Int): BooleanArray {
        var low = min
        var high = max
        return (0 until bits * 5 / 2).map {
            val mid = (low + high) / 2
            val bit = value >= mid
            if (bit) low = mid else high = mid
            bit
        }.toBooleanArray()
    }

    /**
     * Reads bits most significant first, so true, false, true gives 5.
     */
    private fun bitsToInt(bits: BooleanArray) = bits.fold(0) { acc, bit -> (acc shl 1) or (if (bit) 1 else 0) }

    fun encode(latitude: Double, longitude: Double, precision: Int): String {
        // Precision must lie in 0..21 or the lookup throws; precision 0 gives 1*5/2 = 2 bits per
        // axis, which is 4 interleaved bits and so a single character.
        val bits = precisionBits[precision]

        return bisectBits(latitude, -90.0, 90.0, bits)
            .zip(bisectBits(longitude, -180.0, 180.0, bits))
            .map { (latBit, lonBit) -> listOf(lonBit, latBit) }
            .flatten()
            .chunkIndexed(5)
            .map { bits -> bitsToInt(bits.toBooleanArray()) }
            .map { index -> alphabet[index] }.joinToString("")
    }
}
