package io.mitavik.ondemand.creation.components

/** Callback that does nothing, used by the ticket takeover error dialog. */
internal object NoOpAction : () -> Unit {
    /**
     * Empty by design; a single shared instance serves every caller.
     */
    override fun invoke() {}
}
