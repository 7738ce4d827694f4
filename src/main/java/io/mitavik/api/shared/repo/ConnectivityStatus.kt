/*
 * A single question, isOnline, which AndroidConnectivityStatus answers from the system's active
 * network.
 */
package io.mitavik.api.shared.repo

interface ConnectivityStatus {
    fun isOnline(): Boolean
}
