/*
 * Suspending check of whether a payment method is ready to use.
 */
package io.mitavik.repo.payments.util

interface ReadyToPayChecker {
    suspend fun checkIfAvailable(): Boolean
}
