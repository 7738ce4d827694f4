package io.mitavik.utils.extensions

import java.util.BitSet

// Writes the lowest [size] bits of [value] into [buf], least significant bit first.
fun fillBits(value: Int, buf: BitSet, size: Int): Unit {
    var shiftValue = value
    var remaining = size
    do {
        --remaining
        // Indexes run 0 to size-1, so bit 0 of value lands at index 0.
        buf.set(size - remaining - 1, shiftValue and 1 != 0)
        shiftValue = shiftValue ushr 1
    } while (remaining > 0)
}

fun Int.toBitSet(): BitSet {
    // Bit length: 6 (binary 110) gives 3. Zero gives size 0 and an empty set.
    val size = 32 - Integer.numberOfLeadingZeros(this)
    val buf = BitSet(size)
    fillBits(this, buf, size)
    return buf
}
