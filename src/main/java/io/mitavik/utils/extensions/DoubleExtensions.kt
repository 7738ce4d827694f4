package io.mitavik.utils.extensions

import kotlin.math.pow

//Compares two values truncated to the given number of decimal digits.
fun isEqualWithPrecision(value: Double, other: Double, precision: Int): Boolean =
    (value * 10.0.pow(precision)).toInt() == (other * 10.0.pow(precision)).toInt()
