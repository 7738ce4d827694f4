/*
 * Validates a scanned barcode for a ticket by chaining two repository flows: the session-creation
 * flow yields a session id, which then drives collection of that session's status flow. Outcomes
 * reach the caller only through the two callbacks. Failures that carry no specific error are
 * reported as the repository's unknown error.
 */
package io.mitavik.googlecodescanner

import io.mitavik.networking.repo.TicketTakeoverRepo
import io.mitavik.networking.shared.BarcodeType
import io.mitavik.networking.shared.TicketTakeoverStatus
import io.mitavik.utils.loading.Error

class ValidateTakeoverTicketWithGoogleUseCase(private val ticketTakeoverRepo: TicketTakeoverRepo) {
    // Creates a takeover session, then follows its status until it reports a result
    suspend operator fun invoke(
        ticketId: String,
        barcodeValue: String,
        type: BarcodeType,
        onSuccess: () -> Unit,
        onError: (Error) -> Unit
    ) {
        ticketTakeoverRepo.createTicketTakeoverSession(ticketId, barcodeValue, type).collect { sessionIdResult ->
            if (sessionIdResult.hasValue()) {
                val sessionId = sessionIdResult.value
                // Collecting inside the outer collect suspends it until this status flow
                // completes, so each session id is followed to its end before the next creation
                // result is handled.
                ticketTakeoverRepo.getTicketTakeoverSessionStatus(sessionId).collect { status ->
                    if (status.hasValue()) {
                        // Only SESSION_STARTED counts as success; any other status value also goes
                        // to onError, so a callback may fire once per emitted status.
                        if (status.value == TicketTakeoverStatus.SESSION_STARTED) {
                            onSuccess()
                        } else {
                            onError(TicketTakeoverRepo.unknownError)
                        }
                    } else if (status.hasError()) {
                        onError(status.error)
                    } else if (status.hasException()) {
                        onError(TicketTakeoverRepo.unknownError)
                    }
                }
            } else if (sessionIdResult.hasException()) {
                onError(TicketTakeoverRepo.unknownError)
            } else if (sessionIdResult.hasError()) {
                // A result that matches none of these checks triggers no callback.
                onError(sessionIdResult.error)
            }
        }
    }
}
