package co.lorbemex.android

/**
 * The chat presenter's state that waits to be restored.
 */
class PendingState
