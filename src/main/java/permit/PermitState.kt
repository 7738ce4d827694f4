package permit

/**
 * What a session shows of its permit: a printed permit to bring, nothing, or a QR code.
 */
sealed class PermitState {
    object PermitAvailableState : PermitState()

    object PermitUnavailableState : PermitState()

    data class PermitDetailsState(val number: String, val items: Collection<PermitItem>) : PermitState() {
        val value: String get() = number
    }
}
