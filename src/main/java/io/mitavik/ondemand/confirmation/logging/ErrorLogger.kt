/*
 * Turns each Error it handles into a ZoneTransactionFailureEvent product analytics event carrying
 * the error's message.
 */
package io.mitavik.ondemand.confirmation.logging

import analytics.AnalyticsTracker
import analytics.AsyncHandler
import app.analytics.events2.ZoneTransactionFailureEvent
import io.mitavik.utils.loading.Error

class ErrorLogger(
    val analyticsLogger: AnalyticsTracker
) : AsyncHandler<Error> {

    private fun logError(error: Error) {
        analyticsLogger.trackProduct(
            ZoneTransactionFailureEvent(
                errorMessage = error.message
            )
        )
    }

    /**
     * There is no try/catch here, so an exception from trackProduct propagates to the caller.
     */
    override suspend fun handle(error: Error) {
        logError(error)
    }
}
