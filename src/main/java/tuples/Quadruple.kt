package tuples

data class Quadruple<out A, out B, out C, out D>(val a: A, val b: B, val c: C, val d: D)
