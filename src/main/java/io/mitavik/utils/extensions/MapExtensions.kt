/*
 * Map helpers that return a new map and leave the receiver unchanged.
 */
package io.mitavik.utils.extensions

fun <K, V> Map<K, V>.plus(key: K, value: V): MutableMap<K, V> =
        toMutableMap().also { mapCopy -> mapCopy.put(key, value) }

/**
 * Removes every key found in otherZone, whatever its value; e.g. {a=1, b=2} minus {b=9} gives
 * {a=1}.
 */
operator fun <K, V> Map<K, V>.minus(otherZone: Map<K, V>): Map<K, V> =
        HashMap<K, V>(this).apply {
            this@minus.entries.forEach { zoneEntry ->
                if (otherZone.containsKey(zoneEntry.key)){
                    remove(zoneEntry.key)
                }
            }
        }
