/*
 * Requires implementers to expose one read-only string key.
 */
package app.keys

interface KeyProvider {
    val key: String
}
